/*
 * Indexed list of OilClip entries, the level below OilGroup; clips stays null until setClips is
 * called.
 */
package tv.brivato.android.entities.oil.model;

import java.util.List;

public class OilSection {
    private int index;
    private List<OilClip> clips;

    public int getIndex() {
        return index;
    }

    public void setClips(List<OilClip> clips) {
        this.clips = clips;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<OilClip> getClips() {
        return clips;
    }
}
