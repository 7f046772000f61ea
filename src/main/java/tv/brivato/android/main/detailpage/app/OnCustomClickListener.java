package tv.brivato.android.main.detailpage.app;

/**
 * Receives a tap (a touch that did not scroll) on a {@link ClickableHorizontalScrollView}.
 */
public interface OnCustomClickListener {
    /**
     * Takes no arguments, so the listener holds any state it needs.
     */
    void onClick();
}
