package tv.brivato.android.modules.hotspot.server.core;

/**
 * Told when a response starts being written to the client, and whether the whole response was
 * written or the transfer failed (for example because the client closed the connection).
 */
public interface ResponseCallback {

    void responseFailure();

    /**
     * Called once writing begins; success or failure then reports how the transfer ended.
     */
    void responseStart();

    void responseSuccess();
}
