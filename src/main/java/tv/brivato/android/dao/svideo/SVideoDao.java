/*
 * ORMLite data-access object for SVideo rows keyed by a String id, with the same kinds of lookups
 * as the movie DAO: narrowing ids to stored ones, mapping keyword matches to search items, and
 * fetching one row by id. Each method builds a fresh query from queryBuilder() and catches
 * SQLException itself, returning null or an empty list instead of throwing.
 */
package tv.brivato.android.dao.svideo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.main.search.model.SortableSearchItem;
import tv.brivato.android.modules.log.DebugLog;

public class SVideoDao extends BaseDaoImpl<SVideo, String> {

    /**
     * Fixed type label written into each search item's id field in place of a per-row value.
     */
    private static final String SVIDEO_TYPE = "短视频";

    public SVideoDao(ConnectionSource connectionSource, DatabaseTableConfig<SVideo> tableConfig)
      throws SQLException {
    super(connectionSource, tableConfig);
  }

  public SVideoDao(ConnectionSource connectionSource, Class<SVideo> dataClass) throws SQLException {
    super(connectionSource, dataClass);
  }

  public SVideoDao(Class<SVideo> dataClass) throws SQLException {
    super(dataClass);
  }

  /**
   * Returns the distinct ids from the given collection that exist in the table, e.g. {a, b, c}
   * with only a and c stored gives [a, c]; returns null if the query throws.
   */
  public List<String> filterResourceId(Collection<String> ids) {
    QueryBuilder<SVideo, String> qb = queryBuilder();
    qb.distinct();
    qb.selectColumns("id");
    Where<SVideo, String> where = qb.where();
    List<String> distince = null;
    try {
      where.in("id", ids);
      // Each raw row is a String array holding only the selected id column, read from index 0
      // below.
      GenericRawResults<String[]> results = where.queryRaw();
      List<String[]> lst = results.getResults();
      where.prepare();
      distince = new ArrayList<String>();
      for (String[] item : lst) {
        distince.add(item[0]);
      }
    } catch (java.sql.SQLException e) {
      DebugLog.error("svideodao", "filterResourceId SQLException", e);
    }
    return distince;
  }


    public List<SortableSearchItem> getCallWordByPingyinOrTitle(String pingyin) {
        QueryBuilder<SVideo, String> svideoBuilder = queryBuilder();
        List<SortableSearchItem> itemList = new ArrayList<SortableSearchItem>();
        try {
            // ORMLite combines infix clauses left to right, so this reads (pinyin LIKE OR title
            // LIKE) AND isDownload = 1; SelectArg binds the keyword as a parameter wrapped in
            // wildcards, e.g. ab becomes %ab%.
            svideoBuilder.where().like("pinyin", new SelectArg("%" + pingyin + "%")).or().like("title", new SelectArg("%" + pingyin + "%")).and().eq("isDownload",1);
            List<SVideo> videos = query(svideoBuilder.prepare());
            // Each row becomes a selected item whose thumbnail field holds the video id and whose
            // time is the video's creation time.
            for (SVideo v : videos) {
                SortableSearchItem item = new SortableSearchItem();
                item.setTitle(v.getTitle());
                item.setId(SVIDEO_TYPE);
                item.setThumbnail(v.getId());
                item.setSelected(true);
                item.setTime(v.getCreated());
                itemList.add(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * Returns the first short video with the given id, or null when none matches or the query
     * fails.
     */
    public SVideo getSvideoById(String id){
        QueryBuilder<SVideo, String> svideoBuilder = queryBuilder();
        try {
            svideoBuilder.where().eq("id", id);
            List<SVideo> result = query(svideoBuilder.prepare());
            if (result.size()>0){
                return result.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
