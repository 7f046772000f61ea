/*
 * Binds to PlaybackService and reports the result through PlaybackServiceCallback, by way of
 * PlaybackConnection. bind must not be called twice without an unbind in between. bound holds the
 * result of bindService, so a failed bind leaves it false and allows another try.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * The client to perform binding/unbinding to background player service.
 */
public class PlaybackServiceClient {

    private final Context context;
    final PlaybackServiceCallback callback;
    boolean bound = false;

    private final ServiceConnection connection = new PlaybackConnection(this);

    public PlaybackServiceClient(Context context, PlaybackServiceCallback callback) {
        // Both arguments are required, because PlaybackConnection uses callback on every
        // connection event.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Context and callback can't be null");
        }

        this.context = context;
        this.callback = callback;
    }

    /**
     * Create a starting intent.
     */
    private static Intent createIntent(Context context) {
        return new Intent(context, PlaybackService.class);
    }

    /**
     * Bind the player service.
     */
    public void bind() {
        if (bound) {
            throw new IllegalStateException("already connected");
        }

        // Start binding progress.
        bound = context.bindService(createIntent(context), connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (bound) {
            // bound is cleared before unbindService so that PlaybackConnection drops any
            // onServiceConnected that still arrives. A second unbind does nothing.
            bound = false;
            context.unbindService(connection);
        }
    }

}
