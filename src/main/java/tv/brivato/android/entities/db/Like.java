package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.LikeDao;

/**
 * The like (favourite) state of one resource, keyed by the resource id. Status 1 means liked and 2
 * means the like was taken back; keyId, wid and format describe the resource for the like log.
 */
@DatabaseTable(daoClass = LikeDao.class)
public class Like {

    /**
     * Supplied by the caller, so liking the same resource again updates its one row.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * Indexed so liked rows (status 1) can be listed. Taking a like back sets 2 and keeps the row.
     */
    @DatabaseField(index = true)
    private int status;
    /**
     * When the status was last changed, in milliseconds.
     */
    @DatabaseField
    private long time;
    /**
     * The ChannelType number of the resource.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private int wid;
    @DatabaseField
    private String keyId;
    @DatabaseField
    private String format;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Like() {
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Milliseconds, while Grade.update is in seconds; divide by 1000 before comparing the two.
     */
    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getWid() {
        return wid;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getFormat() {
        return format;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
