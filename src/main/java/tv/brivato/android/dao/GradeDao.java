/*
 * ORMLite data access object for Grade rows with String ids. addGrade inserts or updates one
 * grade, getGradeByFlag returns the rows whose flag column is 0, and getGradeByResourceAndUser
 * returns the newest grade a user gave a resource. Lookups report failure as null, or as -1.0 for
 * the grade lookup, instead of throwing.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

import tv.brivato.android.entities.db.Grade;
import tv.brivato.android.modules.log.DebugLog;

public class GradeDao extends BaseDaoImpl<Grade, String> {
    /**
     * Log tag for the lookup method; addGrade logs under its own tag.
     */
    private static final String Tag = "GradeDao";

    public GradeDao(ConnectionSource connectionSource,
                    DatabaseTableConfig<Grade> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public GradeDao(ConnectionSource connectionSource, Class<Grade> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public GradeDao(Class<Grade> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * 添加或更新一个评分数据
     */
    public void addGrade(Grade grade) {
        try {
            // Upserts by id; an error is logged and dropped, so the caller cannot tell whether the
            // grade was saved.
            createOrUpdate(grade);
        } catch (SQLException e) {
            DebugLog.error("addGrade", "", e);
        }
    }

    /**
     * 找到flag为0的评分数据
     */
    public List<Grade> getGradeByFlag() {
        QueryBuilder<Grade, String> builder = queryBuilder();
        try {
            Where<Grade, String> where = builder.where();
            where.eq("flag", 0);
            return query(builder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached only after an SQLException; an empty match gives an empty list instead.
        return null;
    }

    /**
     * 找到当前影片用户评分数据
     *
     * @param resId  资源Id
     * @param userId 用户Id
     * @return 最新的用户评分，未找到或查询失败时为-1.0
     */
    public Double getGradeByResourceAndUser(String resId, String userId) {
        QueryBuilder<Grade, String> builder = queryBuilder();
        try {
            Where<Grade, String> where = builder.where();
            where.eq("resid", resId).and().eq("userid", userId);
            List<Grade> list = query(builder.prepare());
            if (list.isEmpty()) {
                // -1.0 stands for "no grade", the same value returned on a query error.
                return -1.0;
            } else {
                // 只保留更新时间最新的一条
                while (list.size() > 1) {
                    // Compares the first two rows and removes the older, until one is left; on
                    // equal update values the first is removed. Example: updates 5, 9, 7 become 9,
                    // 7, then 9, whose grade is returned.
                    if (list.get(0).getUpdate() > list.get(1).getUpdate()) {
                        list.remove(1);
                    } else {
                        list.remove(0);
                    }
                }
                return list.get(0).getGrade();
            }
        } catch (SQLException e) {
            DebugLog.error(Tag, "查找当前影片，用户评价分数失败");
            e.printStackTrace();
            return -1.0;
        }
    }

}
