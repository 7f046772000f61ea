/*
 * Loads one page of app list items whose update time falls in the half-open window [startTime,
 * endTime), newest first, mapping each row through AppRowMapper.
 */
package tv.brivato.android.biz.app;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import tv.brivato.android.biz.rowmapper.AppRowMapper;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.modules.log.DebugLog;

public class HomeAppsBiz extends AppBiz {

    public HomeAppsBiz(Context context) {
        super(context);
    }

    @Override
    public List<ListItem> getDataList(PageState pageState, long startTime, long endTime) {
        // Stays null when no DAO is available or the query throws, so callers must accept null as
        // well as an empty list.
        List<ListItem> result = null;
        DebugLog.debug(TAG,"getDataList,startTime="+startTime+",endTime="+endTime);
        HomeDao dao = getHomeDao();

        if(dao != null){

            AppRowMapper rowMapper = new AppRowMapper (context);
            // The left join keeps apps with no matching like row (lk_status is then null), and
            // rows with deleted set to 1 or an appType other than 2 are filtered out. For example,
            // startTime=1000 and endTime=2000 take utime 1000 but not 2000. The result is capped
            // at pageSize rows.
            String sql = "select "+ rowMapper.columnNames()+
                    ",like.status as lk_status from apps left join like on like.id=apps.id where apps.utime>=" +
                    startTime + " and apps.utime<"+endTime+" and apps.deleted<>1 and appType == 2"+
                    "  order by apps.utime desc limit 0,"+pageState.pageSize;
            DebugLog.debug(TAG,"getDataList,"+sql);


            try {
                result = dao.queryRaw(sql,rowMapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
