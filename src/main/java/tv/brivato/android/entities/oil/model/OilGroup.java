/*
 * Named group of OilSection entries; the sections list is stored by reference and stays null until
 * setSections is called.
 */
package tv.brivato.android.entities.oil.model;

import java.util.List;

public class OilGroup {
    private String name;
    private List<OilSection> sections;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSections(List<OilSection> sections) {
        this.sections = sections;
    }

    public List<OilSection> getSections() {
        return sections;
    }
}
