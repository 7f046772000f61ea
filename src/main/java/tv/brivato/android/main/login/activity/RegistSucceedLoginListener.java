/*
 * Opens the login screen from the registration success screen's header button, leaving that screen
 * open.
 */
package tv.brivato.android.main.login.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 注册成功，进入一次登录.
 * 
 */
class RegistSucceedLoginListener implements HeadButtonListener {
	
	final RegistSucceedActivity activity;
	
	RegistSucceedLoginListener(RegistSucceedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LoginActivity.start(activity.context);
	}

}
