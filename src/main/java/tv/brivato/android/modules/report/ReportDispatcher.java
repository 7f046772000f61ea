/*
 * Routes log records to background services. saveLog serializes a LogData through LogBiz and
 * passes the text and the record's timestamp to LoggerSaveService. uploadLogs starts
 * LoggerUploadService only when the network is usable.
 */
package tv.brivato.android.modules.report;

import android.content.Context;
import android.content.Intent;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.modules.report.logData.LogData;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.services.LoggerSaveService;
import tv.brivato.android.services.LoggerUploadService;

public class ReportDispatcher {

    public static void saveLog(Context context, LogData logData) {
        Intent saveIntent = new Intent(context, LoggerSaveService.class);
        String jsonStr = LogBiz.getInstance(context).buildQueryString(logData);
        saveIntent.putExtra("data", jsonStr);
        saveIntent.putExtra("time", logData.getTimestamp());
        context.startService(saveIntent);
    }

    /**
     * isAlarmRunning is true when called from LogAlarmReceiver. With no usable network, an
     * alarm-driven call does nothing because the repeating alarm will fire again. Any other
     * offline call restarts the alarm so a later upload is attempted; for example, uploadLogs(ctx,
     * false) while offline runs restartAlarm.
     */
    public static void uploadLogs(Context context, boolean isAlarmRunning) {
        if (NetworkUtils.isUsableNetwork(context)) {
            // start upload service
            Intent uploadIntent = new Intent(context, LoggerUploadService.class);
            uploadIntent.putExtra("isAlarmRunning", isAlarmRunning);
            context.startService(uploadIntent);
        } else if (!isAlarmRunning) {
            // restart alarm
            LogAlarmReceiver.restartAlarm(context);
        }
    }
}
