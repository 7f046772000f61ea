/*
 * Queries the ImageAlbum table through ORMLite. It loads one album by id, finds which given ids
 * are already stored, and turns downloaded albums whose pinyin or title contains a search term
 * into SortableSearchItem entries. Each method catches SQLException and returns null or an empty
 * list.
 */
package tv.brivato.android.dao.imagealbum;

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

import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.main.search.model.SortableSearchItem;
import tv.brivato.android.modules.log.DebugLog;

public class ImageAlbumDao extends BaseDaoImpl<ImageAlbum, String>{

	private static final String IMAGE_ALBUM_TYPE = "图集";
	public ImageAlbumDao(ConnectionSource connectionSource,
			DatabaseTableConfig<ImageAlbum> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	public ImageAlbumDao(ConnectionSource connectionSource,
			Class<ImageAlbum> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ImageAlbumDao(Class<ImageAlbum> dataClass) throws SQLException {
		super(dataClass);
	}
	
	/**
	 * Loads all rows with this id and returns the first one, or null when none match or the query
	 * fails.
	 */
	public ImageAlbum getImageAlbumById(String id) {
		QueryBuilder<ImageAlbum, String> builder = queryBuilder();  
		try {
			builder.where().eq("id", id);
			List<ImageAlbum> imageAlbums = query(builder.prepare());
			if (imageAlbums.size() > 0) {
				return imageAlbums.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the ids from fods that are present in the table, each once because of distinct().
	 * Returns null if the query throws.
	 */
	public List<String> filterResourceId(Collection<String> fods) {
		QueryBuilder<ImageAlbum, String> queryBuilder = queryBuilder().distinct().selectColumns("id");
		Where<ImageAlbum, String> where = queryBuilder.where();
		List<String> result = null;
		try {
			where.in("id", fods);
			// Element 0 of each raw row is the id, since it is the only selected column.
			List<String[]> resultRaw = where.queryRaw().getResults();
			where.prepare();
			result = new ArrayList<String>();
			for (String[] r : resultRaw) {
				result.add(r[0]);
			}
		} catch (SQLException e) {
			DebugLog.error("imagealbumdao", "filterResourceId SQLException", e);
		}

		return result;
	}
	
	public List<SortableSearchItem> getCallWordByPingyinOrTitle(String pingyin) {
		QueryBuilder<ImageAlbum, String> builder = queryBuilder();  
		List<SortableSearchItem> list = new ArrayList<SortableSearchItem>();
		
		try {
			// Each term is wrapped as %term% and bound through SelectArg, so "ab" matches any
			// pinyin or title containing ab. Rows must also have isDownload = 1.
			builder.where().like("pinyin", new SelectArg("%"+pingyin+"%")).or().like("title", new SelectArg("%"+pingyin+"%")).and().
			eq("isDownload", 1);
			List<ImageAlbum> albums = query(builder.prepare());
			for(ImageAlbum i:albums) {
				SortableSearchItem item = new SortableSearchItem();
				item.setTitle(i.getTitle());
				// The id slot holds the fixed type label. The row id goes in the thumbnail slot
				// and createTime goes in the time.
				item.setId(IMAGE_ALBUM_TYPE);
				item.setThumbnail(i.getId());
				item.setSelected(true);
				item.setTime(i.getCreateTime());
				list.add(item);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
