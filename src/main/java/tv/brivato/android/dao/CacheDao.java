/*
 * ORMLite data access object for Cache rows keyed by Integer; each constructor hands its
 * connection source, table config or entity class straight to BaseDaoImpl, which supplies the
 * standard create, query, update and delete calls.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import org.json.JSONObject;

import tv.brivato.android.entities.db.Cache;

public class CacheDao extends BaseDaoImpl<Cache, Integer> {

    public CacheDao(ConnectionSource connectionSource,
                    DatabaseTableConfig<Cache> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public CacheDao(ConnectionSource connectionSource,
                    Class<Cache> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * With no connection source, ORMLite expects setConnectionSource and initialize to be called
     * before the DAO is used.
     */
    public CacheDao(Class<Cache> dataClass) throws SQLException {
        super(dataClass);
    }

    public JSONObject getSmallPackageInfo() {
        QueryBuilder<Cache, Integer> builder = queryBuilder();
        return null;
    }


}
