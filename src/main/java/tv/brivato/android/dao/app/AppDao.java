/*
 * Queries the App table through ORMLite in three ways: finding which given ids are already stored,
 * loading one row for a detail view, and turning rows that match a search term into
 * SortableSearchItem entries. Every method catches SQLException itself and returns null or an
 * empty list instead of throwing.
 */
package tv.brivato.android.dao.app;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.brivato.android.entities.db.App;
import tv.brivato.android.main.search.model.SortableSearchItem;
import tv.brivato.android.modules.log.DebugLog;

public class AppDao extends BaseDaoImpl<App, String>{

	private static final String APP_TYPE = "应用";
	public AppDao(ConnectionSource connectionSource,
			DatabaseTableConfig<App> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	public AppDao(ConnectionSource connectionSource, Class<App> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public AppDao(Class<App> dataClass) throws SQLException {
		super(dataClass);
	}
	
	/**
	 * Returns the input ids that are present in the table, each once. For {a, b, c} with rows a
	 * and c stored, it yields a and c. Returns null if the query fails.
	 */
	public List<String> filterResourceId(Collection<String> dePinds) {
		QueryBuilder<App, String> queryBuilder = queryBuilder().distinct().selectColumns("id");
		Where<App, String> where = queryBuilder.where();
		List<String> result = null;
		try {
			where.in("id", dePinds);
			// Only id is selected, so element 0 of each raw row is the id.
			List<String[]> resultRaw = where.queryRaw().getResults();
			where.prepare();
			result = new ArrayList<String>();
			for (String[] r : resultRaw) {
				result.add(r[0]);
			}
		} catch (SQLException e) {
			DebugLog.error("appdao", "filterResourceId SQLException", e);
		}

		return result;
	}

	public App getAppForDetail(String id) {
		QueryBuilder<App, String> builder = queryBuilder();
		// Fields outside these columns stay at their default values in the returned App.
		builder.selectColumns("id", "title", "images", "size", "localFile", "intro", "score", "packageName" ,"version", "src", "isNewOil", "weeklyId");
		App app = null;
		try {
			Where<App, String> where = builder.where();
			where.eq("id", id);
			app = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return app;
	}
	
	public List<SortableSearchItem> getCallWordByPingyinOrTitle(String pingyin) {
		QueryBuilder<App, String> builder = queryBuilder();  
		List<SortableSearchItem> list = new ArrayList<SortableSearchItem>();
		
		try {
			// SelectArg binds %term% as a parameter, giving a substring match on pinyin or title,
			// and the chain keeps only rows with isDownload = 1.
			builder.where().like("pinyin", new SelectArg("%"+pingyin+"%")).or().like("title", new SelectArg("%"+pingyin+"%")).and().
			eq("isDownload", 1);
			List<App> apps = query(builder.prepare());
			for(App i:apps) {
				SortableSearchItem item = new SortableSearchItem();
				item.setTitle(i.getTitle());
				item.setId(APP_TYPE);
				// The id slot gets the fixed type label and the thumbnail slot gets the row id.
				item.setThumbnail(i.getId());
				item.setSelected(true);
				item.setTime(i.getcTime());
				list.add(item);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
