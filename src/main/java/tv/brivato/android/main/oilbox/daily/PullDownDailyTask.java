/*
 * Pull-down refresh for the daily screen. It uses the same label guard and seeding as the initial
 * load but fetches through getPullDownData, leaves the new-oil flag alone, and returns the
 * refilled stateHolder items for the inherited binding.
 */
package tv.brivato.android.main.oilbox.daily;

import java.util.List;

import tv.brivato.android.biz.HomeBiz2;
import tv.brivato.android.entities.vod.item.ListItem;

class PullDownDailyTask extends DailyLoadTask {

	final DailyActivity activity;
	
	PullDownDailyTask(DailyActivity activity) {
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
		biz.getPullDownData(activity.stateHolder);
		List<ListItem> items = activity.stateHolder.items;
		return items;
	}
	
}
