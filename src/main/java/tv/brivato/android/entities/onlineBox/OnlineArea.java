/*
 * One level of the filter tree: an area is a filter base that also holds its category entries as
 * plain filter bases. Lists are stored and returned by reference.
 */
package tv.brivato.android.entities.onlineBox;

import java.util.List;

public class OnlineArea extends OnlineFilterBase {
    private List<OnlineFilterBase> cates;

    public List<OnlineFilterBase> getCates() {
        return cates;
    }

    public void setCates(List<OnlineFilterBase> cates) {
        this.cates = cates;
    }
}
