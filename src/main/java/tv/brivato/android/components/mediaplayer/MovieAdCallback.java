/*
 * Ad-end listener for movie ads. Both onStart and onAdEnd hide the ad layout, then report
 * onAdShown or onAdHidden to the owner's PlaybackAdCallback.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.main.player.movie.IAdEndListener;

class MovieAdCallback implements IAdEndListener {

    final AdPlayController owner;

    MovieAdCallback(AdPlayController owner) {
        this.owner = owner;
    }

    public void onStart() {
        owner.setLayoutVisibility(View.GONE);
        owner.callback.onAdShown();
    }

    @Override
    public void onAdEnd() {
        owner.setLayoutVisibility(View.GONE);
        owner.callback.onAdHidden();
    }
}
