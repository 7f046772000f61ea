/*
 * Pull-down refresh for the weekly list: like the initial load, but HomeBiz.getPullDownData fills
 * the holder and the new-content marker is left untouched.
 */
package tv.brivato.android.main.oilbox.weekly;

import java.util.List;

import tv.brivato.android.biz.HomeBiz;
import tv.brivato.android.entities.vod.item.ListItem;

class PullDownLoadTask extends InitialLoadTask {
	final WeeklyActivity activity;

	PullDownLoadTask(WeeklyActivity context) {
		super(context);
		activity = context;
	}

	@Override
	protected List<ListItem> doInBackground(Void... params) {
		if (activity.stateHolder.label == null) {
			return null;
		}
		copyAdapterItems();
		new HomeBiz(activity).getPullDownData(activity.stateHolder);
		return activity.stateHolder.items;
	}
}
