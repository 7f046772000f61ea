/*
 * Handles a tap on a short-video row's cover, but only while the adapter's callback reports
 * isChecked() as false. It sends a click log and records a "play" event with two analytics
 * services, keyed by the category and the item's description. Only after that does it start
 * SVideoPlayActivity for local playback, whereas MovieClickListener launches before its analytics.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.utils.AppUtils;

class SVideoClickListener implements View.OnClickListener {

    final SVideoItemAdapter owner;
    final ListItem item;

    SVideoClickListener(SVideoItemAdapter owner, ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if(!owner.callback.isChecked()) {
            LogBiz.getInstance(owner.context).sendClickLog(item.getDescription(), owner.category, "play");
            MobclickAgent.onEventValue(owner.context, "play", AppUtils.buildParamMap(owner.category ,"Local", item.getDescription(), item.toString()), 1);
            TCAgent.onEvent(owner.context, "play", "播放", AppUtils.buildParamMap(owner.category ,"Local", item.getDescription(), item.getArea()));
            SVideoPlayActivity.startLocalPlay(owner.context, item.getDescription(), owner.category);
        }
    }

}
