/*
 * Adds no queries of its own; each constructor only hands its arguments to ORMLite's BaseDaoImpl,
 * which supplies all reads and writes for these rows.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.PositionResource;

/**
 * DAO of the positionresource table (PositionResource rows keyed by a String id).
 */
public class PositionDao extends BaseDaoImpl<PositionResource, String> {

    /**
     * Uses the given table config instead of reading the entity class's annotations.
     */
    public PositionDao(ConnectionSource connectionSource, DatabaseTableConfig<PositionResource> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public PositionDao(ConnectionSource connectionSource, Class<PositionResource> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * No connection source yet, so ORMLite needs one set and initialize() called before this DAO
     * is used.
     */
    public PositionDao(Class<PositionResource> dataClass) throws SQLException {
        super(dataClass);
    }
}
