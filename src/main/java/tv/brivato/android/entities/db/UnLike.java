package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A "not interested" mark on one resource, kept in the unlike table beside like and l_look; a row
 * existing for an id is the mark. No code reads it through a DAO yet; the helpers only create the
 * table.
 */
@DatabaseTable(tableName = "unlike")
public class UnLike {

    /**
     * Only the id is stored, so marking a resource twice still leaves one row, and deleting the
     * row clears the mark.
     */
    @DatabaseField(id = true)
    private String id;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public UnLike() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
