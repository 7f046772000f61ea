/*
 * Starts local playback when a movie row's thumbnail is tapped, but only while the adapter's
 * callback reports isChecked() as false; otherwise the tap does nothing at all. It sends a click
 * log, launches MoviePlayActivity, and then records a "play" event with two analytics services.
 * Each call is keyed by the item's description and the owner's category.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.utils.AppUtils;

class MovieClickListener implements View.OnClickListener {

    final MovieItemAdapter owner;
    final ListItem item;

    MovieClickListener(MovieItemAdapter owner, ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if(!owner.callback.isChecked()) {
            LogBiz.getInstance(owner.context).sendClickLog(item.getDescription(), owner.category, "play");
            MoviePlayActivity.startLocalPlay(owner.context, item.getDescription(), owner.category);
            MobclickAgent.onEventValue(owner.context, "play", AppUtils.buildParamMap(owner.category ,"Local", item.getDescription(), item.getArea()), 1);
            TCAgent.onEvent(owner.context, "play", "播放", AppUtils.buildParamMap(owner.category ,"Local", item.getDescription(), item.getArea()));
        }
    }

}
