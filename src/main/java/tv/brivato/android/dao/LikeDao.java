package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.Like;
import tv.brivato.android.modules.log.DebugLog;

/**
 * DAO of the like table (Like rows keyed by resource id).
 */
public class LikeDao extends BaseDaoImpl<Like, String> {
    private static final String TAG = "LikeDao";

    public LikeDao(ConnectionSource connectionSource, DatabaseTableConfig<Like> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public LikeDao(ConnectionSource connectionSource, Class<Like> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public LikeDao(Class<Like> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * The like row of a resource, or null when there is none or the query fails.
     */
    public Like getById(String id) {
        // A null id returns null without querying.
        if (id == null) {
            return null;
        }
        try {
            return queryForId(id);
        } catch (SQLException e) {
            // The error is logged and swallowed, so callers cannot tell a missing row from a
            // failed query.
            DebugLog.error(TAG, "getById failed, id=" + id, e);
        }
        return null;
    }
}
