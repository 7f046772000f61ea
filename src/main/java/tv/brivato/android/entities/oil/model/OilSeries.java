/*
 * OilRecord that adds an integer kind; the four-argument constructor fills the inherited fields
 * and leaves kind at 0 until setKind is called.
 */
package tv.brivato.android.entities.oil.model;

public class OilSeries extends OilRecord {
    private int kind;

    public OilSeries() {
    }

    public OilSeries(String name, String label, int count, long size) {
        this.name = name;
        this.label = label;
        this.count = count;
        this.size = size;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
