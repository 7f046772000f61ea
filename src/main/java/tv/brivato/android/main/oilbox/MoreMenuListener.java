/*
 * Header more-button handler that passes the tapped view to the activity, which builds its more
 * menu from that view.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 更多项按钮点击监听器
 */
class MoreMenuListener implements HeadButtonListener {

	final OilBoxActivity activity;

	MoreMenuListener(OilBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.initSubHomeMoreMenu(view);
	}

}
