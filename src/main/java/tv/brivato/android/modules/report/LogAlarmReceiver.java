/*
 * Drives periodic log uploads through AlarmManager. scheduleAlarm registers a repeating wakeup
 * broadcast aimed back at this receiver, and onReceive passes each matching broadcast to
 * ReportDispatcher.uploadLogs with isAlarmRunning set to true. cancelAlarm rebuilds the same
 * PendingIntent so the system can match and drop the existing alarm, and restartAlarm runs the two
 * in that order.
 */
package tv.brivato.android.modules.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import tv.brivato.android.modules.log.DebugLog;

public class LogAlarmReceiver extends BroadcastReceiver {
    /**
     * Repeat period in milliseconds: 600000 ms is 10 minutes. It is public and mutable, and a new
     * value only takes effect on the next scheduleAlarm or restartAlarm.
     */
    public static long intervalMillis = 600000L;

    public static void scheduleAlarm(Context context) {
        if (context == null) return;

        Intent alarmIntent = new Intent(context, LogAlarmReceiver.class);
        alarmIntent.setAction("tv.brivato.android.action_send");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        // The first trigger is the current elapsed realtime, so the first broadcast fires right
        // away and then repeats every intervalMillis. ELAPSED_REALTIME_WAKEUP counts time since
        // boot, including sleep, and wakes the device.
        long firstTime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, intervalMillis, pending);
    }

    public static void cancelAlarm(Context context) {
        if (context == null) return;

        Intent alarmIntent = new Intent(context, LogAlarmReceiver.class);
        alarmIntent.setAction("tv.brivato.android.action_send");
        // This intent must match the one in scheduleAlarm (same component, same action, request
        // code 0), or cancel finds no alarm to remove.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending);
    }

    public static void restartAlarm(Context context) {
        cancelAlarm(context);
        scheduleAlarm(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        DebugLog.debug("StatisticsAlarmReceiver", "onReceive==action==" + action);
        // start upload job
        if ("tv.brivato.android.action_send".equals(action)) {
            DebugLog.debug("StatisticsAlarmReceiver", "upload data");
            ReportDispatcher.uploadLogs(context, true);
        }
    }

}
