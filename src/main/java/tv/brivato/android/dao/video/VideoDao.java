/*
 * ORMLite data-access object for Video rows keyed by a String id, with one query that fetches rows
 * by resource id and episode numbers.
 */
package tv.brivato.android.dao.video;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.entities.db.Video;
import tv.brivato.android.modules.log.DebugLog;

public class VideoDao extends BaseDaoImpl<Video, String> {

  private static final String TAG = VideoDao.class.getSimpleName();

  public VideoDao(ConnectionSource connectionSource, DatabaseTableConfig<Video> tableConfig) throws SQLException {
    super(connectionSource, tableConfig);
  }

  public VideoDao(ConnectionSource connectionSource, Class<Video> dataClass) throws SQLException {
    super(connectionSource, dataClass);
  }

  public VideoDao(Class<Video> dataClass) throws SQLException {
    super(dataClass);
  }



  /**
   * Returns null without querying when episodes is null or empty, and also when the query throws;
   * otherwise returns the rows matching the resource id and the episode clause.
   */
  public List<Video> getVideoDownList(String id, List<Integer> episodes){
    QueryBuilder<Video, String> videoBuilder = queryBuilder();
    List<Video> itemList = null;
    try {
      if( episodes == null || episodes.isEmpty() )
      {
        return itemList;
      }


      Integer[] episodeArray = new Integer[episodes.size()];
      episodes.toArray(episodeArray);

      // Episodes are joined with commas into one string, e.g. [1, 2, 3] becomes "1,2,3", and that
      // single string is the value handed to the in clause below.
      String episode = StringUtils.join(episodeArray,',');
      DebugLog.debug(TAG,"getVideoDownList,id="+id+",episode="+episode);
      videoBuilder.where().eq("resourceId",id).and().in("episode",episode);
      itemList = query(videoBuilder.prepare());
    } catch (SQLException e) {
      DebugLog.error(TAG, "", e);
    }
    return itemList;
  }

}
