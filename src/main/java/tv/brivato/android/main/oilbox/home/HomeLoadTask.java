/*
 * Initial home load and base class for the pull tasks. In the background it seeds
 * fragment.pendingItems with the adapter's items, records startTime and lets HomeDataManager fill
 * the holder. On the main thread it binds a copy of the result, applies any pending history update
 * older than the load, notifies the adapter, and ends the refresh animation 500 ms later.
 */
package tv.brivato.android.main.oilbox.home;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.AdapterDispatcher;
import tv.brivato.android.modules.event.data.UpdateHistory;
import tv.brivato.android.modules.log.DebugLog;

class HomeLoadTask extends AsyncTask<Void, Void, List<ListItem>> {

	final HomeFragment fragment;
	
	/**
	 * Stamped just before the data call, then compared with UpdateHistory.getCreateTime to decide
	 * whether a pending update applies to this result.
	 */
	protected long startTime;
	
	HomeLoadTask(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected List<ListItem> doInBackground(Void... params) {
		return loadHomeData(params);
	}
	
	@Override
	protected void onPostExecute(List<ListItem> result) {
		onResultReady(result);
	}

	protected void onResultReady(List<ListItem> items) {
		DebugLog.debug(fragment.tag, "onPostExecute,time=" + startTime);
		
		bindList(items);
		OilBoxAdapter a = fragment.getOilBoxAdapter();
		if(a != null)
			a.notifyDataSetChanged();
		
		final View view = fragment.getView();
		// The refresh ends only if the fragment still has a view; the delayed runnable runs on
		// that view's UI thread.
		if(view != null)
			view.postDelayed(new NotifyAdapterRunnable(HomeLoadTask.this), 500);

	}
	
	protected List<ListItem> loadHomeData(Void... params) {
		
		FragmentActivity activity = fragment.getActivity();
		
		if(activity == null)
			return null;
		
		fillExistingItems();
		
		startTime = System.currentTimeMillis();
		
		HomeDataManager manager = new HomeDataManager(activity);
		manager.loadInitial(fragment.pendingItems);
		List<ListItem> items = fragment.pendingItems.items;
		
		return items;
	}
	
	protected void fillExistingItems() {
		fragment.pendingItems.items.clear();
		
		OilBoxAdapter adapter = fragment.getOilBoxAdapter();
		if(adapter != null) {
			List<ListItem> items = adapter.getItems();
			if(items != null && !items.isEmpty())
				fragment.pendingItems.items.addAll(items);
		}
	}
	
	protected void bindList(List<ListItem> items) {
		
		FragmentActivity activity = fragment.getActivity();
		if(activity == null)
			return;
		
		if(items != null){
			//overwrite the existing items
			List<ListItem> shell = new ArrayList<ListItem>();
				shell.addAll(items);
			
			OilBoxAdapter adapter = fragment.getOilBoxAdapter();
			if(adapter == null){
			
				AdapterDispatcher dispatcher = new AdapterDispatcher(activity, fragment, "index");
				adapter = new OilBoxAdapter(activity
						, shell
						, dispatcher 
						, new HomeDataManager(activity)
						, fragment
						, "index"
						, fragment);
				ListView listView = (ListView)fragment.listView.getRefreshableView();
				listView.setEmptyView(fragment.emptyLayout);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(fragment);
				listView.setOnItemLongClickListener(fragment);
			} else {
				adapter.setItems(shell);
			}

			// apply a pending history update created before this load started
			if(fragment.pendingHistory != null) {
				UpdateHistory history = fragment.pendingHistory;
				// Example: with startTime 1200, an update created at 1000 is applied to the new
				// list. One created at 1300 arrived after the load began and stays pending.
				if(history.getCreateTime() <= startTime) {
					fragment.updateHistory(fragment.pendingHistory, shell);
					fragment.pendingHistory = null;
				}
			}
			
		}
	}

}
