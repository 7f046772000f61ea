/*
 * A single no-argument callback, named for signalling that loading has finished.
 */
package tv.brivato.android.main.player;

public interface DataLoadListener {
    void loaded();
}
