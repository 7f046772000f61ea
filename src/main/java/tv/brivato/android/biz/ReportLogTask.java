/*
 * Runnable that saves a PvLogData entry, waits half a second and triggers an upload. It does so
 * only when the entry is non-null and its recordPlayTime check returns true.
 */
package tv.brivato.android.biz;

import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.PvLogData;

class ReportLogTask implements Runnable {
    final LogBiz biz;
    final PvLogData logData;

    ReportLogTask(LogBiz biz, PvLogData ld) {
        this.biz = biz;
        logData = ld;
    }

    public void run() {
        if(logData != null && logData.recordPlayTime()) {
            ReportDispatcher.saveLog(biz.context, logData);

            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }

            ReportDispatcher.uploadLogs(biz.context, false);
        }
    }
}
