/*
 * Gives the WeeklyResource table two operations beyond ORMLite's BaseDaoImpl. filterResourceId
 * keeps the given ids that already have rows, and markDelete sets deleted = 1 on one id instead of
 * removing the row. Failures are caught inside each method.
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

import tv.brivato.android.entities.db.WeeklyResource;
import tv.brivato.android.modules.log.DebugLog;

public class WeeklyResourceDao extends BaseDaoImpl<WeeklyResource, String>{

	private static final String TAG = WeeklyResourceDao.class.getSimpleName();
	public WeeklyResourceDao(ConnectionSource connectionSource,
			DatabaseTableConfig<WeeklyResource> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
	}

	public WeeklyResourceDao(ConnectionSource connectionSource, Class<WeeklyResource> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public WeeklyResourceDao(Class<WeeklyResource> dataClass) throws SQLException {
		super(dataClass);
	}
	
	/**
	 * Returns null when the query throws. Otherwise it returns the stored ids from dePinds, each
	 * once, and leaves out any id with no row.
	 */
	public List<String> filterResourceId(Collection<String> dePinds) {
		QueryBuilder<WeeklyResource, String> queryBuilder = queryBuilder().distinct().selectColumns("id");
		Where<WeeklyResource, String> where = queryBuilder.where();
		List<String> result = null;
		try {
			where.in("id", dePinds);
			// queryRaw returns each row as strings. Id is the only selected column, so it is
			// element 0.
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
		UpdateBuilder<WeeklyResource, String> builder = updateBuilder();
		int count = 0;
		try {
			builder.updateColumnValue("deleted", 1);
			Where<WeeklyResource, String> where = builder.where();
			where.eq("id", id);
			// Returns the number of rows changed. It is 0 when no row has this id or on
			// SQLException, which is only printed.
			count = builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
}
