/*
 * Header cancel handler for the fragment. On every tap it leaves edit mode and then hides the
 * header's right-side text.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;
import tv.brivato.android.components.head.HeadView;

/**
 * 取消按钮点击监听器类
 */
class CancelClickListener implements HeadButtonListener {

	final OilBoxFragment fragment;
	final HeadView headView;

	CancelClickListener(OilBoxFragment fragment, HeadView headView) {
		this.fragment = fragment;
		this.headView = headView;
	}

	@Override
	public void onClick(View view) {
		fragment.exitEditMode();
		headView.setRightTextGone();
	}

}
