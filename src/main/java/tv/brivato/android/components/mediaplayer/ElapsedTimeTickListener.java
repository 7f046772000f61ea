package tv.brivato.android.components.mediaplayer;

import android.text.Html;
import android.view.View;
import android.widget.Chronometer;

/**
 * Listener to update time div in real time.
 */
class ElapsedTimeTickListener implements Chronometer.OnChronometerTickListener {

    final AdPlayController owner;
    final String text;

    ElapsedTimeTickListener(AdPlayController owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (AdPlayController.playbackService.isPlaying()) {
            // These are remaining seconds, not elapsed ones. For example, a 15000 ms duration at
            // position 4000 ms shows 11.
            int passed = (int) ((AdPlayController.playbackService.getDuration()
                    - AdPlayController.playbackService.getPosition()) / 1000L);
            // Display text
            owner.skipText.setText(Html.fromHtml(String.format(text, passed)));
            // The skip text is hidden when no time remains or the full duration remains.
            if (passed == 0 || passed == AdPlayController.playbackService.getDuration() / 1000L) {
                // Hide skip div at the start and the end of the timer.
                owner.skipText.setVisibility(View.GONE);
            } else {
                owner.skipText.setVisibility(View.VISIBLE);
            }
        }
    }

}
