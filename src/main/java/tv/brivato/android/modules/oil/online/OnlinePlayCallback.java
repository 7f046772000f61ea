package tv.brivato.android.modules.oil.online;

/**
 * Reports online play progress as an int per step.
 */
public interface OnlinePlayCallback {

    /**
     * Callback ,the progress in each motion
     *
     * @param Progress , progress of each motion
     */
    public void progress(int Progress);
}
