/*
 * Notified when an ad becomes visible and again when it is hidden.
 */
package tv.brivato.android.components.mediaplayer;

public interface PlaybackAdCallback {
    void onAdShown();

    void onAdHidden();
}
