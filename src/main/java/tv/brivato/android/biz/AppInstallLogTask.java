/*
 * Runnable that saves an event log for a package once it has both a version name and an app id
 * found through AppBiz, then waits briefly and triggers a log upload.
 */
package tv.brivato.android.biz;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.EventLogData;
import tv.brivato.android.utils.AppInfoUtil;

class AppInstallLogTask implements Runnable {
    final LogBiz biz;
    final String packageName;

    AppInstallLogTask(LogBiz biz, String packageName) {
        this.biz = biz;
        this.packageName = packageName;
    }

    public void run() {
        DebugLog.verbose("appInstallLog","APPInstallLog start send");
        String version = AppInfoUtil.getVersionNameByPackage(biz.context,packageName);
        // A null or empty version name means no app id lookup, no save and no upload.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(version)) {

            AppBiz appBiz = new AppBiz(biz.context);
            String appId = appBiz.getAppIdByPackage(packageName);
            // Without an app id for the package the task ends silently. Here the app id, not a
            // caller-supplied string, fills the event's first data field.
            if(appId != null) {
                EventLogData ld = new EventLogData(biz.context, appId, "5",packageName,version);
                ReportDispatcher.saveLog(biz.context, ld);

                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }

                ReportDispatcher.uploadLogs(biz.context, false);
            }

        }
    }
}
