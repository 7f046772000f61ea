/*
 * Reads and updates the Home table through ORMLite. filterResourceId reports which of the given
 * ids are already stored, and markDelete flags a row as deleted rather than removing it. Both
 * methods catch SQLException and return null or 0 instead of throwing.
 */
package tv.brivato.android.dao.home;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.brivato.android.entities.db.Home;
import tv.brivato.android.modules.log.DebugLog;

public class HomeDao extends BaseDaoImpl<Home, String> {

	private static final String TAG = HomeDao.class.getSimpleName();

	public HomeDao(ConnectionSource connectionSource, DatabaseTableConfig<Home> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	public HomeDao(ConnectionSource connectionSource, Class<Home> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public HomeDao(Class<Home> dataClass) throws SQLException {
		super(dataClass);
	}

	/**
	 * Returns the input ids that are present in the table, each once because of distinct().
	 * Returns null if the query fails, so callers must check for it.
	 */
	public List<String> filterResourceId(Collection<String> dePinds) {
		QueryBuilder<Home, String> queryBuilder = queryBuilder().distinct().selectColumns("id");
		Where<Home, String> where = queryBuilder.where();
		List<String> result = null;
		try {
			where.in("id", dePinds);
			// Raw rows hold only the selected id column, which is read as element 0.
			List<String[]> resultRaw = where.queryRaw().getResults();
			where.prepare();
			result = new ArrayList<String>();
			for (String[] r : resultRaw) {
				result.add(r[0]);
			}
		} catch (SQLException e) {
			DebugLog.error(TAG, "filterResourceId SQLException", e);
		}

		return result;
	}

	public int markDelete(String id) {
		UpdateBuilder<Home, String> builder = updateBuilder();
		int count = 0;
		try {
			builder.updateColumnValue("deleted", 1);
			Where<Home, String> where = builder.where();
			where.eq("id", id);
			// Returns the number of rows whose deleted flag was set. This is 0 when the id is
			// absent or on SQLException.
			count = builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
}
