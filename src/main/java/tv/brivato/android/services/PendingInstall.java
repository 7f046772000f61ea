/*
 * Holds one downloaded APK's package name, version and path, queued by the download receiver when
 * reminders replace immediate installs.
 */
package tv.brivato.android.services;

class PendingInstall {
	final RemoteService service;
	String packageName;
	String version;
	String apkPath;

	PendingInstall(RemoteService service, String packageName, String version, String apkPath) {
		this.service = service;
		this.packageName = packageName;
		this.version = version;
		this.apkPath = apkPath;
	}
}
