/*
 * Checks that an alarm repeating every 600000 ms (ten minutes) is already scheduled once the
 * application starts, and that firing it starts LoggerUploadService.
 */
package tv.brivato.android.modules.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import tv.brivato.android.services.LoggerUploadService;

@RunWith(RobolectricTestRunner.class)
public class LogAlarmReceiverTest {

    @Test
    public void theAlarmSetAtStartRepeatsEveryTenMinutesAndStartsTheUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // No alarm is set by the test itself, so this one comes from application start-up.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(600000L, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent, then idling the main looper, runs whatever it
        // targets.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Intent started;
        // Drains the started services until LoggerUploadService or none is left.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !LoggerUploadService.class.getName().equals(started.getComponent().getClassName())) {
            // the download service, started at launch
        }
        // If the queue ran out first, started is null and this line throws, failing the test.
        assertEquals(LoggerUploadService.class.getName(), started.getComponent().getClassName());
    }
}
