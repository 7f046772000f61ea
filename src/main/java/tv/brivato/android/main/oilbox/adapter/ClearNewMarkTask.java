/*
 * Clears an app item's new mark off the main thread: for a completed item it sets the stored value
 * for its channel to zero, posts an UpdateNewOil event with the same values, and records a look
 * entry.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;

class ClearNewMarkTask extends AsyncTask<Void, Void, Void> {

	final AppAdapter adapter;
	AppItem item;
	
	ClearNewMarkTask(AppAdapter adapter, AppItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	protected Void markNewInBackground(Void... params) {
		String channelId = item.getDescription();
		// An empty channel id or a missing context skips all work.
		if(StringUtils.isEmpty(channelId) || adapter.context==null)
			return null;
		AppBiz appBusiness = new AppBiz(adapter.context);
		if(item.isCompleted()) {
			appBusiness.updateNewOil(channelId, 0);
			EventBus.getDefault().post(new UpdateNewOil(channelId, 0));
			//look badge
			int channelType = 0;
			// Channels with no matching ChannelType are recorded with type 0.
			ChannelType type = ChannelType.getType(channelId);
			if(type!=null)
				channelType = type.getType();
			new LookBiz(adapter.context).createOrUpdateLook(channelId, channelType, 1);
		}
		
		return null;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return markNewInBackground(params);
	}

}
