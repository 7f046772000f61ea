/*
 * Top of the filter tree: each type holds areas, and each area holds categories, while years is a
 * flat list of base entries. Lists are kept as given, so null stays null.
 */
package tv.brivato.android.entities.onlineBox;

import java.util.List;

public class OnlineFilter {
    private List<OnlineType> types;
    private List<OnlineFilterBase> years;

    public List<OnlineType> getTypes() {
        return types;
    }

    public List<OnlineFilterBase> getYears() {
        return years;
    }

    public void setTypes(List<OnlineType> types) {
        this.types = types;
    }

    public void setYears(List<OnlineFilterBase> years) {
        this.years = years;
    }
}
