/*
 * OilRecord that adds an artist name; the constructor sets it alongside the inherited name, label,
 * count and size.
 */
package tv.brivato.android.entities.oil.model;

public class OilTrack extends OilRecord {

    private String artist;

    public OilTrack() {
    }

    public OilTrack(String name, String label, int count, String artist, long size) {
        this.name = name;
        this.label = label;
        this.count = count;
        this.artist = artist;
        this.size = size;
    }
}
