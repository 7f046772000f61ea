/*
 * Starts playback when a resource card is tapped. The channel is the TAB_PATHS entry for the box
 * fragment's current tab; it tags the click log, a play event to both analytics services and the
 * player launch. Last, code 4 goes to the adapter's handler, which collapses the sort panel.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import android.os.Message;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.onlineBox.OnlineResource;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.utils.AppUtils;

class ResourcePlayClickListener implements View.OnClickListener {

    final OnlineResourceAdapter adapter;
    final OnlineResource resource;

    ResourcePlayClickListener(OnlineResourceAdapter onlineResourceAdapter, OnlineResource onlineResource) {
        this.adapter = onlineResourceAdapter;
        this.resource = onlineResource;
    }

    public void onClick(View view) {
        String channel = OnlineTabPagerAdapter.TAB_PATHS[this.adapter.fragment.getCurrentIndex()];
        LogBiz.getInstance(adapter.context).sendClickLog(
                resource.getID(),
                channel,
                "card");
        MobclickAgent.onEventValue(adapter.context, "play",
                AppUtils.buildParamMap(channel, "Library", String.valueOf(resource.getId()), resource.getTitle()), 1);
        TCAgent.onEvent(adapter.context, "play", "播放",AppUtils.buildParamMap(channel,"Library", String.valueOf(resource.getId()), resource.getTitle()));
        MoviePlayActivity.startLibraryPlay(adapter.context, resource.getID(), channel);
        // Message.obtain takes a message from the pool; code 4 is the one OnlineResourceHandler
        // maps to collapseSort.
        Message message = Message.obtain();
        message.what = 4;
        this.adapter.handler.sendMessage(message);
    }

}
