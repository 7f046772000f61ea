package tv.brivato.android;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import tv.brivato.android.modules.hotspot.WebServerService;
import tv.brivato.android.services.RemoteService;

/**
 * The host's part that Robolectric leaves out: Robolectric uses this class in place of
 * {@link JApplication} (its "Test" + name rule) and, like Android, creates the download service
 * and hands its binder to the app's {@code bindService} before the connection is delivered; the
 * hotspot web server service (bound by the Mine tab) is created and handed over the same way.
 */
public class TestJApplication extends JApplication {
    public static RemoteService remoteService;

    @Override
    public void onCreate() {
        final RemoteService service = new RemoteService();
        remoteService = service;
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, RemoteService.class), service.onBind(null));
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ServiceController.of(service, new Intent(TestJApplication.this, RemoteService.class)).create();
                WebServerService webServer = ServiceController.of(new WebServerService(),
                        new Intent(TestJApplication.this, WebServerService.class)).create().get();
                Shadows.shadowOf(TestJApplication.this).setComponentNameAndServiceForBindService(
                        new ComponentName(TestJApplication.this, WebServerService.class), webServer.onBind(null));
            }
        });
        super.onCreate();
    }
}
