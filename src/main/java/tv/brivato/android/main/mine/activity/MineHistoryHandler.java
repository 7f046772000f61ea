package tv.brivato.android.main.mine.activity;

import android.os.Message;

import java.util.List;

import tv.brivato.android.biz.history.WatchHistoryItem;
import tv.brivato.android.utils.WeakHandler;

/**
 * Applies the results posted by {@link HistoryLoadTask} to the views of
 * {@link MineHistoryActivity}.
 */
class MineHistoryHandler extends WeakHandler<MineHistoryActivity> {

	public MineHistoryHandler(MineHistoryActivity outter) {
		super(outter);
	}

	@Override
	protected void onMessage(MineHistoryActivity outter, Message msg) {
		// check which message to process
		switch (msg.what) {
		// Message 0 comes from HistoryLoadTask when the store returns null or no records.
		case 0:
			// no history, show the empty prompt
			outter.emptyView.setText(outter.getResources().getString(
					2131100102));
			break;
		// Message 1 carries the list loaded by HistoryLoadTask in msg.obj.
		case 1:
			// fill history to adapter, and let list view to notify the change
			List<WatchHistoryItem> items = (List<WatchHistoryItem>) msg.obj;
			outter.adapter.addItems(items);
			outter.adapter.notifyDataSetChanged();
			break;
		// Message 2 carries the items that collectSelected passed to the store.
		case 2:
			// remove the handled items from the adapter
			List<WatchHistoryItem> items2 = (List<WatchHistoryItem>) msg.obj;
			outter.adapter.removeItems(items2);
			break;
		default:
			break;
		}
		// Runs after every message, so the empty prompt text is set whatever the message was, not
		// only for message 0.
		outter.emptyView.setText(outter.getResources().getString(
				2131100102));
	}
}
