/*
 * Click listener that forwards a tap on the ad overlay to the owning AdPlayController's
 * handleAdClick, passing the AdContent captured at construction.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.model.ad.AdContent;

class AdOverlayClickListener implements View.OnClickListener {

    final AdPlayController owner;
    final AdContent content;

    AdOverlayClickListener(AdPlayController owner, AdContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        owner.handleAdClick(content);
    }

}
