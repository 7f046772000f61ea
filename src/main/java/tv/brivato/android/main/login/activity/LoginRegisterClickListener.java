/*
 * Opens the registration verification screen from the login header's right button; the login
 * screen is not finished, so it stays beneath.
 */
package tv.brivato.android.main.login.activity;

import android.content.Intent;
import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 监听头部右键的事件.
 *
 */
class LoginRegisterClickListener implements HeadButtonListener {
	
	final LoginActivity activity;
	
	LoginRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent verifyIntent = new Intent(activity.context, RegistVerifyActivity.class);
		activity.startActivity(verifyIntent);
	}

}
