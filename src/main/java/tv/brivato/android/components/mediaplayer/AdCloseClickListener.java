/*
 * Close-button listener that hides the ad layout first, then asks the owner's PlayADTask to
 * continue with playVideoData.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {

    final AdPlayController owner;

    AdCloseClickListener(AdPlayController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setLayoutVisibility(View.GONE);
        owner.adTask.playVideoData();
    }

}
