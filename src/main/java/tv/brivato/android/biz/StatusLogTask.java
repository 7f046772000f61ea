/*
 * Saves an already-built VideoViewLogData through ReportDispatcher on a background thread, waits
 * half a second, then requests an upload of stored logs.
 */
package tv.brivato.android.biz;

import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.VideoViewLogData;

class StatusLogTask implements Runnable {

	final VideoViewLogData statusLog;
	final LogBiz logBiz;

	StatusLogTask(LogBiz logBiz, VideoViewLogData statusLog) {
		this.logBiz = logBiz;
		this.statusLog = statusLog;
	}

	@Override
	public void run() {
		ReportDispatcher.saveLog(this.logBiz.context, this.statusLog);
		try {
			Thread.sleep(500L);
		} catch (final Exception ex) {
		}
		ReportDispatcher.uploadLogs(this.logBiz.context, false);
	}
}
