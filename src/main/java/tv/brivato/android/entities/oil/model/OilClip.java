/*
 * A clip's name and long duration; setters fill both, and duration is read back through its
 * getter.
 */
package tv.brivato.android.entities.oil.model;

public class OilClip {
    private String name;

    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
