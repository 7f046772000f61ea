/*
 * Turns login outcomes, posted as messages, into changes on the login screen, using the activity
 * that the handler passes to onMessage.
 */
package tv.brivato.android.main.login.activity;

import android.os.Bundle;
import android.os.Message;

import tv.brivato.android.main.comment.activity.CommentActivity;
import tv.brivato.android.utils.WeakHandler;

/**
 * 处理界面内事件.
 */
class LoginHandler extends WeakHandler<LoginActivity> {
	
	public LoginHandler(LoginActivity activity) {
		super(activity);
	}
	
	@Override
	protected void onMessage(LoginActivity activity, Message msg) {
		// Code 8002 only re-enables the login button; code 8001 also shows the server's "result"
		// text and clears the password field.
		if(msg.what == 8002){
			activity.loginButton.setEnabled(true);
		} else if (msg.what == 8001){
			Bundle data = msg.getData();
			activity.showToast((String) data.get("result"));
			activity.passwordEdit.setText("");
			activity.loginButton.setEnabled(true);
		} else {
			// Every other code closes the screen, including the what of 0 left on
			// LoginResultCallback's success message; a fromSource of 1 then opens the comment
			// screen for activity.resId.
			activity.finish();
			if (activity.fromSource == 1) {
				CommentActivity.start(activity,activity.resId);
			}
		}
	}

}
