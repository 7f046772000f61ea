package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.home.WeeklyResourceDao;

/**
 * Links a resource to the weekly (or daily) issue it was delivered in. Keyed by the resource id
 * alone, so a resource belongs to one issue; title and desc are copies taken from the resource.
 */
@DatabaseTable(daoClass = WeeklyResourceDao.class)
public class WeeklyResource {

    /**
     * Keyed by the resource id alone, so saving the resource under another issue moves it there
     * instead of adding a second link.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * Holds a Weekly id. It is indexed because an issue's resources are looked up by it.
     */
    @DatabaseField(index = true)
    private String weeklyId;
    /**
     * The ChannelType number of the resource.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private String title;
    @DatabaseField
    private String desc;
    @DatabaseField
    private int isNewOil;
    @DatabaseField
    private int deleted;
    /**
     * Spelled ctime and utime, unlike cTime and uTime in Home and Weekly. The column names follow
     * the field names, so queries must use this spelling.
     */
    @DatabaseField
    private long ctime;
    @DatabaseField(index = true)
    private long utime;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public WeeklyResource() {
    }

    public String getId() {
        return id;
    }

    public String getWeeklyId() {
        return weeklyId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIsNewOil() {
        return isNewOil;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getUtime() {
        return utime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWeeklyId(String weeklyId) {
        this.weeklyId = weeklyId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsNewOil(int isNewOil) {
        this.isNewOil = isNewOil;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }
}
