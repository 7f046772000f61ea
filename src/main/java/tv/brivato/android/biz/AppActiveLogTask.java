/*
 * Runnable that saves an event log for a package whose version name can be read, then triggers a
 * log upload. It uses the owning LogBiz only for its context, and the caller-supplied extra string
 * becomes the event's first data field.
 */
package tv.brivato.android.biz;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.EventLogData;
import tv.brivato.android.utils.AppInfoUtil;

class AppActiveLogTask implements Runnable {
    final LogBiz biz;
    final String packageName;
    final String extra;

    AppActiveLogTask(LogBiz biz, String packageName,String extra) {
        this.biz = biz;
        this.packageName = packageName;
        this.extra = extra;
    }

    public void run() {
        DebugLog.verbose("appInstallLog","APPActiveLog start send");
        String version = AppInfoUtil.getVersionNameByPackage(biz.context,packageName);
        // A null or empty version name skips both the save and the upload.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(version)) {

            EventLogData ld = new EventLogData(biz.context, extra, "6",packageName,version);
            ReportDispatcher.saveLog(biz.context, ld);

            // Waits 500 ms after saving before starting the upload. Any exception from the sleep,
            // including an interrupt, is ignored and the upload still runs.
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }

            ReportDispatcher.uploadLogs(biz.context, false);
        }
    }
}
