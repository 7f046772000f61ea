package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.OilFile;

/**
 * DAO of the oilfile table in cookiecache.db (OilFile rows keyed by file id); callers build their
 * own queries on it.
 */
public class OilFileDao extends BaseDaoImpl<OilFile, String> {

    /**
     * Takes a prebuilt table config, such as one cached by OrmConfigUtil, so the OilFile
     * annotations are not read again.
     */
    public OilFileDao(ConnectionSource connectionSource, DatabaseTableConfig<OilFile> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public OilFileDao(ConnectionSource connectionSource, Class<OilFile> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public OilFileDao(Class<OilFile> dataClass) throws SQLException {
        super(dataClass);
    }
}
