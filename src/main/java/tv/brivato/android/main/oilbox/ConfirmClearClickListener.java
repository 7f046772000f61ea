/*
 * Click handler for an item's clear button. It shows a confirmation popup in the adapter's context
 * with fixed resource ids, and passes action 2 so that confirming runs DeleteWeeklyTask.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.vod.item.ListItem;

/**
 * 清除按钮点击监听器
 */
class ConfirmClearClickListener implements View.OnClickListener {

	final OilBoxAdapter adapter;
	final ListItem item;

	ConfirmClearClickListener(OilBoxAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.showPopupConfirm(adapter.context, 2131099726, 2131099808, 2131100340, new ConfirmCallback(adapter, item, 2));
	}

}
