/*
 * Fires when the movie ad's display countdown ends. It stops the owner's countdown timer first,
 * then lets PlayADTask move on to playVideoData.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.main.player.OnTimeCompleteListener;

class MovieAdCompleteCallback implements OnTimeCompleteListener {

    final MovieAdImageListener listener;

    MovieAdCompleteCallback(MovieAdImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeComplete() {
        listener.owner.countdownTimer.stop();
        listener.owner.adTask.playVideoData();
    }

}
