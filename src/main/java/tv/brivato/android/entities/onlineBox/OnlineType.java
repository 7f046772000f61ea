/*
 * A type filter entry that adds its OnlineArea children to the common filter base, sitting between
 * OnlineFilter and the area categories.
 */
package tv.brivato.android.entities.onlineBox;

import java.util.List;

public class OnlineType extends OnlineFilterBase {
    private List<OnlineArea> areas;

    public List<OnlineArea> getAreas() {
        return areas;
    }

    public void setAreas(List<OnlineArea> areas) {
        this.areas = areas;
    }
}
