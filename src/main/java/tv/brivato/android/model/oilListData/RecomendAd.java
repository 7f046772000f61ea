package tv.brivato.android.model.oilListData;

/**
 * Ad slot in the recommended list: idx is the position the ad is inserted before (an idx equal to
 * the list length puts it at the end) and code is the ad code shown there.
 */
public class RecomendAd {
    /**
     * Insert-before position: 0 puts the ad first, and the list length puts it last.
     */
    private int idx;
    private String code;

    public int getIdx() {
        return idx;
    }

    public String getCode() {
        return code;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
