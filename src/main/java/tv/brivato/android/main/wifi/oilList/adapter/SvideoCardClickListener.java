/*
 * Handles a click on a short-video card in the panel grid. It logs the click and sends a play
 * event with one parameter map to both MobclickAgent and TCAgent. Then it starts online playback.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.utils.AppUtils;

class SvideoCardClickListener implements OnClickListener
{
    final SvideoCardAdapter adapter;
    final ResourceSummary summary;
    
    SvideoCardClickListener(SvideoCardAdapter adapter, ResourceSummary summary)
    {
        this.adapter = adapter;
        this.summary = summary;
    }
    
    @Override
    public void onClick(View view)
    {
        LogBiz.getInstance(adapter.context).sendClickLog(summary.getId(),
                "oil/recommend", "card");
        
        // The map names OilSvideoFragment as the source, while the click log and the playback call
        // both use the oil/recommend path string.
        MobclickAgent.onEventValue(adapter.context, "play", AppUtils.buildParamMap("OilSvideoFragment", "Online", summary.getId(), summary.getTitle()), 1);
        TCAgent.onEvent(adapter.context, "play", "播放", AppUtils.buildParamMap("OilSvideoFragment", "Online", summary.getId(), summary.getTitle()));
        // Playback receives the id and the stored detail JSON of the clicked summary.
        SVideoPlayActivity.startOnlinePlay(adapter.context, summary.getId(), summary.getDetailJson(), "oil/recommend");
    }
}
