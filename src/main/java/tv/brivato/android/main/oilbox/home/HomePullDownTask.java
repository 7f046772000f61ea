/*
 * Pull-down refresh for the home list. It keeps the initial load's activity guard, seeding and
 * startTime stamp but takes its data from loadForPullDown. Binding, history patching and refresh
 * completion are inherited from HomeLoadTask.
 */
package tv.brivato.android.main.oilbox.home;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;

class HomePullDownTask extends HomeLoadTask {

	final HomeFragment fragment;
	
	HomePullDownTask(HomeFragment fragment) {
		super(fragment);
		
		this.fragment = fragment;
	}

	@Override
	protected List<ListItem> loadHomeData(Void... params) {
		
		FragmentActivity activity = fragment.getActivity();
		if(activity == null) {
			return null;
		}
		
		fillExistingItems();
		
		HomeDataManager manager = new HomeDataManager(activity);
		
		startTime = System.currentTimeMillis();
		
		manager.loadForPullDown(fragment.pendingItems);
		List<ListItem> items = fragment.pendingItems.items;
		return items;
	}
}
