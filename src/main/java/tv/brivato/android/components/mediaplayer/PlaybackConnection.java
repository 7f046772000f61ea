/*
 * ServiceConnection for PlaybackServiceClient. It turns a connected binder into a PlaybackService
 * and passes it to the client's callback, and it relays disconnects.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import tv.brivato.android.modules.log.DebugLog;

class PlaybackConnection implements ServiceConnection {

    final PlaybackServiceClient client;

    PlaybackConnection(PlaybackServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DebugLog.debug("PlaybackService.Client", "Service Connected");
        // A connection that arrives after unbind has cleared bound is ignored. A binder that
        // fromBinder returns null for is dropped as well.
        if (client.bound) {
            PlaybackService binder = PlaybackService.fromBinder(service);
            if (binder != null) {
                client.callback.onConnected(binder);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DebugLog.debug("PlaybackService.Client", "Service Disconnected");
        client.callback.onDisconnected();
    }

}
