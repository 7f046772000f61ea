/*
 * Toggles one item's like state in storage and reports it. In the background it loads or creates a
 * Like keyed by the item's description, flips its status, sets the time and type, and saves it
 * twice through the adapter's helper. On success the UI step logs a click, copies the status onto
 * the item and posts a LikeStatusEvent.
 */
package tv.brivato.android.main.oilbox;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.modules.event.data.LikeStatusEvent;

/**
 * 喜欢听 ，支持取消喜欢
 */
class LikeTask extends AsyncTask<ListItem, Integer, Boolean> {

	final OilBoxAdapter adapter;

	private ListItem item;
	private int status;

	LikeTask(OilBoxAdapter adapter) {
		this.adapter = adapter;
	}

	protected Boolean doInBackground(ListItem... item) {
		this.item = item[0];
		String id = item[0].getDescription();
		if (id == null) {
			return false;
		}

		Like like = this.adapter.helper.getLikeById(id);

		// 保存 Like 信息
		if (like == null) {
			like = new Like();
			like.setId(id);
		}
		// Status 1 becomes 2, and any other value, including a new record's, becomes 1.
		status = like.getStatus() == 1 ? 2 : 1;
		like.setStatus(status);
		like.setTime(System.currentTimeMillis());
		ChannelType channelType = ChannelType.getType(id);
		like.setType(channelType.getType());

		this.adapter.helper.saveLikeByType(id, channelType, like);
		// Only this second save's result decides success.
		return this.adapter.helper.saveLike(like);
	}

	protected void onPostExecute(Boolean result) {
		if (result) {
			// 要记录点击日志
			LogBiz.getInstance(adapter.context).sendClickLog(item.getDescription(), adapter.tabPath, "like");
			item.setEpisodes(status);
			EventBus.getDefault().post(new LikeStatusEvent(item.getDescription(), status));
		}
	}

}
