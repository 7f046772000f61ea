/*
 * Queries the ImageText table through ORMLite in the same three ways as the album DAO: id
 * filtering, matching a search term into SortableSearchItem entries, and loading one row by id.
 * SQLException is caught inside each method.
 */
package tv.brivato.android.dao.imagetext;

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

import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.main.search.model.SortableSearchItem;
import tv.brivato.android.modules.log.DebugLog;

public class ImageTextDao extends BaseDaoImpl<ImageText, String>{
	private static final String IMAGE_TEXT_TYPE = "图文";
	public ImageTextDao(ConnectionSource connectionSource,
			DatabaseTableConfig<ImageText> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	public ImageTextDao(ConnectionSource connectionSource,
			Class<ImageText> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ImageTextDao(Class<ImageText> dataClass) throws SQLException {
		super(dataClass);
	}
	
	/**
	 * Returns the ids from fods that have rows, each once. For {a, b} with only b stored, the
	 * result is [b]. Returns null on SQLException.
	 */
	public List<String> filterResourceId(Collection<String> fods) {
		QueryBuilder<ImageText, String> queryBuilder = queryBuilder().distinct().selectColumns("id");
		Where<ImageText, String> where = queryBuilder.where();
		List<String> result = null;
		try {
			where.in("id", fods);
			// Only id is selected, so element 0 of each raw row is the id.
			List<String[]> resultRaw = where.queryRaw().getResults();
			where.prepare();
			result = new ArrayList<String>();
			for (String[] r : resultRaw) {
				result.add(r[0]);
			}
		} catch (SQLException e) {
			DebugLog.error("imagetextdao", "filterResourceId SQLException", e);
		}

		return result;
	}
	
	public List<SortableSearchItem> getCallWordByPingyinOrTitle(String pingyin) {
		QueryBuilder<ImageText, String> builder = queryBuilder();  
		List<SortableSearchItem> list = new ArrayList<SortableSearchItem>();
		
		try {
			// SelectArg binds the %term% patterns as parameters. The chain keeps downloaded rows
			// whose pinyin or title contains the term.
			builder.where().like("pinyin", new SelectArg("%"+pingyin+"%")).or().like("title", new SelectArg("%"+pingyin+"%")).and().
			eq("isDownload", 1);
			List<ImageText> texts = query(builder.prepare());
			for(ImageText i:texts) {
				SortableSearchItem item = new SortableSearchItem();
				item.setTitle(i.getTitle());
				// The type label goes in the id slot, the row id in the thumbnail slot, and cTime
				// in the time.
				item.setId(IMAGE_TEXT_TYPE);
				item.setThumbnail(i.getId());
				item.setSelected(true);
				item.setTime(i.getcTime());
				list.add(item);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The list is empty when the query fails, since no item is added before query() returns.
		return list;
	}
	
	/**
	 * Returns the first row with this id, or null when none exists or the query fails.
	 */
	public ImageText getImageTextById(String id) {
		QueryBuilder<ImageText, String> builder = queryBuilder();  
		try {
			builder.where().eq("id", id);
			List<ImageText> texts = query(builder.prepare());
			if (texts.size() > 0) {
				return texts.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
