/*
 * Holds the columns and JSON mappings shared by SVideo and Video. It carries no @DatabaseTable
 * itself, so ORMLite adds its @DatabaseField members as columns in each subclass's table. The
 * @JsonProperty names on the accessors set the JSON keys. Values come in through setters, from
 * Jackson or the caller, and go out through getters to the DAO or the serializer. No getter
 * computes its value from another field.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

public class Resource {

    /**
     * A natural String key, not a generated one, so the caller must set it before a create. A
     * second create with an id that already exists clashes on the primary key.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    protected String title;
    @DatabaseField
    protected String desc;
    /**
     * Indexed so lookups by editor can use the column. It is the only indexed column among the
     * shared ones.
     */
    @DatabaseField(index = true)
    private int editorId;
    @DatabaseField
    private String editorName;
    /**
     * Stored as an int, like deleted and isDownload. Nothing here limits these values to 0 or 1.
     */
    @DatabaseField
    private int isNewOil;
    @DatabaseField
    private long uTime;
    @DatabaseField
    private long cTime;
    @DatabaseField
    private String tagId;
    @DatabaseField
    private int favc;
    @DatabaseField
    private int cc;
    @DatabaseField
    private int shrc;
    @DatabaseField
    private String recommend;
    @DatabaseField
    private long expires;
    @DatabaseField
    private int role;
    @DatabaseField
    private int tpl;
    @DatabaseField
    private long oilSize;
    @DatabaseField
    private int oid;
    /**
     * Protected, like title, desc, sourceVersion, dataSource and weeklyId, so subclasses can read
     * and write these directly without the accessors.
     */
    @DatabaseField
    protected int deleted;
    @DatabaseField
    protected String sourceVersion;
    @DatabaseField
    protected String dataSource;
    @DatabaseField
    protected String weeklyId;
    // 是否下载
    @DatabaseField
    private int isDownload;

    public int getCc() {
        return cc;
    }

    public String getDataSource() {
        return dataSource;
    }

    @JsonIgnore
    public String getDefaultEditorName() {
        return null;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * In JSON the key is "editorid", while the field and column are editorId.
     */
    @JsonProperty("editorid")
    public int getEditorId() {
        return editorId;
    }

    @JsonProperty("editor_name")
    public String getEditorName() {
        return editorName;
    }

    public long getExpires() {
        return expires;
    }

    public int getFavc() {
        return favc;
    }

    /**
     * JSON uses the uppercase key "ID" for the primary key.
     */
    @JsonProperty("ID")
    public String getId() {
        return id;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public int getIsNewOil() {
        return isNewOil;
    }

    public long getNeedOilSize() {
        return 0;
    }

    public int getOid() {
        return oid;
    }

    public long getOilSize() {
        return oilSize;
    }

    /**
     * The JSON key "code" maps onto the recommend field, so a payload's code value is stored in
     * this column.
     */
    @JsonProperty("code")
    public String getRecommend() {
        return recommend;
    }

    public int getRole() {
        return role;
    }

    public int getShrc() {
        return shrc;
    }

    public String getSourceVersion() {
        return sourceVersion;
    }

    /**
     * Holds the tag id as a single String. Nothing in this class links it to Tag rows.
     */
    @JsonProperty("tag_id")
    public String getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public int getTpl() {
        return tpl;
    }

    public String getWeeklyId() {
        return weeklyId;
    }

    public long getcTime() {
        return cTime;
    }

    public long getuTime() {
        return uTime;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("editorid")
    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    @JsonProperty("editor_name")
    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setFavc(int favc) {
        this.favc = favc;
    }

    @JsonProperty("ID")
    public void setId(String id) {
        this.id = id;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public void setIsNewOil(int isNewOil) {
        this.isNewOil = isNewOil;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public void setOilSize(long oilSize) {
        this.oilSize = oilSize;
    }

    @JsonProperty("code")
    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShrc(int shrc) {
        this.shrc = shrc;
    }

    public void setSourceVersion(String sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    @JsonProperty("tag_id")
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public void setWeeklyId(String weeklyId) {
        this.weeklyId = weeklyId;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }

}
