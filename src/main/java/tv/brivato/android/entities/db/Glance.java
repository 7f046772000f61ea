package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.GlanceDao;

/**
 * A row of the glance table, keyed by a resource id. The helpers create the table and GlanceDao
 * serves it, but no code stores more than the id yet.
 */
@DatabaseTable(daoClass = GlanceDao.class)
public class Glance {

    /**
     * Supplied by the caller, not generated, so saving the same resource id again replaces the row
     * instead of adding one.
     */
    @DatabaseField(id = true)
    private String id;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Glance() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
