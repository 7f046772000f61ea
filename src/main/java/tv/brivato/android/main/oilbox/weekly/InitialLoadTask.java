/*
 * Loads the weekly list off the main thread and hands it to the list adapter. doInBackground fills
 * the shared stateHolder.items with what the adapter already shows, lets HomeBiz add to the
 * holder, and returns that same list. onPostExecute then copies the list, creates or updates the
 * adapter, and ends the pull-to-refresh animation. The pull-down and pull-up subclasses reuse
 * copyAdapterItems and this display path and replace only the data call.
 */
package tv.brivato.android.main.oilbox.weekly;

import android.os.AsyncTask;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.HomeBiz;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.AdapterDispatcher;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;

class InitialLoadTask extends AsyncTask<Void, Void, List<ListItem>> {
	final WeeklyActivity activity;

	InitialLoadTask(WeeklyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<ListItem> doInBackground(Void... params) {
		// With no label there is nothing to query, so null is returned. showItems then does
		// nothing, but onPostExecute still ends the refresh animation.
		if (activity.stateHolder.label == null) {
			return null;
		}
		copyAdapterItems();
		HomeBiz biz = new HomeBiz(activity);
		String resourceId = activity.stateHolder.label;
		// Only a value of exactly 1 resets the marker. WeeklyActivity stores -1 when the intent
		// lacks the extra, so that case skips this block.
		if (activity.newOil == 1) {
			// clear the new-content marker of this weekly
			biz.updateNewOil(resourceId, 0);
			EventBus.getDefault().post(new UpdateNewOil(resourceId, 0));
			ChannelType type = ChannelType.getType(resourceId);
			// An id that ChannelType does not recognise is recorded with type value 0.
			int typeValue = 0;
			if (type != null) {
				typeValue = type.getType();
			}
			new LookBiz(activity).createOrUpdateLook(resourceId, typeValue, 1);
		}
		biz.getDataForInitial(activity.stateHolder);
		// This is the holder's own list, not a copy; showItems copies it before the adapter sees
		// it.
		return activity.stateHolder.items;
	}

	// starts the result list from the items the adapter already shows
	protected void copyAdapterItems() {
		// Clearing first stops repeated runs from appending the shown items a second time.
		activity.stateHolder.items.clear();
		OilBoxAdapter adapter = activity.getBoxAdapter();
		if (adapter != null) {
			List<ListItem> old = adapter.getItems();
			if ((old != null) && (!old.isEmpty()))
				activity.stateHolder.items.addAll(old);
		}
	}

	@Override
	protected void onPostExecute(List<ListItem> data) {
		showItems(data);
		activity.listView.onRefreshComplete();
	}

	protected void showItems(List<ListItem> data) {
		if (data != null) {
			// The adapter gets a separate list, so the next task's clear of stateHolder.items does
			// not empty what is on screen.
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			items.addAll(data);
			WeeklyActivity context = activity;
			OilBoxAdapter adapter = activity.getBoxAdapter();
			// The first load that returns data builds the adapter and wires the list view.
			// actionLayout becomes the empty view, and the activity handles clicks and long
			// clicks.
			if (adapter == null) {
				adapter = new OilBoxAdapter(context, items, new AdapterDispatcher(context, activity, "weekly"),
						new HomeBiz(context), activity, "weekly");
				ListView listView = (ListView) activity.listView.getRefreshableView();
				listView.setEmptyView(activity.actionLayout);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(activity);
				listView.setOnItemLongClickListener(activity);
			} else {
				adapter.setItems(items);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
