/*
 * Background load for a pull-down refresh of the fragment's list. It restores cached items, then
 * has HomeAppsBiz fill the fragment's shared pendingItems holder, and returns that holder's item
 * list to the inherited result handling.
 */
package tv.brivato.android.main.oilbox.app;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.app.HomeAppsBiz;
import tv.brivato.android.entities.vod.item.ListItem;

class PullDownTask extends AppGameLoadTask {

	final AppGameFragment fragment;
	
	PullDownTask(AppGameFragment fragment) {
		super(fragment);
		
		this.fragment = fragment;
	}
	
	@Override
	protected List<ListItem> loadInBackground(Void... params) {
		FragmentActivity activity = fragment.getActivity();
		if(activity == null)
			return null;
		
		restoreCachedItems();
		
		HomeAppsBiz biz = new HomeAppsBiz(activity);
		biz.getPullDownData(fragment.pendingItems);
		List<ListItem> items = fragment.pendingItems.items;
		return items;
	}

}
