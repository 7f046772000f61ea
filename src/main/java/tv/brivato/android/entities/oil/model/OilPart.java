/*
 * Named part of an OilBundle with a count and a size, all filled through setters; only the name
 * has a getter.
 */
package tv.brivato.android.entities.oil.model;

public class OilPart {
    private String name;

    private int count;

    private long size;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }
}
