package tv.brivato.android.model.ad;

/**
 * One ad of an ad slot, read from the ad server's JSON (and stored as JSON for the welcome ad).
 * Times are in seconds. The JSON keys are the field names, including "packgeName" as spelled.
 */
public class AdContent {

    /**
     * Id of the ad campaign, reported in the ad logs together with mid.
     */
    private String aid;
    /**
     * Id of this ad material; it also names the ad's download folder.
     */
    private String mid;
    /**
     * This field is mapped to the JSON key "title".
     */
    private String title;
    /**
     * Address opened when the ad is tapped.
     */
    private String click;
    /**
     * Image shown for image ads.
     */
    private String img;
    /**
     * Media shown by the player ads (image or video address).
     */
    private String src;
    /**
     * Media type: 1 is a video ad, anything else an image.
     */
    private int mt;
    /**
     * What a tap does; passed to the ad detail screen as "type".
     */
    private int type;
    /**
     * How long a player ad is shown, in seconds.
     */
    private int duration;
    /**
     * This is the end of the ad's run in seconds, like the other times. NativeAd copies it so
     * expired rows can be dropped.
     */
    private long endDate;
    /**
     * Id of the resource (e.g. an app) the ad offers for download.
     */
    private String resId;
    /**
     * This field is a long, so a size past the int range still fits.
     */
    private long resSize;
    /**
     * The resource detail is kept as raw JSON text and is not parsed here.
     */
    private String resDetailJson;
    /**
     * The field is spelled as the JSON key, so renaming it or its accessors breaks the mapping.
     */
    private String packgeName;

    public String getAid() {
        return aid;
    }

    public String getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getClick() {
        return click;
    }

    public String getImg() {
        return img;
    }

    public String getSrc() {
        return src;
    }

    public int getMt() {
        return mt;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getResId() {
        return resId;
    }

    public long getResSize() {
        return resSize;
    }

    public String getResDetailJson() {
        return resDetailJson;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResSize(long resSize) {
        this.resSize = resSize;
    }

    public void setResDetailJson(String resDetailJson) {
        this.resDetailJson = resDetailJson;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }
}
