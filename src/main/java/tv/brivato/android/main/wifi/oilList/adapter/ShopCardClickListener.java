/*
 * Click listener for a shop card in BannerAdapter that does the same as ShopCardClickHandler: it
 * sends a card click log under the shop page, then opens the album detail page for the resource.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;

class ShopCardClickListener implements OnClickListener {

    final BannerAdapter shopAdapter;
    final ResourceSummary summary;

    ShopCardClickListener(BannerAdapter shopAdapter, ResourceSummary summary) {
        this.shopAdapter = shopAdapter;
        this.summary = summary;
    }

    @Override
    public void onClick(View view) {
        LogBiz.getInstance(shopAdapter.context).sendClickLog(summary.getId(),
                "oil/shop", "card");

        // The detail page receives firstLoading as true only when bannerBiz has no basic album
        // stored for this id.
        boolean firstLoading = shopAdapter.bannerBiz.getAlbumBasic(summary
                .getId()) == null;
        ImageAlbumDetailActivity.startShopping(shopAdapter.context,
                summary.getId(), firstLoading, summary.getDetailJson());
    }
}
