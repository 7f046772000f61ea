package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.OilData;

/**
 * DAO of the oildata table in cookiecache.db (OilData rows keyed by item id); callers build their
 * own queries on it.
 */
public class OilDataDao extends BaseDaoImpl<OilData, String> {

    /**
     * Takes a prebuilt table config, such as one cached by OrmConfigUtil, so the OilData
     * annotations are not read again.
     */
    public OilDataDao(ConnectionSource connectionSource, DatabaseTableConfig<OilData> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public OilDataDao(ConnectionSource connectionSource, Class<OilData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public OilDataDao(Class<OilData> dataClass) throws SQLException {
        super(dataClass);
    }
}
