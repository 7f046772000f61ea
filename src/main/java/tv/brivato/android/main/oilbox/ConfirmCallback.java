/*
 * Dialog callback for a single item. On confirm it starts one of two background deletion tasks,
 * chosen by the action code; cancel does nothing.
 */
package tv.brivato.android.main.oilbox;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.entities.vod.item.ListItem;

/**
 * 确认框回调类
 */
class ConfirmCallback implements DialogCallback {

	final OilBoxAdapter adapter;
	int action; // 为 1 时执行 DeleteResourceTask，否则执行 DeleteWeeklyTask
	ListItem item;

	public ConfirmCallback(OilBoxAdapter adapter, ListItem item, int action) {
		this.adapter = adapter;
		this.item = item;
		this.action = action;
	}

	@Override
	public void onConfirm() {
		// The delete listener passes 1 and the clear listener passes 2, so each dialog path lands
		// on its own task here.
		if (this.action == 1) {
			new DeleteResourceTask(adapter).execute(this.item);
		} else {
			new DeleteWeeklyTask(adapter).execute(this.item);
		}
	}

	@Override
	public void onCancel() {
	}

}
