/*
 * Mutable, parcelable record of one item and its byte counters, created from explicit values,
 * restored from a stored OilData record, or derived from an earlier item. Progress grows through
 * addHasOilSize and addTickBytes, while OilEntry reads these counters, clamps negatives and
 * restarts the tick window on every snapshot it builds. The copy constructor carries over
 * descriptive fields only, so a derived item starts with no progress.
 */
package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.Weekly;

/**
 * 加油项
 */
public class OilItem implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild items; it must read the values in the
     * order writeToParcel writes them.
     */
    public static final Creator<OilItem> CREATOR = new OilItemCreator();

    String id;
    // 已下载大小
    long hasOilSize;
    // 视频/文件总大小
    long totalSize;
    /**
     * Tick间隔内下载的字节数
     */
    long tickBytes;
    /**
     * 上一次tick的时间
     */
    long tickTime;

    int role;
    int count;

    String title;
    Weekly weekly;
    long cTime;
    // 是否解密
    boolean decrypt;
    String detailJson;
    int episode;
    // 下载类型
    int oilType;
    // 下载来源
    String oilResource;
    String resourceId;
    /**
     * volatile makes a status written on one thread visible to other threads; it does not make a
     * read followed by a write atomic.
     */
    volatile int status;
    boolean p2pFile;
    String aid;
    // 列表项类型
    int itemType;

    int errorCode;
    /**
     * Selection flag that writeToParcel does not write.
     */
    private boolean selected;

    public OilItem() {
    }

    /**
     * Builds a new item: hasOilSize, the tick counters, status, episode and errorCode start at 0,
     * and cTime takes the current time.
     */
    public OilItem(String id, String resourceId, String title, long totalSize, int role, int count, Weekly weekly,
                   boolean decrypt, String detailJson, int oilType, String oilResource) {
        this.id = id;
        this.title = title;
        this.totalSize = totalSize;
        this.weekly = weekly;
        this.role = role;
        this.count = count;
        this.decrypt = decrypt;
        this.detailJson = detailJson;
        this.oilType = oilType;
        this.oilResource = oilResource;
        cTime = System.currentTimeMillis();
        this.resourceId = resourceId;
    }

    /**
     * Restores stored progress, status and identity; weekly, count and the tick counters start
     * empty, so the first OilEntry built from this item reports no speed.
     */
    public OilItem(OilData data) {
        id = data.getId();
        title = data.getTitle();
        hasOilSize = data.getHasOilSize();
        totalSize = data.getTotalSize();
        role = data.getRole();
        decrypt = data.isDecrypt();
        detailJson = data.getDetailJson();
        oilType = data.getOilType();
        cTime = data.getcTime();
        oilResource = data.getOilResource();
        status = data.getStatus();
        cTime = data.getcTime();
        p2pFile = data.isP2PFile();
        aid = data.getAid();
        episode = data.getEpisode();
        resourceId = data.getResourceId();
        errorCode = data.getErrorCode();
        itemType = data.getItemType();
    }

    /**
     * Copies descriptive fields but not progress: hasOilSize, the tick counters, status, episode,
     * p2pFile and aid start at their defaults, and cTime is set to now rather than copied.
     */
    public OilItem(OilItem preItem) {
        id = preItem.getId();
        title = preItem.getTitle();
        totalSize = preItem.getTotalSize();
        weekly = preItem.getWeekly();
        role = preItem.getRole();
        count = preItem.getCount();
        decrypt = preItem.isDecrypt();
        detailJson = preItem.getDetailJson();
        oilType = preItem.getOilType();
        oilResource = preItem.getOilResource();
        cTime = System.currentTimeMillis();
        resourceId = preItem.getResourceId();
        errorCode = preItem.getErrorCode();
        itemType = preItem.getItemType();
    }

    public String getId() {
        return id;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    public void setHasOilSize(long hasOilSize) {
        this.hasOilSize = hasOilSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDecrypt(boolean decrypt) {
        this.decrypt = decrypt;
    }

    public int getRole() {
        return role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setP2PFile(boolean isP2P) {
        this.p2pFile = isP2P;
    }

    public int getCount() {
        return count;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setTickBytes(long tickBytes) {
        this.tickBytes = tickBytes;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public String getTitle() {
        return title;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTickTime(long tickTime) {
        this.tickTime = tickTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Weekly getWeekly() {
        return weekly;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setCTime(long cTime) {
        this.cTime = cTime;
    }

    public String getDetailJson() {
        return detailJson;
    }

    /**
     * The int delta is widened to long before adding, so the total can grow past the int range; a
     * negative delta can push it below 0, and OilEntry clamps it back to 0 when reading.
     */
    public void addHasOilSize(int delta) {
        this.hasOilSize += (long) delta;
    }

    /**
     * Counts bytes since the last tick; OilEntry divides them by the elapsed time to get a rate
     * and then sets them back to 0.
     */
    public void addTickBytes(int i) {
        this.tickBytes += i;
    }

    public boolean isDecrypt() {
        return decrypt;
    }

    public long getHasOilSize() {
        return hasOilSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getOilType() {
        return oilType;
    }

    public int getStatus() {
        return status;
    }

    public long getTickBytes() {
        return tickBytes;
    }

    public long getTickTime() {
        return tickTime;
    }

    public long getCTime() {
        return cTime;
    }

    public String getAid() {
        return aid;
    }

    public boolean isP2PFile() {
        return p2pFile;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getOilResource() {
        return oilResource;
    }

    public int getEpisode() {
        return episode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getItemType() {
        return itemType;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * Writes twenty-one values in a fixed order that the reader must mirror; selected is not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(resourceId);
        dest.writeString(title);
        dest.writeLong(hasOilSize);
        dest.writeLong(totalSize);
        // The tick counters are written too, so the receiving side gets the start and byte count
        // of the current measurement window.
        dest.writeLong(tickBytes);
        dest.writeLong(tickTime);
        dest.writeInt(role);
        dest.writeInt(count);

        // weekly goes in as a nested Parcelable together with its class name, and a null weekly is
        // encoded as well.
        dest.writeParcelable(weekly, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeInt(oilType);
        dest.writeString(oilResource);
        dest.writeInt(status);
        dest.writeString(detailJson);
        // Booleans go in as the ints 1 and 0, so the reader has to turn them back with a nonzero
        // test.
        dest.writeInt(decrypt ? 1 : 0);
        dest.writeLong(cTime);
        dest.writeInt(p2pFile ? 1 : 0);
        dest.writeString(aid);
        dest.writeInt(episode);
        dest.writeInt(errorCode);
        dest.writeInt(itemType);
    }

}
