/*
 * Logs in with the settings screen's mobile and encrypted password plus the given phone, and
 * stores the result only when its status equals the activity's registerType.
 */
package tv.brivato.android.main.login.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理返回的登录结果，然后打开成功页面.
 * 
 */
class RegistSettingCheckTask implements Runnable {
	
	final RegistSettingActivity activity;
	
	final String phone;
	
	RegistSettingCheckTask(RegistSettingActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void run() {
		String response = activity.biz.login(activity.mobile, activity.encryptedPassword, phone);
		if (response != null) {
			JSONObject loginJson;
			try {
				loginJson = new JSONObject(response);
				if (loginJson.optString("status").equals(activity.registerType)) {
					activity.handleLoginResult(loginJson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached whatever the outcome, including a null reply or bad JSON.
		activity.openSucceedPage();
	}
	
}
