/*
 * Popup menu listener that passes the chosen entry's position, not its id, to the activity's
 * handleMenuAction; the view and id are ignored.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

import tv.brivato.android.components.popup.PopupItemSelectListener;

/**
 * 菜单项选择监听器
 */
class ItemClickListener implements PopupItemSelectListener {

	final OilBoxActivity activity;

	ItemClickListener(OilBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View view, long id, int position) {
		this.activity.handleMenuAction(position);
	}

}
