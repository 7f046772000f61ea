/*
 * Home list fragment. Starting it runs a full load, and pull gestures run pull tasks, all of which
 * share pendingItems with the adapter's items. Event-bus handlers patch history items in place:
 * they clear the extra for deleted ids or reformat a movie item's duration text. An update that
 * cannot reach the adapter stays in pendingHistory for HomeLoadTask to apply. Edit mode strips ad
 * entries from both lists and re-inserts them on exit.
 */
package tv.brivato.android.main.oilbox.home;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.HistoryItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.OilBoxFragment;
import tv.brivato.android.modules.event.data.StringListHolder;
import tv.brivato.android.modules.event.data.UpdateHistory;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.log.DebugLog;

public class HomeFragment extends OilBoxFragment {

	final String tag = HomeFragment.class.getSimpleName();
	
	UpdateHistory pendingHistory;
	
	/**
	 * Handles only ids whose ChannelType is MOVIE. The first HistoryItem whose description equals
	 * the id gets its extra set to duration text, formatted from the item's sequence and the
	 * update's episode and history, and the loop then stops.
	 */
	final void updateHistory(UpdateHistory history, List<ListItem> items) {
		DebugLog.debug(tag, "updateHistory," + history);

			String id = history.getId();
			ChannelType type = ChannelType.getType(id);
			if(type == null || type.getType() != ChannelType.MOVIE.getType())
				return;
			
			for(ListItem item : items) {
				if(!(item instanceof HistoryItem))
					continue;

				HistoryItem historyItem = (HistoryItem)item;
				if(!id.equals(historyItem.getDescription()))
					continue;
				
				String historyStr = MovieResourceManager.formatDuration(
						getActivity(), historyItem.getSequence(), 
						history.getEpisode(), history.getHistory());
				DebugLog.debug(tag, "updateHistory,historyStr=" + historyStr);
				historyItem.setExtra(historyStr);
				break;
			}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on every start, so each return to the fragment reloads the list.
		HomeLoadTask task = new HomeLoadTask(this);
		task.execute();
	}
	
	@Override
	public void onPullDownRefresh() {
		HomePullDownTask task = new HomePullDownTask(this);
		task.execute();
	}

	@Override
	public void onPullUpRefresh() {
		HomePullUpTask task = new HomePullUpTask(this);
		task.execute();
	}
	
	@Override
	protected String getLogTag() {
		return "HomeFragment";
	}

	@Override
	public void enterEditMode() {
		HomeDataManager manager = new HomeDataManager(getActivity());
		manager.removeAds(getOilBoxAdapter().getItems());
		manager.removeAds(pendingItems.items);
		super.enterEditMode();
	}

	@Override
	public void exitEditMode() {
		HomeDataManager manager = new HomeDataManager(getActivity());
		OilBoxAdapter adapter = getOilBoxAdapter();
		if(adapter != null) {
			// Each list has its ads removed before ads are inserted again, so the insert starts
			// from an ad-free list.
			manager.removeAds(adapter.getItems());
			manager.insertAds(adapter.getItems());
			manager.removeAds(pendingItems.items);
			manager.insertAds(pendingItems.items);
		}
		super.exitEditMode();
	}
	
	/**
	 * Clears the extra of every item whose description equals one of the deleted ids. Such items
	 * must be HistoryItem instances, because the cast is unchecked.
	 */
	public void onEvent(StringListHolder holder) {
		DebugLog.debug(getLogTag(), "onEventMainThread DeleteHistory");
		if(!isAdded())
			return;
		List<String> ids = holder.getValues();
		
		OilBoxAdapter adapter = getOilBoxAdapter();
		if(adapter == null)
			return;
		List<ListItem> items = adapter.getItems();
		if(items == null)
			return;
		for(ListItem listItem : items) {
			String id = listItem.getDescription();
			for(String deletedId : ids) {
				if(deletedId.equals(id))
					((HistoryItem)listItem).setExtra(null);
			}
		}
		adapter.notifyDataSetChanged();
		
	}
	
	public void onEventMainThread(OilEntryHolder holder) {
		DebugLog.debug(tag, "onEventMainThread OilItemSuccessEvent,");
		
		holder.getOilEntry();
		OilBoxAdapter adapter = getOilBoxAdapter();
		if(adapter == null)
			return;
		
	}
	
	/**
	 * Keeps the update as pending until it is applied to the adapter's items;
	 * HomeLoadTask applies a pending update created before its load started.
	 */
	public void onEventMainThread(UpdateHistory history) {
		DebugLog.debug(tag, "onEventMainThread UpdateHistory," + history);
		// Stored before the checks, so an update that arrives while the fragment is detached or
		// before the adapter exists is kept for the next load.
		pendingHistory = history;
		
		if(!isAdded())
			return;
		OilBoxAdapter adapter = getOilBoxAdapter();
		if(adapter == null)
			return;
		
		List<ListItem> items = adapter.getItems();
		if(items == null)
			return;
		updateHistory(history, items);
		adapter.notifyDataSetChanged();
		pendingHistory = null;
	}

	@Override
	public void onPause() {
		// Pairs with the page-start calls in onResume for both analytics services.
		super.onPause();
		
		MobclickAgent.onPageEnd(getLogTag()); 
		TCAgent.onPageEnd(getActivity(), getLogTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart(getLogTag()); 
		TCAgent.onPageStart(getActivity(), getLogTag());
	}
	
}
