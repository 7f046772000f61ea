/*
 * ORMLite data access object for Comment rows with String ids, adding queries on the xid and
 * localflag columns. deleteResourceById finds the rows for one xid whose localflag is 1 and
 * deletes them one at a time. getCurrentComment returns every row for an xid, getRecentComment
 * sorts those rows and returns the first, and getGlobalByFlag returns rows whose localflag is 0.
 * SQL errors are logged and turned into a null result or no action instead of being thrown.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.modules.log.DebugLog;

public class CommentDao extends BaseDaoImpl<Comment, String> {
    private static final String TAG = "CommentDao";
    /**
     * localflag value that marks the rows deleteResourceById removes.
     */
    private final static int LOCAL_FLAG_NET = 1;

    public CommentDao(ConnectionSource connectionSource, DatabaseTableConfig<Comment> tableConfig) throws SQLException {

        super(connectionSource, tableConfig);
    }

    public CommentDao(ConnectionSource connectionSource, Class<Comment> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public CommentDao(Class<Comment> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * 删除数据库中该资源对应的、localflag为1的评论数据
     *
     * @param xid 评论资源的Id
     */
    public void deleteResourceById(String xid) {
        // A null xid does nothing and runs no query.
        if (null != xid) {
            QueryBuilder<Comment, String> gradeBuilder = queryBuilder();
            try {
                Where<Comment, String> where = gradeBuilder.where();
                where.eq("xid", xid).and().eq("localflag", LOCAL_FLAG_NET);
                List<Comment> list = query(gradeBuilder.prepare());
                DebugLog.verbose(TAG, "删除长度" + list.size());
                if (null != list) {
                    for (Comment comment : list) {
                        // Each row is deleted separately and not in a transaction, so an
                        // SQLException part way through keeps the deletes already done.
                        delete(comment);
                        DebugLog.verbose(TAG, "删除一条评论数据");
                    }
                    DebugLog.verbose(TAG, "在数据库中删除comment数据成功");
                }
            } catch (SQLException e) {
                DebugLog.error(TAG, "在数据库中删除comment数据失败");
                e.printStackTrace();
            }
        }
    }

    public List<Comment> getCurrentComment(Long xid) {
        QueryBuilder<Comment, String> builder = queryBuilder();
        try {
            Where<Comment, String> where = builder.where();
            where.eq("xid", xid);
            List<Comment> list = query(builder.prepare());
            return list;
        } catch (SQLException e) {
            // Errors give null, while no matching rows give an empty list, so callers must handle
            // both.
            DebugLog.error(TAG, "", e);
        }
        return null;
    }

    /**
     * 取得标志位localflag为0的评论
     */
    public List<Comment> getGlobalByFlag() {
        QueryBuilder<Comment, String> builder = queryBuilder();
        try {
            Where<Comment, String> where = builder.where();
            where.eq("localflag", 0);
            return query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Comment getRecentComment(Long xid) {
        QueryBuilder<Comment, String> builder = queryBuilder();
        try {
            Where<Comment, String> where = builder.where();
            where.eq("xid", xid);
            List<Comment> list = query(builder.prepare());
            // Null or empty means there is no comment for this xid.
            if (list == null || list.size() == 0) {
                return null;
            }
            // Sorts by Comment's own compareTo, so which row counts as most recent depends on that
            // ordering; the smallest element after sorting is returned.
            Collections.sort(list);
            DebugLog.verbose(TAG, "取得的刚评论的comment" + list.get(0));
            return list.get(0);

        } catch (SQLException e) {
            DebugLog.error(TAG, "", e);
        }
        return null;
    }

}
