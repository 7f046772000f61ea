package tv.brivato.android.main.detailpage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;

import tv.brivato.android.modules.storage.JFile;

/** Test data set-up shared by the detail-page and ad tests. */
public final class Seed {
    private Seed() {
    }

    /**
     * Robolectric reports the phone's storage as removed; this mounts it and tells the app the way
     * Android does, so StorageManager detects the volume again.
     */
    public static void mountStorage(Context ctx) {
        // Set the state before the broadcast so receivers that read it see the storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        // Idle the looper so the receivers have run before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes bytes into a file the app's biz placed (creating its folders). */
    public static File write(JFile f, byte[] bytes) throws IOException {
        File file = f.getFile();
        // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
        // below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Idles the main looper in small steps until the condition holds (background tasks). */
    public static void waitFor(BooleanSupplier done) {
        // The limit is 10 s. On timeout, or on interrupt, this returns silently, so callers must
        // assert the condition afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // 20 ms of looper time per step lets delayed posts fire, and the real sleep gives
            // background threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Text of the last toast: the app's bottom toast carries it in its own view. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast without a custom view carries its text in ShadowToast. The app's own toast keeps
        // it in toast_text.
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return ((android.widget.TextView) toast.getView().findViewById(tv.brivato.android.R.id.toast_text))
                .getText().toString();
    }

    /**
     * The app's two biz generations (OilResourceBase, BaseBiz) each keep one static database
     * helper, built for the first application of the JVM. On a phone that is the only one; here
     * every test has its own application and data folder, so the flags are cleared to let both
     * open this test's database, as the app does once per process.
     */
    public static void freshDatabases() throws ReflectiveOperationException {
        for (Class<?> base : new Class<?>[] {tv.brivato.android.biz.OilResourceBase.class,
                tv.brivato.android.biz.BaseBiz.class}) {
            // getDeclaredField throws if "initial" is renamed, so a rename fails here loudly.
            java.lang.reflect.Field initial = base.getDeclaredField("initial");
            initial.setAccessible(true);
            // The field is static, so the receiver is null.
            initial.setBoolean(null, false);
        }
    }
}
