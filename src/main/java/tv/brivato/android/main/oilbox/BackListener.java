/*
 * Header button handler that forwards each back tap to the activity, which leaves edit mode; the
 * class holds nothing else.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 返回按钮点击监听器
 */
class BackListener implements HeadButtonListener {

	final OilBoxActivity activity;

	BackListener(OilBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.exitEditMode();
	}

}
