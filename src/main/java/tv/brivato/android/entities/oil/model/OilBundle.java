/*
 * Holds a list of OilPart entries together with one size value; size is stored on its own and
 * never derived from the parts.
 */
package tv.brivato.android.entities.oil.model;

import java.util.List;

public class OilBundle {
    private List<OilPart> parts;
    private long size;

    public List<OilPart> getParts() {
        return parts;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setParts(List<OilPart> parts) {
        this.parts = parts;
    }

    public long getSize() {
        return size;
    }
}
