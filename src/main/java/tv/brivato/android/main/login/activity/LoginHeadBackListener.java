/*
 * Closes the login screen when the header's left button is pressed, hiding the keyboard before
 * finishing.
 */
package tv.brivato.android.main.login.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

/**
 * 监听左部的回退键. 
 *
 */
class LoginHeadBackListener implements HeadButtonListener {
	
	final LoginActivity activity;
	
	LoginHeadBackListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideKeyboard();
		activity.finish();
	}
	
}
