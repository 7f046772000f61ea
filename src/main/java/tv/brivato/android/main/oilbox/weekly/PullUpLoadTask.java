/*
 * Load-more task for the weekly list: it keeps the items already shown and lets
 * HomeBiz.getPullUpData extend the holder. It reuses the inherited display path.
 */
package tv.brivato.android.main.oilbox.weekly;

import java.util.List;

import tv.brivato.android.biz.HomeBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class PullUpLoadTask extends InitialLoadTask {
	final WeeklyActivity activity;

	PullUpLoadTask(WeeklyActivity context) {
		super(context);
		activity = context;
	}

	@Override
	protected List<ListItem> doInBackground(Void... params) {
		if (activity.stateHolder.label == null) {
			return null;
		}
		copyAdapterItems();
		new HomeBiz(activity).getPullUpData(activity.stateHolder);
		return activity.stateHolder.items;
	}

	@Override
	protected void onPostExecute(List<ListItem> listItems) {
		// hasMore is read after the background call has updated the holder, so the toast shows
		// when the latest fetch reported no further pages.
		if (!activity.stateHolder.hasMore) {
			ToastUtil.show(activity, activity.getString(2131099734));
		}
		super.onPostExecute(listItems);
	}
}
