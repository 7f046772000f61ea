/*
 * Pull-up load for the app list. It takes the same background path as the pull-down task but calls
 * getPullUpData instead. After the load it shows a toast when the holder reports no more items,
 * then runs the inherited display.
 */
package tv.brivato.android.main.oilbox.app;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.app.HomeAppsBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class PullUpTask extends AppGameLoadTask {

	final AppGameFragment fragment;
	
	PullUpTask(AppGameFragment fragment) {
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
		biz.getPullUpData(fragment.pendingItems);
		List<ListItem> items = fragment.pendingItems.items;
		return items;
	}
	
	@Override
	protected void showResult(List<ListItem> items) {
		FragmentActivity activity = fragment.getActivity();
		// hasMore comes from the shared holder that the background step filled. The activity check
		// is needed because a detached fragment returns a null activity.
		if(!fragment.pendingItems.hasMore && activity != null)
			ToastUtil.show(activity, activity.getString(R.string.crossobstacle));
		super.showResult(items);
	}
	
}
