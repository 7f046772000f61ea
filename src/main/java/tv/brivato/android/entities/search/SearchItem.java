package tv.brivato.android.entities.search;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One hit of the online search. id is the resource id whose prefix gives the channel type; resId,
 * imageid and wid are the numbers poster URLs are built from; resType picks the type badge (1 movie,
 * 2 series, 3 cartoon, 4 variety).
 */
public class SearchItem {
    private String id;
    private String title;
    private long resId;
    /**
     * No annotation, so it maps to the lower-case key "imageid".
     */
    private long imageid;
    private int wid;
    /**
     * Stays 0 when absent, which matches none of the badge values 1 to 4.
     */
    private int resType;

    public String getId() {
        return id;
    }

    /**
     * Accepts both "id" and the upper-case "ID" used by other resource lists.
     */
    @JsonAlias("ID")
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("res_id")
    public long getResId() {
        return resId;
    }

    /**
     * Always written as "res_id", but read from either "res_id" or "resId".
     */
    @JsonProperty("res_id")
    @JsonAlias("resId")
    public void setResId(long resId) {
        this.resId = resId;
    }

    public long getImageid() {
        return imageid;
    }

    public void setImageid(long imageid) {
        this.imageid = imageid;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    @JsonProperty("res_type")
    public int getResType() {
        return resType;
    }

    /**
     * Always written as "res_type", but read from either "res_type" or "resType".
     */
    @JsonProperty("res_type")
    @JsonAlias("resType")
    public void setResType(int resType) {
        this.resType = resType;
    }
}
