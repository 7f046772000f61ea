/*
 * Background task that deletes one item through the adapter's content service, keyed by the item's
 * description and actor. On success it posts the description on the event bus and clears weekly or
 * daily entries for the actor. Back on the UI thread, it removes and reinserts the stored ads from
 * the adapter's items and refreshes the list.
 */
package tv.brivato.android.main.oilbox;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.modules.event.data.StringValueHolder;

/**
 * 删除单个 Task
 */
class DeleteResourceTask extends AsyncTask<ListItem, Integer, Boolean> {

	final OilBoxAdapter adapter;

	DeleteResourceTask(OilBoxAdapter adapter) {
		this.adapter = adapter;
	}

	protected Boolean doInBackground(ListItem... item) {
		// Only the first argument is read, so execute must be given at least one item.
		if (adapter.contentBiz.deleteResource(item[0].getDescription(), item[0].getActor())) {
			EventBus.getDefault().post(new StringValueHolder(item[0].getDescription()));
			HomeDataManager dataManager = new HomeDataManager(adapter.context);
			dataManager.deleteWeeklyOrDaily(item[0].getActor());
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
