/*
 * Handles a tap on a recommendation card by logging it under oil/recommend and opening the image
 * album detail page with the summary's id and detail JSON.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;

class CardClickListener implements android.view.View.OnClickListener {

	final OilRecommendAdapter2 adapter;
	final ResourceSummary resourceSummary;

	CardClickListener(OilRecommendAdapter2 adapter,
			ResourceSummary resourcesummary) {
		this.adapter = adapter;
		resourceSummary = resourcesummary;
	}

	@Override
	public void onClick(View paramView) {
		LogBiz.getInstance(adapter.context).sendClickLog(resourceSummary.getId(),
				"oil/recommend", "card");
		// True exactly when downloadBiz has no album record for this id.
		boolean p2p = adapter.downloadBiz.getAlbumBasic(resourceSummary
				.getId()) == null;
		ImageAlbumDetailActivity.startDetailWithJson(adapter.context, resourceSummary.getId(), p2p, resourceSummary.getDetailJson());
	}
}
