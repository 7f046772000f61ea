/*
 * Fragment version of the batch-delete confirmation. On confirm it removes the selected items from
 * the adapter's list, refreshes the view, leaves edit mode and starts FragmentBatchDeleteTask;
 * cancel does nothing.
 */
package tv.brivato.android.main.oilbox;

import java.util.List;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.entities.vod.item.ListItem;

class FragmentBatchDeleteCallback implements DialogCallback {

	final OilBoxFragment fragment;
	OilBoxAdapter adapter;
	List<ListItem> selected;

	public FragmentBatchDeleteCallback(OilBoxFragment fragment, OilBoxAdapter adapter, List selected) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.selected = selected;
	}

	@Override
	public void onConfirm() {
		List<ListItem> newItems = this.adapter.getItems();
		for (ListItem item : selected) {
			// Removal goes by equals, and the screen is refreshed before the background delete
			// runs.
			newItems.remove(item);
		}
		this.adapter.notifyDataSetChanged();

		fragment.exitEditMode();
		new FragmentBatchDeleteTask(fragment, selected).execute();
	}

	@Override
	public void onCancel() {
	}
}
