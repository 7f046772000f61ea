/*
 * Header edit handler that checks the fragment's selected count on each tap and enters edit mode
 * through the fragment.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 编辑按钮点击监听器类
 */
class EditClickListener implements HeadButtonListener {

	final OilBoxFragment fragment;

	EditClickListener(OilBoxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// 没有选择时不允许进入编辑模式
		if (fragment.getSelectedCount() > 0) {
			fragment.enterEditMode();
		}
	}

}
