/*
 * Implemented by the host activity; the fragment calls it on entering edit mode.
 */
package tv.brivato.android.main.mine.oillist;

public interface OnEditModeListener {
    void onEditModeChanged(boolean flag);
}
