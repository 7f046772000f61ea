/*
 * Reads and updates the Weekly table through ORMLite, using the same id filtering and soft-delete
 * steps as the other DAOs in this package. Neither method throws: an SQLException is logged or
 * printed, and null or 0 is returned.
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

import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.modules.log.DebugLog;

/**
 * Weekly 每周发行的实体的dao数据访问对象
 */

public class WeeklyDao extends BaseDaoImpl<Weekly, String> {

	private static final String TAG = WeeklyDao.class.getSimpleName();

	public WeeklyDao(ConnectionSource connectionSource, DatabaseTableConfig<Weekly> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	public WeeklyDao(ConnectionSource connectionSource, Class<Weekly> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public WeeklyDao(Class<Weekly> dataClass) throws SQLException {
		super(dataClass);
	}

	/**
	 * 过滤已经下载过的资源，不需要重新下载
	 */
	public List<String> filterResourceId(Collection<String> resourceIds) {
		// distinct() makes each stored id appear once. For input {a, b, c} with rows a and c
		// present, the result holds a and c.
		QueryBuilder<Weekly, String> queryBuilder = queryBuilder().distinct().selectColumns("id");
		Where<Weekly, String> where = queryBuilder.where();
		List<String> result = null;
		try {
			where.in("id", resourceIds);
			// With only id selected, element 0 of each raw row is the id. If this query fails,
			// result stays null.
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

	/**
	 * 将本地数据库本id的记录标记成已经删除，deleted=1
	 */
	public int markDelete(String id) {
		UpdateBuilder<Weekly, String> builder = updateBuilder();
		int count = 0;
		try {
			builder.updateColumnValue("deleted", 1);
			Where<Weekly, String> where = builder.where();
			where.eq("id", id);
			// The count is the number of rows flagged. It is 0 when the id has no row or the
			// update fails.
			count = builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
}
