/*
 * ORMLite data access object for History rows with String ids. getHistoryField reads only the
 * histories column of one row and returns its value, or null when the row is missing or the query
 * fails. getAllHistories loads every row, returning null on an SQL error.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

import tv.brivato.android.entities.db.History;

public class HistoryDao extends BaseDaoImpl<History, String> {

    public HistoryDao(ConnectionSource connectionSource,
                      DatabaseTableConfig<History> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public HistoryDao(ConnectionSource connectionSource,
                      Class<History> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public HistoryDao(Class<History> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * 取得指定记录的histories字段
     *
     * @param id 记录Id
     */
    public String getHistoryField(String id) {
        QueryBuilder<History, String> builder = queryBuilder();
        // Only this column is asked for, so the other fields of the returned History are not
        // loaded; just getHistories is read from it.
        builder.selectColumns("histories");
        try {
            Where<History, String> where = builder.where();
            where.eq("id", id);
            // Takes the first match, or null when no row has this id.
            History history = queryForFirst(builder.prepare());
            if (history != null) {
                return history.getHistories();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null covers both a missing row and a query error.
        return null;
    }

    /**
     * 取得所有记录
     */
    public List<History> getAllHistories() {
        try {
            return queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
