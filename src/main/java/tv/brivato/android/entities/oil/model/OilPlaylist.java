/*
 * OilRecord with no fields of its own; its constructor sets the inherited name, label, count and
 * size.
 */
package tv.brivato.android.entities.oil.model;

public class OilPlaylist extends OilRecord {
    public OilPlaylist() {
    }

    public OilPlaylist(String name, String label, int count, long size) {
        this.name = name;
        this.label = label;
        this.count = count;
        this.size = size;
    }
}
