/*
 * Opens the login screen from the settings screen's header button, using the activity's stored
 * context.
 */
package tv.brivato.android.main.login.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 跳转登录页面.
 * 
 */
class RegistSettingSubmitListener implements HeadButtonListener {
	
	final RegistSettingActivity activity;
	
	RegistSettingSubmitListener(RegistSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LoginActivity.start(activity.context);
	}

}
