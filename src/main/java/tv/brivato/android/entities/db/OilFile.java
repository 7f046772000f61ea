/*
 * Records one stored file or file piece in an ORMLite table handled by OilFileDao, keyed by a
 * string id and grouped by the indexed orderId. The constructors differ only in how they compose
 * id and orderId from the resource id, a prefix, a part number and names; totalSize, offset and
 * isDownload start at zero or false and are set afterwards. addHasOilsize grows hasOilSize in
 * place.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.OilFileDao;

@DatabaseTable(daoClass = OilFileDao.class)
public class OilFile {

    @DatabaseField
    private long hasOilSize;
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private boolean isDownload;
    @DatabaseField
    private String localFile;
    @DatabaseField
    private int offset;
    @DatabaseField(index = true)
    private String orderId;
    @DatabaseField
    private String resourceId;
    @DatabaseField
    private long totalSize;

    public OilFile() {
        super();
    }

    /**
     * Example: ("r1", "a.mp4") gives id r1_a.mp4 and orderId r1.
     */
    public OilFile(String resourceId, String localFile) {
        this.id = resourceId + "_" + localFile;
        this.resourceId = resourceId;
        this.orderId = resourceId;
        this.localFile = localFile;
    }

    /**
     * Example: ("r1", "seg", 2) gives id r1_seg_2 and orderId r1; localFile stays null.
     */
    public OilFile(String resourceId, String localFilePrefix, int part) {
        this.id = resourceId + "_" + localFilePrefix + "_" + part;
        this.resourceId = resourceId;
        this.orderId = resourceId;
    }

    /**
     * Here id is the given name and orderId carries the part, e.g. ("r1", "seg", 2, ...) gives
     * orderId r1_seg_2, so all pieces of part 2 share one orderId.
     */
    public OilFile(String resourceId, String localFilePrefix, int part,
            String name, String localFile) {
        this.id = name;
        this.resourceId = resourceId;
        this.orderId = resourceId + "_" + localFilePrefix + "_" + part;
        this.localFile = localFile;
    }

    /**
     * The argument order differs from the five-argument form: id is localFile + "_" + name, and
     * the stored localFile is subName.
     */
    public OilFile(String resourceId, String localFilePrefix, int part, String localFile,
    String name, String subName) {
        this.id = localFile + "_" + name;
        this.resourceId = resourceId;
        this.orderId = resourceId + "_" + localFilePrefix + "_" + part;
        this.localFile = subName;
    }

    /**
     * ("r1", "seg", ...) gives id r1_seg, the same id the two-argument form yields for ("r1",
     * "seg"), so such rows would share one primary key.
     */
    public OilFile(String resourceId, String localFilePrefix, String localFile) {
        this.id = resourceId + "_" + localFilePrefix;
        this.resourceId = resourceId;
        this.orderId = resourceId;
        this.localFile = localFile;
    }

    /**
     * Adds the int to the long total, so a negative argument lowers it.
     */
    public void addHasOilsize(int hasOilSize) {
        this.hasOilSize += hasOilSize;

    }

    public long getHasOilSize() {
        return hasOilSize;
    }

    public String getId() {
        return id;
    }

    public String getLocalFile() {
        return localFile;
    }

    public int getOffset() {
        return offset;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setHasOilSize(long hasOilSize) {
        this.hasOilSize = hasOilSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

}
