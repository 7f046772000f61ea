/*
 * One resource entry inside a WeeklySummary list: ids, title, score, cover, sizes, staff, episodes
 * and app package data read by Jackson, several under renamed keys such as ID, detail_file,
 * res_type, app_type, count and vr. Alongside sit local and display state (play history, oiling,
 * default selection, title row, a Weekly entity) whose fields carry @JsonIgnore and which code
 * sets later. Getters return the stored lists and objects directly.
 */
package tv.brivato.android.model.oilListData;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import tv.brivato.android.entities.db.Weekly;

public class ResourceSummary {
    private String id;
    private int editorId;
    private String title;
    private String score;
    private String cover;
    private int resType;
    private String detailJson;
    private String brief;
    private int role;
    private String aid;
    private List<OilStaff> staff;
    private String oid;
    /**
     * Field, getter and setter all share the name playHistory, so Jackson skips it in both
     * directions and it only holds what setPlayHistory stores.
     */
    @JsonIgnore
    private String playHistory;
    @JsonIgnore
    private boolean isOiling;
    /**
     * Starts at 1 and stays 1 when the JSON has no app_type key, since Jackson only calls
     * setAppType for keys that are present.
     */
    private int appType = 1;
    @JsonProperty("apk_file")
    private String apkFile;
    @JsonProperty("package_name")
    private String packageName;
    @JsonIgnore
    private boolean isDefaultSelect;
    private int selected;
    @JsonIgnore
    private boolean isTitle;
    @JsonIgnore
    private Weekly weekly;
    private long csize;
    /**
     * csize and size are two separate longs; nothing here keeps them related.
     */
    private long size;
    private List<OilEpisodes> episodes;
    /**
     * The JSON key is count, and the value is kept as a String with no parsing.
     */
    @JsonProperty("count")
    private String imageCount;
    private int percent;
    private String offLineTip;
    @JsonProperty("movie_gut")
    private String movieGut;
    /**
     * Carries no annotation, so it binds to the JSON key localHasPart under Jackson's default
     * naming.
     */
    private boolean localHasPart;
    /**
     * Read from the key vr into an int and exposed as getVR; with no setter, Jackson writes the
     * field directly.
     */
    @JsonProperty("vr")
    private int m_iVR;

    public String getAid() {
        return aid;
    }

    public String getApkFile() {
        return apkFile;
    }

    public int getAppType() {
        return appType;
    }

    public String getBrief() {
        return brief;
    }

    public String getCover() {
        return cover;
    }

    public long getCsize() {
        return csize;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public int getEditorId() {
        return editorId;
    }

    public List<OilEpisodes> getEpisodes() {
        return episodes;
    }

    public String getId() {
        return id;
    }

    public String getImageCount() {
        return imageCount;
    }

    public boolean getIsTitle() {
        return isTitle;
    }

    public String getMovieGut() {
        return movieGut;
    }

    public String getOffLineTip() {
        return offLineTip;
    }

    public String getOid() {
        return oid;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPercent() {
        return percent;
    }

    public String getPlayHistory() {
        return playHistory;
    }

    public int getResType() {
        return resType;
    }

    public int getRole() {
        return role;
    }

    public String getScore() {
        return score;
    }

    public int getSelected() {
        return selected;
    }

    public long getSize() {
        return size;
    }

    public List<OilStaff> getStaff() {
        return staff;
    }

    public String getTitle() {
        return title;
    }

    public int getVR() {
        return m_iVR;
    }

    public Weekly getWeekly() {
        return weekly;
    }

    public boolean isDefaultSelect() {
        return isDefaultSelect;
    }

    public boolean isLocalHasPart() {
        return localHasPart;
    }

    public boolean isOiling() {
        return isOiling;
    }

    /**
     * True only when selected is exactly 1: 1 gives true, while 0, 2 or -1 give false.
     */
    public boolean isSelected() {
        return selected == 1;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    @JsonProperty("app_type")
    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCsize(long csize) {
        this.csize = csize;
    }

    public void setDefaultSelect(boolean isDefaultSelect) {
        this.isDefaultSelect = isDefaultSelect;
    }

    /**
     * The JSON key detail_file feeds detailJson; the value is stored as a plain String and not
     * parsed here.
     */
    @JsonProperty("detail_file")
    public void setDetailJson(String detailJson) {
        this.detailJson = detailJson;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    public void setEpisodes(List<OilEpisodes> episodes) {
        this.episodes = episodes;
    }

    /**
     * Binds the upper-case JSON key ID to the String id, which is separate from editorId, aid and
     * oid.
     */
    @JsonProperty("ID")
    public void setId(String id) {
        this.id = id;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public void setLocalHasPart(boolean localHasPart) {
        this.localHasPart = localHasPart;
    }

    public void setMovieGut(String movieGut) {
        this.movieGut = movieGut;
    }

    public void setOffLineTip(String offLineTip) {
        this.offLineTip = offLineTip;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setOiling(boolean oiling) {
        isOiling = oiling;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPlayHistory(String playHistory) {
        this.playHistory = playHistory;
    }

    @JsonProperty("res_type")
    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStaff(List<OilStaff> staff) {
        this.staff = staff;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeekly(Weekly weekly) {
        this.weekly = weekly;
    }
}
