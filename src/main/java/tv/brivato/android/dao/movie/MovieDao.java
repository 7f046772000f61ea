/*
 * ORMLite data-access object for Movie rows keyed by a String id, with lookups used by search and
 * id checks. Each method builds a fresh query from queryBuilder() and catches SQLException itself.
 * Callers therefore get null or an empty list instead of an exception: one method narrows ids to
 * those stored, one maps keyword matches to search items, and one fetches a single movie.
 */
package tv.brivato.android.dao.movie;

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

import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.main.search.model.SortableSearchItem;
import tv.brivato.android.modules.log.DebugLog;

public class MovieDao extends BaseDaoImpl<Movie, String> {
  private static final String TAG = "MovieDao";

  public MovieDao(ConnectionSource connectionSource, DatabaseTableConfig<Movie> tableConfig)
      throws SQLException {
    super(connectionSource, tableConfig);
  }

  public MovieDao(ConnectionSource connectionSource, Class<Movie> dataClass) throws SQLException {
    super(connectionSource, dataClass);
  }

  public MovieDao(Class<Movie> dataClass) throws SQLException {
    super(dataClass);
  }

  /**
   * Returns the distinct ids from the given collection that exist in the table, e.g. {a, b, c}
   * with only a and c stored gives [a, c]; returns null if the query throws.
   */
  public List<String> filterResourceId(Collection<String> ids) {
    QueryBuilder<Movie, String> qb = queryBuilder();
    qb.distinct();
    qb.selectColumns("id");
    Where<Movie, String> where = qb.where();
    List<String> distince = null;
    try {
      where.in("id", ids);
      // The raw query yields each row as a String array holding only the selected id column, read
      // from index 0 below.
      GenericRawResults<String[]> results = where.queryRaw();
      List<String[]> lst = results.getResults();
      where.prepare();
      distince = new ArrayList<String>();
      for (String[] item : lst) {
        distince.add(item[0]);
      }
    } catch (java.sql.SQLException e) {
      DebugLog.error(TAG, "filterResourceId SQLException", e);
    }
    return distince;
  }

  public List<SortableSearchItem> getCallWordByPingyinOrTitle(String pingyin) {
    QueryBuilder<Movie, String> videoBuilder = queryBuilder();
    List<SortableSearchItem> itemList = new ArrayList<SortableSearchItem>();
    try {
      // ORMLite combines infix clauses left to right, so this reads (pinyin LIKE OR title LIKE)
      // AND isDownload = 1; SelectArg binds the keyword as a parameter wrapped in wildcards, e.g.
      // ab becomes %ab%.
      videoBuilder.where().like("pinyin", new SelectArg("%" + pingyin + "%")).or().like("title", new SelectArg("%" + pingyin + "%")).and().eq("isDownload",1);
      List<Movie> videos = query(videoBuilder.prepare());
      if (videos != null && videos.size() > 0) {
        for (Movie v : videos) {
          SortableSearchItem item = new SortableSearchItem();
          item.setTitle(v.getTitle());
          // The search item id carries the movie's type name, while the movie id goes into the
          // thumbnail field and the updated value becomes the item time.
          item.setId(v.getTypeName());
          item.setThumbnail(v.getId());
          item.setSelected(true);
          item.setTime(v.getUpdated());
          itemList.add(item);
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return itemList;
  }

  public Movie getMovieById(String id){
    QueryBuilder<Movie, String> movieBuilder = queryBuilder();
    try {
      movieBuilder.where().eq("id", id);
      List<Movie> result = query( movieBuilder.prepare());
      if (result.size()>0){
        return result.get(0);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

}
