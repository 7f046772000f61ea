package tv.brivato.android.components.oil;

/**
 * Told when a whole oil run starts and when it stops; registered through
 * OilManager.addProgressListener.
 */
public interface OilStateListener2 {
    public void onOilStarted();

    /**
     * Called on the binder thread at the end of every run, whatever the reason code.
     */
    public void onOilStopped();
}
