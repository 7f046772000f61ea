/*
 * ORMLite data access object for Cookies rows keyed by String id. Its helpers catch SQLException
 * and report failure as a value instead: -1 from the two deletes, null from getAllCookies and
 * false from replaceCookie. replaceCookie inserts or updates in one call, so a caller need not
 * check first whether the cookie is stored.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

import tv.brivato.android.entities.db.Cookies;

public class CookiesDao extends BaseDaoImpl<Cookies, String> {

    public CookiesDao(ConnectionSource connectionSource,
                      DatabaseTableConfig<Cookies> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public CookiesDao(ConnectionSource connectionSource,
                      Class<Cookies> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public CookiesDao(Class<Cookies> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * 删除所有记录
     */
    public int deleteAll() {
        DeleteBuilder<Cookies, String> deleteBuilder = deleteBuilder();
        try {
            Where<Cookies, String> where = deleteBuilder.where();
            where.like("id", "%");
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 删除一条记录
     */
    public int deleteCookie(Cookies cookies) {
        try {
            // Deletes by the entity's id; the result is the row count, 0 when no such row exists.
            return delete(cookies);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 取得所有的cookie
     */
    public List<Cookies> getAllCookies() {
        try {
            return queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新或插入一条记录
     */
    public boolean replaceCookie(Cookies cookies) {
        CreateOrUpdateStatus status = null;
        try {
            // Updates when a row with this id already exists, otherwise inserts.
            status = createOrUpdate(cookies);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // status is null only after an exception, so false means the call failed or neither an
        // insert nor an update happened.
        return status != null && (status.isCreated() || status.isUpdated());
    }
}
