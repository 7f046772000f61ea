/*
 * Click listener that forwards a tap on an ad banner view to the owning AdPlayController's
 * handleAdClick, passing the AdContent captured at construction.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.model.ad.AdContent;

class AdBannerClickListener implements View.OnClickListener {

    final AdPlayController owner;
    final AdContent content;

    AdBannerClickListener(AdPlayController owner, AdContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        owner.handleAdClick(content);
    }

}
