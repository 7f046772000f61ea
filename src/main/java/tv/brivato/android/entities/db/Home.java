package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.home.HomeDao;

/**
 * One entry of the home list, keyed by the resource or weekly id it shows. The type column holds
 * the ChannelType number, so the home screen can pick weekly, daily or resource rows; deleted=1
 * hides a row without removing it, and uTime orders the list.
 */
@DatabaseTable(daoClass = HomeDao.class)
public class Home {

    /**
     * Supplied by the caller (the resource or weekly id), so saving the same id again updates the
     * existing row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String desc;
    @DatabaseField(index = true)
    private int type;
    @DatabaseField
    private int isNewOil;
    /**
     * 1 hides the row. Hidden rows stay in the table, so every list query has to filter on this
     * column.
     */
    @DatabaseField
    private int deleted;
    /**
     * Creation time. It is not indexed and does not order the list, so changing it leaves an entry
     * where it is.
     */
    @DatabaseField
    private long cTime;
    /**
     * Indexed because it orders the list; update it when an entry changes and should move.
     */
    @DatabaseField(index = true)
    private long uTime;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Home() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public int getIsNewOil() {
        return isNewOil;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getcTime() {
        return cTime;
    }

    public long getuTime() {
        return uTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsNewOil(int isNewOil) {
        this.isNewOil = isNewOil;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }
}
