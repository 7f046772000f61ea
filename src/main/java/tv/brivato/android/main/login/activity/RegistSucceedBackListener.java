/*
 * Closes the registration success screen when its header's left button is pressed.
 */
package tv.brivato.android.main.login.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 注册成功页面头部左键返回事件监听.
 *
 */
class RegistSucceedBackListener implements HeadButtonListener {
	
	final RegistSucceedActivity activity;
	
	RegistSucceedBackListener(RegistSucceedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
