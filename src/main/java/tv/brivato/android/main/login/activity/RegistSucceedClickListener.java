/*
 * Plain click listener that closes the registration success screen.
 */
package tv.brivato.android.main.login.activity;

import android.view.View;

/**
 * 关闭注册成功页面.
 * 
 */
class RegistSucceedClickListener implements View.OnClickListener {
	
	final RegistSucceedActivity activity;
	
	RegistSucceedClickListener(RegistSucceedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
