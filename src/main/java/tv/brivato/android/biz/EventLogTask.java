/*
 * Records a search-type log on a background thread: it wraps action, source and detail in
 * SearchLogData, saves it through ReportDispatcher, pauses half a second, then requests an upload
 * with the false flag.
 */
package tv.brivato.android.biz;

import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.SearchLogData;

class EventLogTask implements Runnable {

	final String action;
	final String source;
	final String detail;
	final LogBiz logBiz;

	EventLogTask(LogBiz logBiz, String action, String source, String detail) {
		this.logBiz = logBiz;
		this.action = action;
		this.source = source;
		this.detail = detail;
	}

	@Override
	public void run() {
		final SearchLogData log = new SearchLogData(this.logBiz.context, this.action, this.source, this.detail);
		ReportDispatcher.saveLog(this.logBiz.context, log);
		// Give the saved entry a moment before triggering the upload
		try {
			Thread.sleep(500L);
		} catch (final Exception ex) {
		}
		ReportDispatcher.uploadLogs(this.logBiz.context, false);
	}
}
