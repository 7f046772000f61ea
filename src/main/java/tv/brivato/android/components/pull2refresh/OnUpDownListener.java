package tv.brivato.android.components.pull2refresh;

/**
 * Told by a pull-to-refresh list when its scroll direction changes, so a screen can show its bars
 * while the user scrolls back up and hide them while reading on.
 */
public interface OnUpDownListener {

    /**
     * Called on each scroll event where the first visible row index went down.
     */
    void showBars();

    void hideBars();
}
