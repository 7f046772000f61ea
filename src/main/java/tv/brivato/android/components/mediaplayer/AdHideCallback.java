/*
 * Timer-complete callback: once the ad countdown ends, it hides the ad layout and hands control
 * back to PlayADTask to play the video.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.main.player.OnTimeCompleteListener;

class AdHideCallback implements OnTimeCompleteListener {

    final AdPlayController owner;

    AdHideCallback(AdPlayController owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeComplete() {
        owner.setLayoutVisibility(View.GONE);
        owner.adTask.playVideoData();
    }

}
