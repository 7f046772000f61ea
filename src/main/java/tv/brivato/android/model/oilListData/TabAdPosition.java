/*
 * Holds two AdCode values, one for the top slot and one for the bottom, each null until its setter
 * runs.
 */
package tv.brivato.android.model.oilListData;

public class TabAdPosition {

    private AdCode bottom;
    private AdCode top;

    public AdCode getBottom() {
        return bottom;
    }

    public AdCode getTop() {
        return top;
    }

    public void setBottom(AdCode bottom) {
        this.bottom = bottom;
    }

    public void setTop(AdCode top) {
        this.top = top;
    }
}
