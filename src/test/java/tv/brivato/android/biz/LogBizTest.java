/*
 * Sends a search log through LogBiz, then polls the services the application started until one
 * targets LoggerSaveService. It then checks that intent's encoded data line and its time extra.
 */
package tv.brivato.android.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.services.LoggerSaveService;

@RunWith(RobolectricTestRunner.class)
public class LogBizTest {

    @Test
    public void searchRecordReachesTheSaveServiceAsOneEncodedLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogBiz.getInstance(app).sendSearchLog("star wars", "12", "0");

        Intent saved = null;
        // Polling gives the record time to arrive: up to 50 passes of 100 ms, 5 s in all. Each
        // pass drains the started-service queue and keeps the first intent aimed at
        // LoggerSaveService.
        for (int i = 0; i < 50 && saved == null; i++) {
            Thread.sleep(100);
            for (Intent started; saved == null && (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (LoggerSaveService.class.getName().equals(started.getComponent().getClassName())) {
                    saved = started;
                }
            }
        }
        assertNotNull("the record reached ReportDispatcher.saveLog", saved);
        assertEquals(LoggerSaveService.class.getName(), saved.getComponent().getClassName());
        String line = saved.getStringExtra("data");
        assertTrue(line, line.contains("data="));
        // The data extra is URL-encoded, so the search text is only found after decoding it as
        // UTF-8.
        assertTrue(line, java.net.URLDecoder.decode(line, "UTF-8").contains("star wars"));
        assertTrue(saved.getLongExtra("time", 0) > 0);
    }
}
