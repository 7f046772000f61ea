/*
 * One section of a ResourceList: id, title, label and channel, plus its ResourceSummary entries,
 * which Jackson reads from the JSON key list. Three ad code strings for the top, recommended and
 * bottom slots are kept out of JSON and filled only by code through their setters.
 */
package tv.brivato.android.model.oilListData;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WeeklySummary {
    private int id;
    private String title;
    private String label;
    private String channel;
    private List<ResourceSummary> resourceSummaries;
    @JsonIgnore
    private String topAdCode;
    @JsonIgnore
    private String recAdCode;
    @JsonIgnore
    private String bottomAdCode;
    /**
     * Renamed on the field, and isShowTab and setShowTab share its name, so show_tab binds through
     * them as well.
     */
    @JsonProperty("show_tab")
    private boolean showTab;
    @JsonProperty("offline_tips")
    private String offLineTip;
    /**
     * Starts at 1 and keeps that value when a section arrives without res_type.
     */
    @JsonProperty("res_type")
    private int resType = 1;

    public String getBottomAdCode() {
        return bottomAdCode;
    }

    public String getChannel() {
        return channel;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getOffLineTip() {
        return offLineTip;
    }

    public String getRecAdCode() {
        return recAdCode;
    }

    public int getResType() {
        return resType;
    }

    public List<ResourceSummary> getResourceSummaries() {
        return resourceSummaries;
    }

    public String getTitle() {
        return title;
    }

    public String getTopAdCode() {
        return topAdCode;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public void setBottomAdCode(String bottomAdCode) {
        this.bottomAdCode = bottomAdCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOffLineTip(String offLineTip) {
        this.offLineTip = offLineTip;
    }

    public void setRecAdCode(String recAdCode) {
        this.recAdCode = recAdCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * The JSON key list, not the field name, fills resourceSummaries; the list is stored as given
     * and stays null if the key is absent.
     */
    @JsonProperty("list")
    public void setResourceSummaries(List<ResourceSummary> resourceSummaries) {
        this.resourceSummaries = resourceSummaries;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopAdCode(String topAdCode) {
        this.topAdCode = topAdCode;
    }
}
