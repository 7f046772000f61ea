/*
 * Gives ORMLite a DAO type for Tag rows with Integer ids; every query and write is inherited from
 * BaseDaoImpl.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.Tag;

/**
 * DAO of the l_tags table (Tag rows with a generated Integer id).
 */
public class TagDao extends BaseDaoImpl<Tag, Integer> {

    public TagDao(ConnectionSource connectionSource, DatabaseTableConfig<Tag> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public TagDao(ConnectionSource connectionSource, Class<Tag> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Leaves the DAO without a connection; BaseDaoImpl needs one set and initialize called before
     * use.
     */
    public TagDao(Class<Tag> dataClass) throws SQLException {
        super(dataClass);
    }
}
