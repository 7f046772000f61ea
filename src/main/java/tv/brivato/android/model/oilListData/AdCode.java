package tv.brivato.android.model.oilListData;

/**
 * One ad slot of a channel tab, given by the ad code to show there.
 */
public class AdCode {
    /**
     * Null when the JSON gives no code.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
