/*
 * Runnable that wraps a category and a content string in a DurationLogData, saves it, waits half a
 * second and triggers a log upload. Unlike the other log tasks here, it has no precondition and
 * always saves.
 */
package tv.brivato.android.biz;

import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.DurationLogData;

class SendLogTask implements Runnable {
    final LogBiz biz;
    final String logCategory, logContent;

    SendLogTask(LogBiz biz, String logCategory, String logContent) {
        this.biz = biz;
        this.logCategory = logCategory;
        this.logContent = logContent;
    }

    public void run() {
        DurationLogData ld = new DurationLogData(biz.context, logCategory,
                logContent);
        ReportDispatcher.saveLog(biz.context, ld);

        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }

        ReportDispatcher.uploadLogs(biz.context, false);
    }
}
