/*
 * Groups two ad lists that Jackson reads from the JSON keys ch_pos (TabAd entries, each tied to a
 * channel id) and rec_pos (RecomendAd entries); ResourceList holds one as its ad.
 */
package tv.brivato.android.model.oilListData;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class OilAd {
    @JsonProperty("ch_pos")
    private List<TabAd> chPos;
    @JsonProperty("rec_pos")
    private List<RecomendAd> recPos;

    public List<TabAd> getChPos() {
        return chPos;
    }

    public List<RecomendAd> getRecPos() {
        return recPos;
    }

    public void setChPos(List<TabAd> chPos) {
        this.chPos = chPos;
    }

    public void setRecPos(List<RecomendAd> recPos) {
        this.recPos = recPos;
    }
}
