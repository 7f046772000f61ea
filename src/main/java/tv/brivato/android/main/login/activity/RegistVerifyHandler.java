/*
 * Updates the verification screen's status area from messages the activity posts. failWhat shows a
 * failure icon, and successWhat marks registration done and schedules the screen to close. Any
 * other code is handled as a network error.
 */
package tv.brivato.android.main.login.activity;

import android.os.Bundle;
import android.os.Message;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.utils.WeakHandler;

/**
 * 注册处理事件回调.
 * 
 */
class RegistVerifyHandler extends WeakHandler<RegistVerifyActivity> {

	public RegistVerifyHandler(RegistVerifyActivity activity) {
		super(activity);
	}
	
	@Override
	protected void onMessage(RegistVerifyActivity activity, Message msg) {
		if (msg.what == activity.failWhat) {
			activity.loadingIcon.clearAnimation();
			activity.loadingIcon.setBackgroundResource(R.drawable.login_status_fail);
			activity.statusText.setText(R.string.network_unstable);
		} else if (msg.what == activity.successWhat) {
			// With registerDone set, the next submit click closes the screen instead of submitting
			// again.
			activity.registerDone = true;
			activity.submitButton.setText(R.string.done);
			activity.loadingIcon.clearAnimation();
			activity.loadingIcon.setBackgroundResource(R.drawable.login_status_success);
			activity.statusText.setText(R.string.regist_succeed_uncheck_network);
			activity.scheduleFinish();
		} else {
			Bundle data = msg.getData();
			if (data != null) {
				ToastUtil.show(activity, data.getString("msg"));
				activity.submitButton.setEnabled(false);
				activity.sendCodeButton.setText(activity.getString(R.string.resendcode));
				activity.sendCodeButton.setClickable(true);
				activity.countDownTimer.cancel();
				// Cancelling and zeroing the countdown lets the next send-code press start a new
				// 60-second timer.
				activity.countdownMillis = 0L;
			}
		}
	}

}
