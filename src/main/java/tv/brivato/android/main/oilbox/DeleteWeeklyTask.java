/*
 * Background task for the clear action, with the same steps as DeleteResourceTask. It deletes
 * through the content service, posts the description on the event bus and clears weekly or daily
 * entries for the actor. On success it then rewrites the stored ads from the adapter's items and
 * refreshes the list.
 */
package tv.brivato.android.main.oilbox;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.modules.event.data.StringValueHolder;

/**
 * 删除一周精选 Task
 */
class DeleteWeeklyTask extends AsyncTask<ListItem, Integer, Boolean> {

	final OilBoxAdapter adapter;

	private ListItem item;

	DeleteWeeklyTask(OilBoxAdapter adapter) {
		this.adapter = adapter;
	}

	protected Boolean doInBackground(ListItem... item) {
		// The item is kept in a field for the calls that follow in this method; onPostExecute does
		// not read it.
		this.item = item[0];
		if (adapter.contentBiz.deleteResource(item[0].getDescription(), item[0].getActor())) {
			EventBus.getDefault().post(new StringValueHolder(this.item.getDescription()));

			HomeDataManager dataManager = new HomeDataManager(adapter.context);
			dataManager.deleteWeeklyOrDaily(this.item.getActor());
			return true;
		}
		return false;
	}

	protected void onPostExecute(Boolean result) {
		if (result) {
			HomeDataManager dataManager = new HomeDataManager(adapter.context);
			dataManager.removeAds(adapter.items);
			dataManager.insertAds(adapter.items);
			adapter.notifyDataSetChanged();
		}
	}

}
