package tv.brivato.android;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import tv.brivato.android.components.mediaplayer.PlaybackService;
import tv.brivato.android.services.RemoteService;

/**
 * The host's part that Robolectric leaves out: Robolectric uses this class in place of
 * {@link JApplication} (its "Test" + name rule) and, like Android, creates the download service
 * and the players' playback service and hands their binders to the app's {@code bindService} before the connection is delivered.
 */
public class TestJApplication extends JApplication {
    public static RemoteService remoteService;
    public static PlaybackService playbackService;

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
            }
        });
        // The players' playback service, bound the same way.
        final PlaybackService playback = new PlaybackService();
        playbackService = playback;
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(this, PlaybackService.class), new ComponentName(this, PlaybackService.class),
                playback.onBind(null));
        ServiceController.of(playback, new Intent(this, PlaybackService.class)).create();
        super.onCreate();
    }
}
