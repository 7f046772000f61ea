package tv.brivato.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import tv.brivato.android.components.mediaplayer.PlaybackService;
import tv.brivato.android.modules.hotspot.WebServerService;
import tv.brivato.android.services.RemoteService;

/**
 * The host's part that Robolectric leaves out: Robolectric uses this class in place of
 * {@link JApplication} (its "Test" + name rule) and, like Android, creates the services that the
 * app binds and hands their binders to the app's {@code bindService} calls. The download service
 * is bound from {@link JApplication#onCreate}, so its binder is in place before that runs.
 */
public class TestJApplication extends JApplication {
    public static RemoteService remoteService;

    @Override
    public void onCreate() {
        final RemoteService service = new RemoteService();
        remoteService = service;
        serve(RemoteService.class, service.onBind(null));
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                create(service);
                serve(WebServerService.class, create(new WebServerService()).onBind(null));
                serve(PlaybackService.class, create(new PlaybackService()).onBind(null));
            }
        });
        super.onCreate();
    }

    private <T extends Service> T create(T service) {
        return ServiceController.of(service, new Intent(this, service.getClass())).create().get();
    }

    private void serve(Class<? extends Service> type, android.os.IBinder binder) {
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, type), binder);
    }
}
