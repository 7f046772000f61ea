/*
 * Reads and deletes per-id watch history rows, where each History row holds a JSON list of
 * HistoryField entries (episode, position) plus an episode and a recent episode. getHistoryList
 * builds a WatchHistoryItem from every row via toHistoryItem. That method takes the title from the
 * movie or short-video table, chosen by the channel type derived from the id, and the list is then
 * sorted newest first. The single-id lookups query one row, selecting only the columns they read,
 * and decode its JSON. A SQLException is printed and becomes a null or default return value.
 */
package tv.brivato.android.biz.history;

import android.content.Context;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.dao.HistoryDao;
import tv.brivato.android.dao.movie.MovieDao;
import tv.brivato.android.dao.svideo.SVideoDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.History;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.model.movie.HistoryField;

public class HistoryBiz extends OilResourceBase {

	public HistoryBiz(Context context) {
		super(context);
	}

	/**
	 * Returns null when the helper throws, which makes toHistoryItem drop the item.
	 */
	private MovieDao getMovieDao() {
		MovieDao movieDao = null;

		try {
			movieDao = (MovieDao) databaseHelper.getDao(Movie.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return movieDao;
	}

    private SVideoDao getSVideoDao() {
        SVideoDao svideoDao = null;

        try {
            svideoDao = (SVideoDao) databaseHelper.getDao(SVideo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return svideoDao;
    }

    /**
     * Returns null when the DAO is missing or returns no list. Rows that toHistoryItem cannot
     * resolve are skipped instead of failing the whole list.
     */
    public List<WatchHistoryItem> getHistoryList(){
        List<WatchHistoryItem> resultList = null;
        List<History> histories = null;
        HistoryDao historyDao = getHistoryDao();

        if(historyDao != null){
           histories = historyDao.getAllHistories();
        }
        if(histories != null){
            resultList = new ArrayList<WatchHistoryItem>();

            for(History history : histories){

                WatchHistoryItem item = toHistoryItem(history);
                if(item != null){
                    resultList.add(item);
                }
            }

            /*
            * 按照日期最近，最旧的排序
            * **/
            Collections.sort(resultList, new HistoryRecencyComparator());
        }

        return resultList;
    }

    /**
     * Returns null when the JSON is null or decodes to an empty list, or when the DAO or the row
     * for a movie or short video is missing. An id of any other channel type still yields an item,
     * with an empty title and type name. The history argument must be non-null, because cTime is
     * read first.
     */
    public WatchHistoryItem toHistoryItem(History history){
        String id = "";
        String title = "";
        int recentEpisode = 0;
        long cTime = history.getcTime();
        id = history.getId();
        long playHistory = 0;
        String typeName = "";

        String historyJson = history.getHistories();

        // The stored JSON is parsed before the null checks below, which cover both historyJson
        // and fields.
        List<HistoryField> fields = converter.fromBody(history.getHistories(), ArrayList.class, HistoryField.class);

        WatchHistoryItem item = null;
        if(historyJson != null && fields != null && !fields.isEmpty()){
            recentEpisode = history.getRecentEpisode();

            //在返回历史信息的对象中，将现在这一次的episode对应的history属性拿出来，以便获取当前的播放的进度
            for(HistoryField field : fields){
                if(field.getEpisode() == recentEpisode){
                    playHistory = field.getHistory();
                }
            }

            ChannelType type = ChannelType.getType(id);
            if(ChannelType.MOVIE.equals(type)){
                //通过id获取影片的名字
                MovieDao dao = getMovieDao();

                if(dao == null){
                    return null;
                }

                Movie movie = dao.getMovieById(id);

                if(movie == null){
                    return null;
                }

                // Non-TV movies report episode 0, so a film stored with recentEpisode 1 is shown
                // as episode 0.
                if(movie.getTypeId() != MovieType.TV.getCode()){
                    //电影的信息
                    recentEpisode = 0;
                }

                typeName = MovieType.nameForCode(movie.getTypeId());

                title = movie.getTitle();

            }else if(ChannelType.SHORT.equals(type)){
                //视频的信息
                typeName = "视频";

                SVideoDao dao = getSVideoDao();
                if(dao == null){
                    return null;
                }

                SVideo svideo = dao.getSvideoById(id);

                if(svideo == null){
                    return null;
                }

                title = svideo.getTitle();
            }

            item = new WatchHistoryItem(id,title,recentEpisode,playHistory,typeName,cTime);
        }

        return item;
    }

    /*
    *通过id获取当前的历史信息
     */
    public HistoryField getCurrentHistoryField(String id){
        HistoryField result = null;
        HistoryDao historyDao = getHistoryDao();

        if(historyDao == null){
            return  null;
        }

        QueryBuilder<History,String> builder = historyDao.queryBuilder();
        //都需要返回的字段
        builder.selectColumns("histories", "recentEpisode","episode");
        History history = null;
        try {
            builder.where().eq("id",id);
            PreparedQuery<History> query = builder.prepare();
            history = historyDao.queryForFirst(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(history == null){
            return null;
        }

        String historyJson = history.getHistories();
        List<HistoryField> fields = converter.fromBody(historyJson, ArrayList.class, HistoryField.class);
        if(fields == null || fields.isEmpty()){
            return null;
        }


        for(HistoryField field : fields){

            if(field.getEpisode() == history.getEpisode()){

                return  field;
            }
        }
        return result;
    }
    /**
     * All deletes for the given items go through a single ORMLite callBatchTasks call. A failure
     * there is printed and not rethrown.
     */
    public void deleteHistories(List<WatchHistoryItem> itemList){
        HistoryDao historyDao = getHistoryDao();

        if(historyDao == null){
            return;
        }

        try {
            historyDao.callBatchTasks(new HistoryDeleteTask(this, itemList, historyDao));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns -1 when there is no DAO or row, or the query fails, which keeps those cases apart
     * from a stored episode of 0.
     */
    public int getRecentEpisode(String id){
        int result = -1;
        HistoryDao historyDao = getHistoryDao();

        if(historyDao == null){
            return  result;
        }

        QueryBuilder<History,String> builder = historyDao.queryBuilder();
        //都需要返回的字段
        builder.selectColumns("recentEpisode");

        History history = null;
        try {
            builder.where().eq("id",id);
            PreparedQuery<History> query = builder.prepare();
            history = historyDao.queryForFirst(query);

            if(history != null){
                return history.getRecentEpisode();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;

    }
    /*
    * 获取剧集中，所有集数对应的历史信息
     */
    public Map<Integer,Integer> getEpisodeHistoryMap(String id){
        Map<Integer,Integer> result = null;

        HistoryDao historyDao = getHistoryDao();

        if(historyDao == null){
            return  result;
        }
        QueryBuilder<History,String> builder = historyDao.queryBuilder();
        //都需要返回的字段
        builder.selectColumns("histories");

        History history = null;
        try {
            builder.where().eq("id",id);
            PreparedQuery<History> query = builder.prepare();
            history = historyDao.queryForFirst(query);

            if(history == null || StringUtils.isBlank(history.getHistories())){
                return null;
            }

            List<HistoryField> fields = converter.fromBody(history.getHistories(), ArrayList.class, HistoryField.class);

            if(fields != null && !fields.isEmpty()){
                result = new HashMap<Integer,Integer>();

                for(HistoryField field : fields){
                    result.put(field.getEpisode(), field.getHistory());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;

    }

    /*
   *获取当前影片历史列表中第一条的播放信息
    */
    public int getFirstHistory(String id){
        int result = 0;
        HistoryDao historyDao = getHistoryDao();

        if(historyDao == null){
            return  result;
        }
        QueryBuilder<History,String> builder = historyDao.queryBuilder();
        //都需要返回的字段
        builder.selectColumns("histories");

        History history = null;
        try {
            builder.where().eq("id",id);
            PreparedQuery<History> query = builder.prepare();
            history = historyDao.queryForFirst(query);

            if(history == null || StringUtils.isBlank(history.getHistories())){
                return 0;
            }

            List<HistoryField> fields = converter.fromBody(history.getHistories(), ArrayList.class, HistoryField.class);

            if(fields == null || fields.isEmpty()){
                return 0;
            }


            result = fields.get(0).getHistory();
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

}
