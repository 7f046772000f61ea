/*
 * Serves ThirdUserInfo rows keyed by a String id, using only what BaseDaoImpl provides; the
 * constructors differ just in how the connection and table config arrive.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.ThirdUserInfo;

/**
 * DAO of the third_user_info table (ThirdUserInfo rows keyed by a String id).
 */
public class ThirdUserInfoDao extends BaseDaoImpl<ThirdUserInfo, String> {

    public ThirdUserInfoDao(ConnectionSource connectionSource, DatabaseTableConfig<ThirdUserInfo> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public ThirdUserInfoDao(ConnectionSource connectionSource, Class<ThirdUserInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * No connection is given, so one must be set and the DAO initialised before any query.
     */
    public ThirdUserInfoDao(Class<ThirdUserInfo> dataClass) throws SQLException {
        super(dataClass);
    }
}
