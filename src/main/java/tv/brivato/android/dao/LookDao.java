package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.Look;

/**
 * DAO of the l_look table (Look rows keyed by resource id); the base ORMLite operations are all
 * callers need.
 */
public class LookDao extends BaseDaoImpl<Look, String> {

    /**
     * Takes a prebuilt table config, such as one cached by OrmConfigUtil, so the Look annotations
     * are not read again.
     */
    public LookDao(ConnectionSource connectionSource, DatabaseTableConfig<Look> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public LookDao(ConnectionSource connectionSource, Class<Look> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public LookDao(Class<Look> dataClass) throws SQLException {
        super(dataClass);
    }
}
