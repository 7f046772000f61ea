/*
 * OilRecord subtype that adds a subtitle; its full constructor fills the inherited name, label,
 * count and size directly.
 */
package tv.brivato.android.entities.oil.model;

public class OilAlbum2 extends OilRecord {

    private String subtitle;

    public OilAlbum2() {
    }

    public OilAlbum2(String name, String label, int count, String subtitle, long size) {
        this.name = name;
        this.label = label;
        this.count = count;
        this.subtitle = subtitle;
        this.size = size;
    }
}
