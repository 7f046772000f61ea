/*
 * OilRecord that also carries a list of OilGroup entries, a total and a note. The five-argument
 * constructor leaves groups null and size at 0, so groups are attached separately through
 * setGroups.
 */
package tv.brivato.android.entities.oil.model;

import java.util.List;

public class OilCategory extends OilRecord {
    private List<OilGroup> groups;

    private int total;

    private String note;

    public OilCategory() {

    }

    public OilCategory(String name, String label, int count, int total, String note) {
        this.name = name;
        this.label = label;
        this.count = count;

        this.total = total;
        this.note = note;
    }

    public List<OilGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<OilGroup> groups) {
        this.groups = groups;
    }

    public int getTotal() {
        return total;
    }
}
