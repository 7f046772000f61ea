/*
 * Click handler bound to a recommend card's action button: it logs a card click for the resource
 * and opens its album detail page.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;

class RecommendCardClickHandler implements OnClickListener
{
    final OilRecommendAdapter adapter;
    final ResourceSummary summary;
    
    RecommendCardClickHandler(OilRecommendAdapter adapter,
            ResourceSummary summary)
    {
        this.adapter = adapter;
        this.summary = summary;
    }
    
    @Override
    public void onClick(View view)
    {
        LogBiz.getInstance(adapter.context).sendClickLog(summary.getId(),
                "oil/recommend", "card");
        // firstLoading is true when the adapter's ImageAlbumBiz returns null for this id's basic
        // album; it is passed on together with the stored detail JSON.
        boolean firstLoading = adapter.localBiz.getAlbumBasic(summary
                .getId()) == null;
        ImageAlbumDetailActivity.startShopping(adapter.context,
                summary.getId(), firstLoading, summary.getDetailJson());
    }
}
