/*
 * Plays a tapped recommendation: VR entries open the VR player, others open online playback, and
 * both paths then record a play analytics event.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.vrvideo.BFWCVRVideoActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.utils.AppUtils;

class VideoClickListener implements android.view.View.OnClickListener {
	final ResourceAdapter adapter;
	final ResourceSummary summary;

	VideoClickListener(ResourceAdapter resourceadapter,
			ResourceSummary resourcesummary) {
		adapter = resourceadapter;
		summary = resourcesummary;
	}

	@Override
	public void onClick(View view) {
		// Only a VR value of 1 picks the VR player, which receives oil/recommend as its source;
		// the click log is sent only on the other path.
		if (summary.getVR() == 1) {
			BFWCVRVideoActivity.launch(adapter.context,
					summary.getTitle(),
					summary.getId(),
					summary.getDetailJson(), "oil/recommend");
		} else {
			LogBiz.getInstance(adapter.context).sendClickLog(
					summary.getId(), "oil/recommend", "card");
			MoviePlayActivity.startOnlinePlay(adapter.context,
					summary.getId(),
					summary.getDetailJson(),
					"oil/recommend");
		}
		// The same parameter map, built from the fragment name, Online, id and title, goes to both
		// analytics services, the second with a value of 1.
		TCAgent.onEvent(adapter.context, "play", "播放", AppUtils
				.buildParamMap("OilRecommendFragment", "Online",
						summary.getId(), summary.getTitle()));
		MobclickAgent.onEventValue(adapter.context,
				"play", AppUtils
				.buildParamMap("OilRecommendFragment", "Online",
						summary.getId(), summary.getTitle()), 1);
	}
}
