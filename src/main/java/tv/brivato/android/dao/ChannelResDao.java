/*
 * ORMLite data access object for ChannelRes rows keyed by Integer, with no queries of its own;
 * each constructor passes the connection source, table config or entity class straight to
 * BaseDaoImpl.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.ChannelRes;

public class ChannelResDao<T, ID> extends BaseDaoImpl<ChannelRes, Integer> {

    public ChannelResDao(ConnectionSource connectionSource, DatabaseTableConfig<ChannelRes> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public ChannelResDao(ConnectionSource connectionSource, Class<ChannelRes> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * ORMLite expects setConnectionSource and initialize to be called before a DAO built this way
     * is used.
     */
    public ChannelResDao(Class<ChannelRes> dataClass) throws SQLException {
        super(dataClass);
    }

}
