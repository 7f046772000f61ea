/*
 * Receives the server's login reply and turns it into one message for the login screen's handler.
 * Errors and rejected logins post code 8001 with a text to show. An accepted login is stored
 * through the activity's handleLoginResult and posts a message whose what stays 0, which makes
 * LoginHandler close the screen.
 */
package tv.brivato.android.main.login.activity;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.R;
import tv.brivato.android.main.login.LoginListener;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.modules.log.DebugLog;

/**
 * 服务器返回结果，展示.
 */
class LoginResultCallback implements LoginListener {
	
	final LoginActivity activity;
	
	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Object errorMessage) {
		Message message = new Message();
		activity.buildMessage(message, 8001, activity.getString(R.string.jsonerror));
		activity.handler.sendMessage(message);
	}
	
	@Override
	public void onSuccess(String response) {
		Message message = new Message();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			// An unparsable reply returns without posting anything, so this path never re-enables
			// the login button.
			e.printStackTrace();
			return;
		}
		// 处理登录.
		if (jsonObject.optString("status").equals("1")) {
			activity.handleLoginResult(jsonObject);
			DebugLog.debug(LoginActivity.TAG, "login status=" + LoginStore.getUserInfo().isLoggedIn());
		} else {
			// 登录失败，提示用户错误原因.
			JSONObject errorObject = jsonObject.optJSONObject("info");
			// Falls back to the generic JSON error string when "info" is absent.
			String res = errorObject != null ? errorObject.optString("msg") : activity.getString(R.string.jsonerror);
			activity.buildMessage(message, 8001, res);
		}
		activity.handler.sendMessage(message);
	}
	
}
