/*
 * Background task that deletes the selected items through HomeDataManager, then clears weekly or
 * daily entries for each distinct non-blank actor among them. A null or empty selection returns
 * false before any work is done; onPostExecute ignores the result.
 */
package tv.brivato.android.main.oilbox;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;
import org.apache.commons.lang3.StringUtils;

/**
 * 批量删除 Task
 */
class FragmentBatchDeleteTask extends AsyncTask<Void, Integer, Boolean> {

	private List<ListItem> selected;
	final OilBoxFragment fragment;

	FragmentBatchDeleteTask(OilBoxFragment f, List selected) {
		this.fragment = f;
		this.selected = selected;
	}

	protected Boolean doInBackground(Void... params) {
		if (selected == null || selected.isEmpty()) {
			return false;
		}
		FragmentActivity activity = fragment.getActivity();
		HomeDataManager dataManager = new HomeDataManager(activity);
		dataManager.deleteItems(selected);

		// The set drops duplicates. For example, three items with actors a, a and a blank one give
		// a single label, a.
		Set<String> labels = new HashSet<>();
		for (ListItem item : selected) {
			if (StringUtils.isNotBlank(item.getActor())) {
				labels.add(item.getActor());
			}
		}

		dataManager.deleteWeeklyOrDaily(labels);

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
	}

}
