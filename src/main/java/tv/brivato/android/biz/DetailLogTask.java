/*
 * Records a click on a background thread: it builds a ClickLogData entry from the resource id,
 * channel info, action and extra, saves it through ReportDispatcher, waits half a second, then
 * requests an upload.
 */
package tv.brivato.android.biz;

import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.ClickLogData;

class DetailLogTask implements Runnable {

	final String resourceId;
	final String action;
	final String extra;
	final LogBiz logBiz;

	DetailLogTask(LogBiz logBiz, String resId, String action, String extra) {
		this.logBiz = logBiz;
		this.resourceId = resId;
		this.action = action;
		this.extra = extra;
	}

	@Override
	public void run() {
		// Channel info stays empty unless the resource id is non-blank, so a null or whitespace id
		// skips the countChannelItems lookup.
		String channelInfo = "";
		if (org.apache.commons.lang3.StringUtils.isNotBlank(this.resourceId)) {
			channelInfo = this.logBiz.countChannelItems(this.resourceId);
		}
		final ClickLogData log = new ClickLogData(this.logBiz.context, this.resourceId, channelInfo, this.action, this.extra);
		ReportDispatcher.saveLog(this.logBiz.context, log);
		try {
			Thread.sleep(500L);
		} catch (final Exception ex) {
		}
		ReportDispatcher.uploadLogs(this.logBiz.context, false);
	}
}
