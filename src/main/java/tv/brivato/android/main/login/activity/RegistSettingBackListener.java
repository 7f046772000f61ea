/*
 * Closes the registration settings screen when the header's left button is pressed, with no other
 * state change.
 */
package tv.brivato.android.main.login.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 设置头部返回按钮监听.
 * 
 */
class RegistSettingBackListener implements HeadButtonListener {
	
	final RegistSettingActivity activity;
	
	RegistSettingBackListener(RegistSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
