/*
 * Background loader for the daily screen. It seeds the activity's stateHolder with the adapter's
 * current items, clears the new-oil mark when newOil is 1, and has HomeBiz2 fill the initial data.
 * On the main thread it binds a copy of the result to a new or existing adapter and ends the
 * refresh animation. Pull subclasses override loadDailyData and onResultReady.
 */
package tv.brivato.android.main.oilbox.daily;

import android.os.AsyncTask;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.HomeBiz2;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.AdapterDispatcher;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;

class DailyLoadTask extends AsyncTask<Void, Void, List<ListItem>> {

	final DailyActivity activity;
	
	DailyLoadTask(DailyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected List<ListItem> doInBackground(Void... params) {
		return loadDailyData(params);
	}
	
	protected List<ListItem> loadDailyData(Void... params) {
		// A null result leaves the list unbound, but onResultReady still completes the refresh.
		if(activity.stateHolder.label == null) {
			return null;
		}
		
		fillExistingItems();
		
		HomeBiz2 biz = new HomeBiz2(activity);
		String id = activity.stateHolder.label;
		// Sets the stored new-oil value to 0 and posts the same change on the event bus. It then
		// records a look entry with the id's ChannelType code, or with 0 when ChannelType has no
		// type for the id.
		if(activity.newOil == 1) {
			biz.updateNewOil(id, 0);
			UpdateNewOil event = new UpdateNewOil(id, 0);
			EventBus.getDefault().post(event);
			
			ChannelType type = ChannelType.getType(id);
			int t = 0;
			if(type != null)
				t = type.getType();
			LookBiz lookBiz = new LookBiz(activity);
			lookBiz.createOrUpdateLook(id, t, 1);
		}
		
		biz.getDataForInitial(activity.stateHolder);
		List<ListItem> items = activity.stateHolder.items;
		
		return items;
	}

	/**
	 * Clearing first makes the holder start from the items now shown, not from an earlier run's
	 * list.
	 */
	protected void fillExistingItems() {
		activity.stateHolder.items.clear();
		
		OilBoxAdapter adapter = activity.getBoxAdapter();
		if(adapter != null) {
			List<ListItem> items = adapter.getItems();
			if(items != null && !items.isEmpty())
				activity.stateHolder.items.addAll(items);
		}
	}
		
	@Override
	protected void onPostExecute(List<ListItem> result) {
		onResultReady(result);
	}
	
	protected void onResultReady(List<ListItem> items) {
		bindList(items);
		
		activity.listView.onRefreshComplete();
	}
	
	protected void bindList(List<ListItem> items) {
		if(items != null){
			//overwrite the existing items
			List<ListItem> shell = new ArrayList<ListItem>();
				shell.addAll(items);
			
			OilBoxAdapter adapter = activity.getBoxAdapter();
			if(adapter == null){
			
				AdapterDispatcher dispatcher = new AdapterDispatcher(activity, activity, "daily");
				adapter = new OilBoxAdapter(activity
						, shell
						, dispatcher 
						, new HomeBiz2(activity)
						, activity
						, "daily");
				ListView listView = (ListView)activity.listView.getRefreshableView();
				listView.setEmptyView(activity.actionLayout);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(activity);
				listView.setOnItemLongClickListener(activity);
			} else {
				adapter.setItems(shell);
			}

			adapter.notifyDataSetChanged();
			
		}
	}
	
}
