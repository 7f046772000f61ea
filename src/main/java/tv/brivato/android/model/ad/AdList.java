package tv.brivato.android.model.ad;

import java.util.List;

/**
 * The ads of one ad slot as the ad server returns them: the slot code and its ad list.
 */
public class AdList {

    /**
     * Code of the ad slot, e.g. the welcome or the native slot.
     */
    private String pcode;
    /**
     * This is null when the response carries no ad list.
     */
    private List<AdContent> ml;

    public String getPcode() {
        return pcode;
    }

    public List<AdContent> getMl() {
        return ml;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setMl(List<AdContent> ml) {
        this.ml = ml;
    }
}
