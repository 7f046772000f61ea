/*
 * Click handler for an item's delete button. It shows a confirmation popup in the adapter's
 * context and passes action 1, so confirming runs DeleteResourceTask for that item.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.vod.item.ListItem;

/**
 * 删除按钮点击监听器
 */
class ConfirmDeleteClickListener implements View.OnClickListener {

	final OilBoxAdapter adapter;
	final ListItem item;

	ConfirmDeleteClickListener(OilBoxAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.showPopupConfirm(adapter.context, 2131099726, 2131099808, 2131099716, new ConfirmCallback(adapter, item, 1));
	}
}
