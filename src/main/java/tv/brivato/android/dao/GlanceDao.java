/*
 * ORMLite data access object for Glance rows with String ids, adding nothing to BaseDaoImpl; each
 * constructor forwards its connection source, table config or entity class unchanged.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.Glance;

public class GlanceDao extends BaseDaoImpl<Glance, String> {

    public GlanceDao(ConnectionSource connectionSource, DatabaseTableConfig<Glance> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public GlanceDao(ConnectionSource connectionSource, Class<Glance> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * ORMLite expects setConnectionSource and initialize to be called before a DAO built this way
     * is used.
     */
    public GlanceDao(Class<Glance> dataClass) throws SQLException {
        super(dataClass);
    }

}
