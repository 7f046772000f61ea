/*
 * Runs on the java.util.Timer's own thread three seconds after success. If the screen was opened
 * without a "from" extra, it opens the main screen with from=register; in every case it then
 * finishes the activity.
 */
package tv.brivato.android.main.login.activity;

import android.content.Intent;

import java.util.TimerTask;

import tv.brivato.android.main.MainActivity;

/**
 * 注册完成后，触发消息跳转页面.
 *
 */
class RegistVerifyTimerTask extends TimerTask {
	
	final RegistVerifyActivity activity;
	
	RegistVerifyTimerTask(RegistVerifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.fromPage == null) {
			Intent registSucceedIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(registSucceedIntent.putExtra("from", "register"));
		}
		activity.finish();
	}
	
}
