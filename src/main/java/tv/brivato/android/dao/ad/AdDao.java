package tv.brivato.android.dao.ad;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.brivato.android.entities.db.Ad;
import tv.brivato.android.modules.log.DebugLog;

/**
 * DAO of the ad table (Ad rows keyed by resource id).
 */
public class AdDao extends BaseDaoImpl<Ad, String> {
    private static final String TAG = "AdDao";

    public AdDao(ConnectionSource connectionSource, DatabaseTableConfig<Ad> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public AdDao(ConnectionSource connectionSource, Class<Ad> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public AdDao(Class<Ad> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * Returns the ids from the argument that already have an ad row, each once. Returns null, not
     * an empty list, when the query throws.
     */
    public List<String> filterResourceId(Collection<String> ids) {
        // Distinct, so an id held by several rows, or passed more than once, comes back only once.
        QueryBuilder<Ad, String> queryBuilder = queryBuilder().distinct().selectColumns("id");
        Where<Ad, String> where = queryBuilder.where();
        List<String> result = null;
        try {
            where.in("id", ids);
            // Only the id column is selected, so r[0] of each raw row is the id.
            List<String[]> resultRaw = where.queryRaw().getResults();
            // Created only after the query succeeds, so a failure returns null rather than a
            // partial list.
            result = new ArrayList<String>();
            for (String[] r : resultRaw) {
                result.add(r[0]);
            }
        } catch (SQLException e) {
            DebugLog.error(TAG, "filterResourceId SQLException", e);
        }
        return result;
    }
}
