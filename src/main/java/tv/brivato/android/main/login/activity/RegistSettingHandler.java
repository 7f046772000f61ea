/*
 * Routes registration outcomes on the settings screen: code -1 shows the "result" text and
 * re-enables submit, while any other code goes on to sendRegistration.
 */
package tv.brivato.android.main.login.activity;

import android.os.Bundle;
import android.os.Message;

import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.utils.WeakHandler;

/**
 * 注册成功后，跳转页面.
 * 
 */
class RegistSettingHandler extends WeakHandler<RegistSettingActivity> {

	public RegistSettingHandler(RegistSettingActivity activity) {
		super(activity);
	}
	
	@Override
	protected void onMessage(RegistSettingActivity activity, Message msg) {
		if (msg.what == -1) {
			Bundle data = msg.getData();
			if (data != null) {
				ToastUtil.show(activity, data.getString("result"));
				activity.submitButton.setEnabled(true);
			}
		} else {
			// Every code other than -1 triggers this, not only a success code.
			activity.sendRegistration();
		}
	}

}
