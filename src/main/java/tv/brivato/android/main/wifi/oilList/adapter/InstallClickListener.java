/*
 * Decides whether an install tap first shows the one-time auto-delete notice or installs right
 * away, then logs the tap under oil/game or oil/app.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ActionCallback;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.modules.preferences.GlobalConfig;

class InstallClickListener implements ActionCallback {

	final AppAdapter adapter;
	final ResourceSummary resourceSummary;

	InstallClickListener(AppAdapter adapter,
			ResourceSummary resourcesummary) {
		this.adapter = adapter;
		resourceSummary = resourcesummary;
	}

	@Override
	public void onClick() {
		boolean showDialog = GlobalConfig.getInstance(adapter.context).getBoolean(
				"remind_auto_delete_apk", true);
		boolean isAutoDelete = GlobalConfig.getInstance(adapter.context).getBoolean(
				"auto_delete_apk", false);
		// The notice shows only while the remind flag (default true) is set and auto-delete
		// (default false) is off; the flag is cleared before showing so the notice appears once,
		// and installing then happens from InstallConfirmListener.
		if (showDialog && (!isAutoDelete)) {
			GlobalConfig.getInstance(adapter.context).putBoolean(
					"remind_auto_delete_apk", false);
			DialogHelper.showPopupConfirm(
					adapter.context, R.string.notice,
					R.string.install_message, R.string.ok,
					new InstallConfirmListener(this));
		} else {
			adapter.installApp(resourceSummary);
		}
		// Logging runs on both paths, before any dialog answer.
		if ("GAME".equals(adapter.category))
			LogBiz.getInstance(adapter.context).sendClickLog(
					resourceSummary.getId(), "oil/game", "10");
		else
			LogBiz.getInstance(adapter.context).sendClickLog(
					resourceSummary.getId(), "oil/app", "10");
	}
}
