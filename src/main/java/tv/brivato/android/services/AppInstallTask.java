/*
 * Installs a downloaded APK on whatever thread runs it. It first asks the service for a silent
 * install. When that returns false or throws, it opens the system package installer on the same
 * file so the user can confirm.
 */
package tv.brivato.android.services;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import tv.brivato.android.modules.log.DebugLog;

class AppInstallTask implements Runnable {
	final RemoteService service;
	String packageName;
	String version;
	String apkPath;

	AppInstallTask(RemoteService service, String packageName, String version, String apkPath) {
		this.service = service;
		this.packageName = packageName;
		this.version = version;
		this.apkPath = apkPath;
	}

	@Override
	public void run() {
		boolean result = false;
		try {
			result = service.silentInstall(packageName, version, apkPath);
		} catch (Exception e) {
			DebugLog.error("NetworkRemoteService", "AppInstallTask", e);
		}

		DebugLog.debug("NetworkRemoteService", "AppInstallTask,installed="
				+ result);

		// A thrown exception leaves result false, so both errors and refusals fall back to the
		// manual installer.
		if (!result) {
			Intent i = new Intent();
			// This flag is required when starting an activity from a context that is not an
			// activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			// 配置Uri和mimetype
			i.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			service.startActivity(i);
		}
	}
}
