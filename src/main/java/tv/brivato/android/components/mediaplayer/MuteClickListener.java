/*
 * Mute toggle for the ad player. While playback is playing, it either zeroes the music stream
 * volume and saves the old level, or restores the saved level; then it flips owner.muted. The
 * button background always follows the flag.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

class MuteClickListener implements View.OnClickListener {

    final AdPlayController owner;

    MuteClickListener(AdPlayController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AdPlayController.playbackService.isPlaying()) {
            if (owner.muted) {
                owner.setVolume(owner.savedVolume);
            } else {
                AudioManager audio = (AudioManager) owner.context.getSystemService(Context.AUDIO_SERVICE);
                owner.savedVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Mute the music stream.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }

            // Flip the flag.
            owner.muted = !owner.muted;
        }

        // This runs even when nothing is playing, so the icon shows the current flag without the
        // flag changing.
        if (owner.muted) {
            owner.detailText.setBackgroundResource(2130837568);
        } else {
            owner.detailText.setBackgroundResource(2130837569);
        }
    }

}
