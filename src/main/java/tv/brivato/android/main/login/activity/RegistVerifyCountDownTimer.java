/*
 * Drives the send-code button's lockout and writes the remaining time back into the activity's
 * countdownMillis on each tick.
 */
package tv.brivato.android.main.login.activity;

import android.content.res.Resources;
import android.os.CountDownTimer;

import tv.brivato.android.R;

/**
 * 计时器.
 * 
 */
class RegistVerifyCountDownTimer extends CountDownTimer {
	
	final RegistVerifyActivity activity;
	
	Resources resources;

	public RegistVerifyCountDownTimer(RegistVerifyActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		// Resources are fetched once here and reused on every tick.
		resources = activity.getResources();
	}
	
	@Override
	public void onFinish() {
		activity.sendCodeButton.setText(resources.getString(R.string.resendcode));
		activity.sendCodeButton.setClickable(true);
		// Zero tells sendVerifyCode to build a fresh 60-second timer on the next press.
		activity.countdownMillis = 0L;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setClickable(false);
		// Integer division truncates, so 59400 ms remaining shows 59.
		activity.sendCodeButton.setText(resources.getString(R.string.resend_whole_code, millisUntilFinished / 1000));
		activity.countdownMillis = millisUntilFinished;
	}

}
