/*
 * ORMLite data access object for Channel rows keyed by Integer; it adds nothing to BaseDaoImpl,
 * and each constructor forwards its connection source, table config or entity class unchanged.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.Channel;

public class ChannelDao extends BaseDaoImpl<Channel, Integer> {
    public ChannelDao(ConnectionSource connectionSource, DatabaseTableConfig<Channel> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public ChannelDao(ConnectionSource connectionSource, Class<Channel> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * ORMLite expects setConnectionSource and initialize to be called before a DAO built this way
     * is used.
     */
    public ChannelDao(Class<Channel> dataClass) throws SQLException {
        super(dataClass);
    }
}
