/*
 * Callbacks for readiness, integer progress and an integer error code.
 */
package tv.brivato.android.components.oil;

public interface OilStateListener {
    public void onReady();

    public void onProgress(int progress);

    public void onError(int errorcode);
}
