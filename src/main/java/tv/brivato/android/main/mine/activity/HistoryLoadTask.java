package tv.brivato.android.main.mine.activity;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.history.WatchHistoryItem;

/**
 * Background work for {@link MineHistoryActivity}: loads the history or
 * handles the selected items, then posts the result to the activity's
 * handler.
 */
class HistoryLoadTask implements Runnable {

	/**
	 * 1 loads all records from the database, 2 handles the selected items.
	 */
	private int mode;

	final MineHistoryActivity activity;

	HistoryLoadTask(MineHistoryActivity outter, int mode) {
		activity = outter;
		this.mode = mode;
	}

	/**
	 * Fetch all items from database, if found, pass them to the handler.
	 * Otherwise pass the empty message.
	 */
	private void loadHistory() {
		// fetch history from sqlite
		List<WatchHistoryItem> items = activity.historyStore.getHistoryList();
		// A null result is treated the same as an empty one, so the handler gets message 0 in both
		// cases.
		if (items == null || items.size() == 0) {
			// no any record, set empty message
			activity.loader
					.sendMessage(activity.loader
							.obtainMessage(0));
		} else {
			// fetch success
			activity.loader
					.sendMessage(activity.loader.obtainMessage(
							1, items));
		}
	}

	/**
	 * Collect the selected items of the adapter, pass them to the store and
	 * the activity, then notify the handler.
	 */
	private void collectSelected() {
		int count = activity.adapter.getCount();
		List<WatchHistoryItem> items = new ArrayList<WatchHistoryItem>();
		for (int i = 0; i < count; ++i) {
			WatchHistoryItem item = activity.adapter.getEntry(i);
			// Only items whose isWatched() is true are collected. An empty list still goes to the
			// store, the activity and the handler.
			if (item.isWatched()) {
				items.add(item);
			}
		}
		// update items to database
		activity.historyStore.deleteHistories(items);
		// The store is called first, then the activity, then message 2 is posted. The activity and
		// the handler both receive the same list instance.
		activity.postHistoryIds(items);
		activity.loader.sendMessage(activity.loader.obtainMessage(
				2, items));
	}

	@Override
	public void run() {
		// Any mode other than 1 or 2 does nothing and posts no message.
		switch (mode) {
		case 1:
			loadHistory();
			break;
		case 2:
			collectSelected();
			break;
		default:
			break;
		}

	}
}
