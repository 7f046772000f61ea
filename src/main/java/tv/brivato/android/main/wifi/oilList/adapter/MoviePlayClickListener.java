/*
 * Starts playback when a movie row's cover is tapped. Items whose getVR() is 1 open
 * BFWCVRVideoActivity; every other value sends a local click log and opens online play. Both paths
 * then report a play event to the two analytics agents with the same parameter map.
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

class MoviePlayClickListener implements View.OnClickListener {

    final ResourceSummary summary;
    final OilMovieAdapter adapter;

    MoviePlayClickListener(final OilMovieAdapter adapter, final ResourceSummary summary) {
        this.adapter = adapter;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        // Only the exact value 1 selects VR, and the local click log is sent only on the other
        // path.
        if (summary.getVR() == 1) {
            BFWCVRVideoActivity.launch(adapter.context, summary.getTitle(),
                    summary.getId(), summary.getDetailJson(), "oil/movie");
        } else {
            LogBiz.getInstance(adapter.context).sendClickLog(
                    summary.getId(), "oil/movie", "play");
            MoviePlayActivity.startOnlinePlay(adapter.context,
                    summary.getId(), summary.getDetailJson(), "oil/movie");
        }
        // Sent after either launch, so the event is tagged Online even for VR playback.
        MobclickAgent.onEventValue(
                adapter.context,
                "play",
                AppUtils.buildParamMap("OilMovieFragment",
                        "Online", summary.getId(), summary.getTitle()
                ), 1);
        TCAgent.onEvent(
                adapter.context,
                "play", "播放",
                AppUtils.buildParamMap("OilMovieFragment", "Online",
                        summary.getId(), summary.getTitle()));
    }
}
