/*
 * Pull-up load for the home list through loadForPullUp, following HomeLoadTask's background steps
 * otherwise. Before the inherited binding it shows a toast when the filled holder reports no more
 * items.
 */
package tv.brivato.android.main.oilbox.home;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class HomePullUpTask extends HomeLoadTask {

	final HomeFragment fragment;
	
	HomePullUpTask(HomeFragment fragment) {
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
		
		// Stamped after seeding, so a history update created during loadForPullUp is not applied
		// to this result.
		startTime = System.currentTimeMillis();
		
		HomeDataManager manager = new HomeDataManager(activity);
		manager.loadForPullUp(fragment.pendingItems);
		List<ListItem> items = fragment.pendingItems.items;
		return items;
	}
		
	@Override
	protected void onResultReady(List<ListItem> items) {
		FragmentActivity activity = fragment.getActivity();
		if(activity != null && !fragment.pendingItems.hasMore)
			ToastUtil.show(activity, activity.getString(R.string.crossobstacle));
		super.onResultReady(items);
	}
	

}
