/*
 * Handles the verification screen's header back button. When the shared WifiState.registerSuccess
 * flag is set, it clears the flag and opens the main screen with from=success before finishing, as
 * onBackPressed does.
 */
package tv.brivato.android.main.login.activity;

import android.content.Intent;
import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.network.wifi.WifiState;

/**
 * 头部左部按钮监听.
 * 
 */
class RegistVerifyBackListener implements HeadButtonListener {
	
	final RegistVerifyActivity activity;
	
	RegistVerifyBackListener(RegistVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (WifiState.registerSuccess) {
			WifiState.registerSuccess = false;
			activity.startActivity(new Intent(activity, MainActivity.class).putExtra("from", "success"));
		}
		activity.finish();
	}

}
