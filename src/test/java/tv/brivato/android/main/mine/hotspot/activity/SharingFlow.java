package tv.brivato.android.main.mine.hotspot.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;
import tv.brivato.android.modules.storage.StorageManager;

/** Steps the sharing tests take through the app's own screens and storage. */
final class SharingFlow {

    /**
     * The class holds only static steps and is never instantiated.
     */
    private SharingFlow() {
    }

    /** From the app's start: Mine tab, the share entry, the share hub. */
    static HotSpotSelectActivity openHub() throws Exception {
        Activity main = Launcher.startApp();
        main.findViewById(R.id.mine_tab).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.my_share_hostpot).performClick();
        // The hub's intent is taken from the activities started and built into a resumed activity.
        Intent hub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HotSpotSelectActivity select = Robolectric.buildActivity(HotSpotSelectActivity.class, hub).setup().get();
        // Idling runs the work the hub posted while starting, before it is used.
        ShadowLooper.idleMainLooper();
        return select;
    }

    /**
     * From the hub: Share, select all of the count of resources listed, Share; returns the sender
     * screen once it shows the access point open (its Stop button).
     */
    static PhoneShareApkActivity shareAll(HotSpotSelectActivity hub, int count) throws Exception {
        hub.findViewById(R.id.hot_spot_share).performClick();
        HotSpotResourceActivity picker = follow(hub, HotSpotResourceActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.lsv_resource_list);
        // This waits up to 10 s until exactly count resources are listed, so that select all
        // covers all of them.
        await(() -> list.getAdapter().getCount() == count, 10);
        picker.findViewById(R.id.btn_resource_select_all).performClick();
        picker.findViewById(R.id.btn_resource_share).performClick();
        PhoneShareApkActivity sender = follow(picker, PhoneShareApkActivity.class);
        // The Stop button shows once the access point is open. This waits up to 30 s.
        await(() -> sender.findViewById(R.id.stop_button) != null, 30);
        return sender;
    }

    /** Opens the next activity the given one started; its window gets focus as it shows. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent, or one for another screen, fails with the intent that was actually
        // started.
        if (null == intent || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + intent);
        }
        // setup() takes the activity through resume, and focus is then given as a shown window has
        // it.
        T activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A file of the given size written on the storage volume the app reads and added to the
     * local files the way the local-file screen adds one; returns its path.
     */
    static String addLocalFile(String name, int size) throws Exception {
        File dir = new File(StorageManager.getInstance().getAvailableVolume(StorageManager.VolumeOpt.WRITE)
                .getRootPath(), "Movies");
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte holds a position-dependent value, so a wrong offset in a range or copy
            // shows up. For example, byte 1000 holds (byte) 7000 = 88.
            bytes[i] = (byte) (i * 7);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        new LocalFileService(RuntimeEnvironment.getApplication()).addFileIfAbsent(file.getPath());
        Thread.sleep(2); // the app names a local file by the millisecond it was added
        return file.getPath();
    }

    /** The id the app gave the local file at the path. */
    static String localFileId(String path) {
        return new LocalFileService(RuntimeEnvironment.getApplication()).findByPath(path).getId();
    }

    /** The body of a GET to the sender's server, at the address the receiver uses. */
    static String get(String path) throws Exception {
        // This is the same loopback address and port 8888 the receiver uses.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8888" + path).openConnection();
        // getInputStream throws for error statuses, so only bodies of successful answers are
        // returned.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Whether something listens on the sharing port at the receiver's address. */
    static boolean listening() {
        // A refused connection counts as not listening.
        try (Socket socket = new Socket("127.0.0.1", 8888)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The text of the app's latest toast (a bottom toast with its own view), or null. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (null == toast) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Idles the main looper until the condition holds or the time runs out. */
    static void await(Callable<Boolean> condition, long seconds) throws Exception {
        // nanoTime is used because it gives a deadline unaffected by wall-clock changes.
        long end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos();
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets background threads progress, and the idle then runs whatever they
            // posted to the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
