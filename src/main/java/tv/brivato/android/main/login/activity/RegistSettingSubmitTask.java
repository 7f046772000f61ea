/*
 * Submits a registration with the screen's nickname, mobile and encrypted password plus the given
 * phone and code, then posts exactly one message to activity.presenter. Code 1 means the server
 * status was "1"; code -1 carries the text to show.
 */
package tv.brivato.android.main.login.activity;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.R;

/**
 * 提交注册.
 * 
 */
class RegistSettingSubmitTask implements Runnable {
	
	final RegistSettingActivity activity;
	
	/** 手机号. */
	final String phone;
	
	/** 验证码. */
	final String code;
	
	RegistSettingSubmitTask(RegistSettingActivity activity, String phone, String code) {
		this.activity = activity;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void run() {
		// The literal 0 is passed as the second argument on every submission.
		String registResponse = activity.biz.register(activity.nickname, 0, activity.mobile,
				activity.encryptedPassword, phone, code);
		// A null reply and unparsable JSON both report the network_failed text.
		if (registResponse == null) {
			Message message = new Message();
			activity.buildMessage(message, -1, activity.getString(R.string.network_failed));
			activity.presenter.sendMessage(message);
		} else {
			Message message = new Message();
			JSONObject registJson;
			try {
				registJson = new JSONObject(registResponse);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.buildMessage(message, -1, activity.getString(R.string.network_failed));
				activity.presenter.sendMessage(message);
				return;
			}
			if (registJson.optString("status").equals("1")) {
				// Only the code separates success from failure here; the text is fixed.
				activity.buildMessage(message, 1, "succeed");
			} else {
				JSONObject errorObject = registJson.optJSONObject("info");
				// If "info" is missing, a generic failure text is used.
				if (errorObject != null) {
					String resultString = errorObject.optString("msg");
					activity.buildMessage(message, -1, resultString);
				} else {
					activity.buildMessage(message, -1, activity.getString(R.string.network_failed));
				}
			}
			activity.presenter.sendMessage(message);
		}
	}

}
