/*
 * Handles a finished APK download broadcast using its apk_path, package_name and version extras.
 * Two stored flags decide whether the app is installed at once on a background executor, or
 * recorded in the service's pending list for a later reminder.
 */
package tv.brivato.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.utils.ThreadPools;

class DownloadSuccessReceiver extends BroadcastReceiver {
	final RemoteService service;

	DownloadSuccessReceiver(RemoteService service) {
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		GlobalConfig globalConfig = GlobalConfig.getInstance(context);
		boolean isAppImmediateInstall = globalConfig.getBoolean(
				"immediate_install", false);
		DebugLog.verbose("onDownloadSuccess", "isAppImmediateInstall = "
				+ isAppImmediateInstall);
		// immediate_install defaults to false, so when no value is stored the reminder branch is
		// checked instead.
		if (isAppImmediateInstall) {// 即时安装开关真，不提醒
			String filePath = intent.getStringExtra("apk_path");
			String name = intent.getStringExtra("package_name");
			String version = intent.getStringExtra("version");
			ThreadPools.getSingleExecutor().execute(new AppInstallTask(service, name,
					version, filePath));
		} else {
			// remind_immediate_install defaults to true, so when both flags are unset the download
			// is queued as pending.
			boolean isRemindInstall = globalConfig.getBoolean(
					"remind_immediate_install", true);
			if (isRemindInstall) {// 即时安装开关假，且下载提醒真
				String filePath = intent.getStringExtra("apk_path");
				String name = intent.getStringExtra("package_name");
				String version = intent.getStringExtra("version");
				// The pending list is created lazily, and repeated broadcasts for the same package
				// add duplicate entries.
				if (service.listeners == null)
					service.listeners = new ArrayList<PendingInstall>();
				service.listeners.add(new PendingInstall(service, name, version, filePath));
			}
		}
	}
}
