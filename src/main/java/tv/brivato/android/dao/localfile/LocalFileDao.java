/*
 * ORMLite data-access object for LocalFile rows keyed by a String id, adding nothing to the
 * inherited create, query, update and delete methods.
 */
package tv.brivato.android.dao.localfile;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.LocalFile;

public class LocalFileDao extends BaseDaoImpl<LocalFile, String> {
    private static final String TAG = "LocalFileDao";

    public LocalFileDao(ConnectionSource connectionSource,
            DatabaseTableConfig<LocalFile> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public LocalFileDao(ConnectionSource connectionSource,
            Class<LocalFile> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Each constructor only passes its arguments to the matching BaseDaoImpl constructor; this
     * class-only form leaves the connection source to be set later.
     */
    public LocalFileDao(Class<LocalFile> dataClass) throws SQLException {
        super(dataClass);
    }
}
