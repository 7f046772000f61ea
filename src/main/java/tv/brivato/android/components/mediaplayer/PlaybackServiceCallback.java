/*
 * Receives the PlaybackService once it is bound, and a notice when the connection is lost.
 */
package tv.brivato.android.components.mediaplayer;

public interface PlaybackServiceCallback {
    void onConnected(PlaybackService service);

    void onDisconnected();
}
