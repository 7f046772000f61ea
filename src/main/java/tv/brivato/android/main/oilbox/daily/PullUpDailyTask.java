/*
 * Pull-up load for the daily screen that fills the shared stateHolder through getPullUpData. When
 * the result arrives, it shows a toast if the holder reports no more items, then binds and ends
 * the refresh as the base task does.
 */
package tv.brivato.android.main.oilbox.daily;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.HomeBiz2;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class PullUpDailyTask extends DailyLoadTask {

	final DailyActivity activity;
	
	PullUpDailyTask(DailyActivity activity) {
		super(activity);
		
		this.activity = activity;
	}
	
	@Override
	protected List<ListItem> loadDailyData(Void... params) {
		if(activity.stateHolder.label == null) {
			return null;
		}
		
		
		fillExistingItems();
		
		HomeBiz2 biz = new HomeBiz2(activity);
		biz.getPullUpData(activity.stateHolder);
		List<ListItem> items = activity.stateHolder.items;
		return items;
	}
		
	@Override
	protected void onResultReady(List<ListItem> items) {
		// This runs on the main thread after the background fill, so hasMore reflects this load.
		if(!activity.stateHolder.hasMore)
			ToastUtil.show(activity, activity.getString(R.string.crossobstacle));
		super.onResultReady(items);
	}
	
}
