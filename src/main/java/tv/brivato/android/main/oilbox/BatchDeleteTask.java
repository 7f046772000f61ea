/*
 * Background task that deletes the selected items through HomeDataManager, then clears weekly or
 * daily entries under the label held in the activity's state. A null or empty selection returns
 * false before any work is done; onPostExecute ignores the result.
 */
package tv.brivato.android.main.oilbox;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;

/**
 * 批量删除 Task
 */
class BatchDeleteTask extends AsyncTask<Void, Integer, Boolean> {

	private List<ListItem> selected;
	final OilBoxActivity activity;

	BatchDeleteTask(OilBoxActivity activity, List selected) {
		this.activity = activity;
		this.selected = selected;
	}

	protected Boolean doInBackground(Void... params) {
		if (selected == null || selected.isEmpty()) {
			return false;
		}
		OilBoxActivity fa = activity;
		HomeDataManager dataManager = new HomeDataManager(fa);
		dataManager.deleteItems(selected);

		ArrayList<String> label = new ArrayList<>();
		// Only this one label from the activity is cleared, not labels taken from the items
		// themselves.
		label.add(activity.stateHolder.label);

		dataManager.deleteWeeklyOrDaily(label);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
	}

}
