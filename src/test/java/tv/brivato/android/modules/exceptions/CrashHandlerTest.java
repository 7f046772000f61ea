/*
 * Checks that the default uncaught-exception handler appends the exception to CrashHandler.txt in
 * the app's files folder. The file is deleted before and after the test, so its content comes from
 * this one call.
 */
package tv.brivato.android.modules.exceptions;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /** Where the app writes crashes on a phone; the host gives it the phone's folder. */
    private final File crashFile = new File("/data/data/tv.brivato.android/files/CrashHandler.txt");

    @After
    public void removeCrashFile() {
        // Runs even when the assertion fails, so the next test does not read an old crash.
        crashFile.delete();
    }

    @Test
    public void uncaughtExceptionIsAppendedToTheCrashFile() throws Exception {
        // The handler writes into this folder, so it is made first.
        crashFile.getParentFile().mkdirs();
        crashFile.delete();
        // The handler is called directly on this thread; nothing is actually thrown.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        String written = new String(Files.readAllBytes(crashFile.toPath()), StandardCharsets.UTF_8);
        // The file's text is the assertion message, so a failure shows what was actually written.
        assertTrue(written, written.contains("[]java.lang.IllegalStateException: boom"));
    }
}
