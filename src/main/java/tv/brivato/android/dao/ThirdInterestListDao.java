/*
 * Serves ThirdInterestList rows keyed by a String id; no method is added, so lookups and writes
 * all come from BaseDaoImpl and the constructors only pass their arguments on.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.ThirdInterestList;

/**
 * DAO of the thirdinterestlist table (ThirdInterestList rows keyed by a String id).
 */
public class ThirdInterestListDao extends BaseDaoImpl<ThirdInterestList, String> {

    public ThirdInterestListDao(ConnectionSource connectionSource, DatabaseTableConfig<ThirdInterestList> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Builds the table config from the class annotations instead of taking a prepared config.
     */
    public ThirdInterestListDao(ConnectionSource connectionSource, Class<ThirdInterestList> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ThirdInterestListDao(Class<ThirdInterestList> dataClass) throws SQLException {
        super(dataClass);
    }
}
