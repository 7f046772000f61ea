/*
 * Callback contract for ad countdown progress updates and for pause and resume notifications.
 */
package tv.brivato.android.components.mediaplayer;

public interface AdTimerCallback {
    void onAdProgress(int progress);

    void onAdPause();

    void onAdResume();
}
