package tv.brivato.android.main.update;

/**
 * Listener of update
 */
public interface UpdateListener {

    /**
     * @param updateType Update type
     */
    void onUpdateAvailable(int updateType);

    void onNoUpdate();

    void onUpdateError();

    /**
     * Called from showUpdateDialog when the network is usable but no pending update item exists.
     */
    void onUpdateStart();

    void onUpdateCancelled();
}
