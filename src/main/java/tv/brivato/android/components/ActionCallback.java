package tv.brivato.android.components;

/**
 * Told when a {@link ProgressButton} is clicked.
 */
public interface ActionCallback {

    /**
     * Called only while the button is enabled.
     */
    void onClick();
}
