package tv.brivato.android.main.mine.oillist;

/**
 * Single-method callback that reports a selection change as one boolean flag.
 */
public interface OnSelectionChangedListener {

    public void onSelectionChanged(boolean flag);
}
