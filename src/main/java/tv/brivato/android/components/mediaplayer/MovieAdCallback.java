package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.main.player.movie.PlayCallback;

/**
 * Hides the ad layout before passing start or cancel on to the owner's callback.
 */
class MovieAdCallback implements PlayCallback {

    final AdPlayController owner;

    MovieAdCallback(AdPlayController owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.setLayoutVisibility(View.GONE);
        owner.callback.onStart();
    }

    @Override
    public void onCancel() {
        owner.setLayoutVisibility(View.GONE);
        owner.callback.onCancel();
    }
}
