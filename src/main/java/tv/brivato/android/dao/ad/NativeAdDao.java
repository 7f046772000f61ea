/*
 * Serves NativeAd rows of the nativead table keyed by a String id; it adds nothing to BaseDaoImpl,
 * whose methods do all the reading and writing.
 */
package tv.brivato.android.dao.ad;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.model.ad.NativeAd;

/**
 * DAO of the nativead table (NativeAd rows keyed by the ad's mid).
 */
public class NativeAdDao extends BaseDaoImpl<NativeAd, String> {

    /**
     * Receives the config OrmConfigUtil built for NativeAd, which is listed among the jyz.db
     * tables.
     */
    public NativeAdDao(ConnectionSource connectionSource, DatabaseTableConfig<NativeAd> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public NativeAdDao(ConnectionSource connectionSource, Class<NativeAd> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public NativeAdDao(Class<NativeAd> dataClass) throws SQLException {
        super(dataClass);
    }
}
