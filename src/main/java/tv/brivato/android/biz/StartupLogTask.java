/*
 * Runs at app start and keeps reporting state in LogBiz's preferences. When the version name
 * differs from the stored one, it records the new version, derives channel ids and reports log
 * type "2". Independently, the first run of each formatted day reports "1" and stores that day,
 * while later runs on the same day only trigger an upload.
 */
package tv.brivato.android.biz;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.utils.AppInfoUtil;
import tv.brivato.android.utils.DateUtil;

class StartupLogTask implements Runnable {
	final LogBiz biz;

	StartupLogTask(LogBiz biz) {
		this.biz = biz;
	}

	@Override
	public void run() {
		String appName = AppInfoUtil.getVersionName(biz.context);
		if (appName != null
				&& !appName.equals(biz.preferences.getString(
						"KEY_LAST_VERSION", null))) {
			biz.preferences.putString("KEY_LAST_VERSION", appName);
			String channel = biz.preferences.getString("MAC_FID", "");
			String appChannel = AppInfoUtil.getChannel(biz.context);
			if ("".equals(appChannel))
				appChannel = "A0000";

			DebugLog.debug("PrepareLogData", "startRemoteService"
					+ appChannel);
			DebugLog.debug("PrepareLogData", "startRemoteService" + channel);

			// KEY_FID prefers the MAC_FID preference and falls back to the app channel, which is
			// A0000 when empty. KEY_OFID is written only while still empty, so it keeps the first
			// channel seen.
			if ("".equals(channel)) {
				biz.preferences.putString("KEY_FID", appChannel);
			} else {
				biz.preferences.putString("KEY_FID", channel);
			}

			if (biz.preferences.getString("KEY_OFID", "").isEmpty()) {
				biz.preferences.putString("KEY_OFID", appChannel);
			}

			// KEY_UFID is set only while no open day has been recorded and no UFID is stored. Its
			// value is the suffix of the APK entry starting with "META-INF/ufid_".
			if (biz.preferences
					.getString("KEY_LAST_OPEN_APPLICATION", "")
					.isEmpty()
					&& biz.preferences.getString("KEY_UFID", "")
							.isEmpty()) {
				String ufidSuffix = AppInfoUtil.getApkEntrySuffix(
						biz.context, "META-INF/ufid_");
				biz.preferences.putString("KEY_UFID", ufidSuffix);
			}

			biz.reportLog("2");
		}

		// Days are compared as formatted strings, so the "1" report fires at most once per
		// formatted day. The day is stored only after reportLog has been called.
		String logState = DateUtil.formatDay(System.currentTimeMillis());
		if (!logState.equals(biz.preferences.getString(
				"KEY_LAST_OPEN_APPLICATION", ""))) {
			biz.reportLog("1");
			biz.preferences.putString("KEY_LAST_OPEN_APPLICATION",
					logState);
		} else {
			ReportDispatcher.uploadLogs(biz.context, false);
		}
	}
}
