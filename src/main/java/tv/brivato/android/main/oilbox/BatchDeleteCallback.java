/*
 * Batch-delete confirmation for the activity. On confirm it drops the selected items from the
 * adapter's list, refreshes the view, leaves edit mode, and starts BatchDeleteTask to delete them
 * from storage; cancel does nothing.
 */
package tv.brivato.android.main.oilbox;

import java.util.List;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.entities.vod.item.ListItem;

/**
 * 确认框回调类
 */
class BatchDeleteCallback implements DialogCallback {

	final OilBoxActivity activity;
	OilBoxAdapter adapter;
	List<ListItem> selected;

	public BatchDeleteCallback(OilBoxActivity activity, OilBoxAdapter adapter, List selected) {
		this.activity = activity;
		this.adapter = adapter;
		this.selected = selected;
	}

	@Override
	public void onConfirm() {
		List<ListItem> newItems = this.adapter.getItems();
		for (ListItem item : selected) {
			// Removal goes by equals, so each selected item removes only its first match in the
			// list.
			newItems.remove(item);
		}
		this.adapter.notifyDataSetChanged();
		activity.exitEditMode();
		// The storage delete starts after the on-screen list is already updated, so the view does
		// not wait for it.
		new BatchDeleteTask(activity, selected).execute();
	}

	@Override
	public void onCancel() {
	}
}
