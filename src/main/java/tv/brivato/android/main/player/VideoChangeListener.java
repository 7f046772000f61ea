/*
 * Callbacks PlayModule invokes after posting a video list and after all playback completes.
 */
package tv.brivato.android.main.player;

public interface VideoChangeListener {
    void changed();

    void completed();
}
