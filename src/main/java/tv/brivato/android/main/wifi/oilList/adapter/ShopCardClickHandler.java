/*
 * Click handler for a shop card in BannerAdapter. It logs a card click under the shop page and
 * opens the resource's album detail page with its id and stored detail JSON.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;

class ShopCardClickHandler implements OnClickListener {

    final BannerAdapter shopAdapter;
    final ResourceSummary summary;

    ShopCardClickHandler(BannerAdapter shopAdapter, ResourceSummary summary) {
        this.shopAdapter = shopAdapter;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        LogBiz.getInstance(shopAdapter.context).sendClickLog(summary.getId(),
                "oil/shop", "card");

        // firstLoading is true only when the banner adapter's bannerBiz returns null for this id's
        // basic album.
        boolean firstLoading = shopAdapter.bannerBiz.getAlbumBasic(summary
                .getId()) == null;
        ImageAlbumDetailActivity.startShopping(shopAdapter.context,
                summary.getId(), firstLoading, summary.getDetailJson());
    }
}
