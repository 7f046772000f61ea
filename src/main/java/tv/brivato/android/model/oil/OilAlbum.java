/*
 * Holds an album id, an hdType string and a map from Integer keys to OilEpisode values, with plain
 * getters and setters and no checks.
 */
package tv.brivato.android.model.oil;

import java.util.Map;

public class OilAlbum {
    private String aid;
    private String hdType;
    /**
     * Stored and returned as the same reference, so edits through the getter's map show up here.
     */
    private Map<Integer, OilEpisode> oilEpisodes;

    public String getAid() {
        return aid;
    }

    public String getHdType() {
        return hdType;
    }

    public Map<Integer, OilEpisode> getOilEpisodes() {
        return oilEpisodes;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setHdType(String hdType) {
        this.hdType = hdType;
    }

    public void setOilEpisodes(Map<Integer, OilEpisode> oilEpisodes) {
        this.oilEpisodes = oilEpisodes;
    }
}
