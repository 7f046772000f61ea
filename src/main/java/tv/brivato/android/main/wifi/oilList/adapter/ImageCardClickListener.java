/*
 * Opens the album detail screen when a card's cover is tapped, after logging the click. The screen
 * is told to download first whenever dataBiz has no basic record for the album id, that is, when
 * getAlbumBasic returns null.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;

class ImageCardClickListener implements View.OnClickListener {

    final ResourceSummary summary;
    final OilCardAdapter adapter;

    ImageCardClickListener(final OilCardAdapter adapter, final ResourceSummary summary) {
        this.adapter = adapter;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        LogBiz.getInstance(adapter.context).sendClickLog(
                summary.getId(), "oil/image", "card");
        final boolean downloadFirst = adapter.dataBiz.getAlbumBasic(summary
                .getId()) == null;
        ImageAlbumDetailActivity.startDetailWithJson(adapter.context,
                summary.getId(), downloadFirst, summary.getDetailJson());
    }
}
