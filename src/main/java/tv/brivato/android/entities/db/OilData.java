/*
 * Persists one ORMLite row per OilItem, keyed by its string id and handled by OilDataDao. The copy
 * constructor takes a snapshot of an OilItem's fields so its state can be saved, and the
 * no-argument constructor lets ORMLite create instances when it reads rows back. Every other
 * member is a plain accessor over the stored columns.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.OilDataDao;
import tv.brivato.android.entities.oil.aidl.OilItem;

@DatabaseTable(daoClass = OilDataDao.class)
public class OilData {

    @DatabaseField
    private String aid;
    @DatabaseField
    private boolean decrypt;
    @DatabaseField
    private String detailJson;
    @DatabaseField
    private long cTime;
    @DatabaseField
    private int editorId;
    @DatabaseField
    private int episode;
    @DatabaseField
    private int errorCode;
    /**
     * Copied with totalSize from the item; both are longs, so sizes beyond the int range fit.
     */
    @DatabaseField
    private long hasOilSize;
    /**
     * Primary key: ORMLite looks rows up and updates them by this value, so two OilData objects
     * with the same id map to one row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private boolean isP2PFile;
    @DatabaseField
    private int itemType;
    @DatabaseField
    private String oilResource;
    @DatabaseField
    private int oilType;
    @DatabaseField
    private String resourceId;
    @DatabaseField
    private int role;
    /**
     * volatile makes each single read or write visible to other threads at once, but a read
     * followed by setStatus is not one atomic step.
     */
    @DatabaseField
    private volatile int status;
    @DatabaseField
    private String title;
    @DatabaseField
    private long totalSize;
    /**
     * Stored column with no accessor here and not filled by the OilItem constructor, so it stays
     * null on objects built from an OilItem.
     */
    @DatabaseField
    private String bslVersion;

    /**
     * Needed by ORMLite, which creates an empty object and then fills the columns by reflection.
     */
    public OilData() {
        super();
    }

    /**
     * Copies each OilItem value into the matching column at the moment of the call; later changes
     * to the item are not reflected here.
     */
    public OilData(OilItem oilItem) {
        this.id = oilItem.getId();
        this.title = oilItem.getTitle();
        this.hasOilSize = oilItem.getHasOilSize();
        this.totalSize = oilItem.getTotalSize();
        // The editorId column receives the item's getCount() value, not a value named editorId.
        this.editorId = oilItem.getCount();
        this.role = oilItem.getRole();
        this.oilType = oilItem.getOilType();
        this.oilResource = oilItem.getOilResource();
        this.status = oilItem.getStatus();
        this.detailJson = oilItem.getDetailJson();
        this.decrypt = oilItem.isDecrypt();
        this.cTime = oilItem.getCTime();
        this.isP2PFile = oilItem.isP2PFile();
        this.aid = oilItem.getAid();
        this.episode = oilItem.getEpisode();
        this.resourceId = oilItem.getResourceId();
        this.errorCode = oilItem.getErrorCode();
        this.itemType = oilItem.getItemType();
    }

    public String getAid() {
        return aid;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public int getEditorId() {
        return editorId;
    }

    public int getEpisode() {
        return episode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getHasOilSize() {
        return hasOilSize;
    }

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getOilResource() {
        return oilResource;
    }

    public int getOilType() {
        return oilType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getcTime() {
        return cTime;
    }

    public boolean isDecrypt() {
        return decrypt;
    }

    public boolean isP2PFile() {
        return isP2PFile;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDecrypt(boolean decrypt) {
        this.decrypt = decrypt;
    }

    public void setDetailJson(String detailJson) {
        this.detailJson = detailJson;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHasOilSize(long hasOilSize) {
        this.hasOilSize = hasOilSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsP2PFile(boolean isP2PFile) {
        this.isP2PFile = isP2PFile;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOilResource(String oilResource) {
        this.oilResource = oilResource;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

}
