package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.LookDao;

/**
 * Records that a resource has been opened, keyed by the resource id; the home queries join it as
 * l_look to read its status.
 */
@DatabaseTable(daoClass = LookDao.class, tableName = "l_look")
public class Look {

    /**
     * Supplied by the caller, so opening a resource again updates its one row. The table name
     * l_look is fixed because the home queries use that name.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * The ChannelType number of the resource.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private int status;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Look() {
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
