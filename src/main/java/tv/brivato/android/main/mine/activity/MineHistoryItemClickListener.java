package tv.brivato.android.main.mine.activity;

import android.view.View;
import android.widget.AdapterView;

import tv.brivato.android.biz.history.WatchHistoryItem;

/**
 * Handles clicks on the history list, depending on whether the activity is in
 * edit mode.
 */
class MineHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final MineHistoryActivity activity;

	/**
	 * Keeps the activity so each click can read its current edit mode and adapter.
	 */
	MineHistoryItemClickListener(MineHistoryActivity outter) {
		activity = outter;
	}

	/**
	 * In normal state, click the item will open it. In edit mode the click
	 * will toggle the selected state.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// get the corresponding watch history item
		WatchHistoryItem item = activity.adapter.getEntry(position);
		// The item is fetched before this branch but is only used outside edit mode.
		if (activity.editMode) {
			// edit mode click the item to toggle select state
			activity.adapter.toggleItem(position);
		} else {
			// normal mode click the item to open it
			activity.playHistoryItem(item);
		}
	}

}
