package tv.brivato.android;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.apache.commons.io.FileUtils;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import tv.brivato.android.services.RemoteService;

/**
 * The host's part that Robolectric leaves out: Robolectric uses this class in place of
 * {@link JApplication} (its "Test" + name rule) and, like Android, creates the download service
 * and hands its binder to the app's {@code bindService} before the connection is delivered.
 * Like a phone, it has its external storage mounted (Robolectric's default is "removed"), where
 * the app keeps its downloads and the P2P engine's folder. It also places the native stand-ins (built by stubs/native/build.sh into target/native) in the
 * files dir, in the folders BslSecure, Secure and P2P load them from, where the app would unpack
 * them from its asset archives.
 */
public class TestJApplication extends JApplication {
    public static RemoteService remoteService;

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installNativeLibraries();
        final RemoteService service = new RemoteService();
        remoteService = service;
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, RemoteService.class), service.onBind(null));
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ServiceController.of(service, new Intent(TestJApplication.this, RemoteService.class)).create();
            }
        });
        super.onCreate();
    }

    private void installNativeLibraries() {
        File built = new File("target/native");
        try {
            FileUtils.copyDirectory(built, getFilesDir());
        } catch (IOException e) {
            throw new IllegalStateException("native stand-ins not built in " + built.getAbsolutePath(), e);
        }
    }
}
