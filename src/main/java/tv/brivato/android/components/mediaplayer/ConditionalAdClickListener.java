package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.model.ad.AdContent;

/**
 * When click on the layout, do check on if currently AD is being
 * played.
 */
class ConditionalAdClickListener implements View.OnClickListener {

    final AdPlayController owner;
    final AdContent content;

    ConditionalAdClickListener(AdPlayController owner, AdContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the ad video is not playing.
        if (AdPlayController.playbackService.isPlaying()) {
            // Handle the ad click.
            owner.handleAdClick(content);
        }
    }

}
