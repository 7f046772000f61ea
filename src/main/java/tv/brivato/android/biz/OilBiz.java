/*
 * Stores and edits per-resource records in a SQLite database through ORMLite: OilData rows carry
 * status, errorCode and hasOilSize columns, and OilFile rows carry a resourceId and a localFile
 * path. One process-wide instance is reached through getInstance and shares a static
 * CookieCacheHelper, from which both DAOs are fetched lazily and cached. Most methods return null
 * or do nothing when a DAO cannot be obtained, and they report SQL errors through a stack trace or
 * log instead of throwing. deleteResource2 ties the pieces together: it removes files on disk
 * according to channel type, then deletes the resource's rows from both tables.
 */
package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.dao.OilDataDao;
import tv.brivato.android.dao.OilFileDao;
import tv.brivato.android.database.CookieCacheHelper;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.FileUtil;

public class OilBiz extends OilResourceBase {

	/**
	 * Shared by every OilBiz and created at most once, under the class lock, from the application
	 * context.
	 */
	private static OrmLiteSqliteOpenHelper dbHelper;
	private static OilBiz instance;

	/**
	 * Cached per instance by the getters below; each stays null while getDao fails, so the next
	 * call tries again.
	 */
	private OilFileDao oilFileDao;
	private OilDataDao oilDataDao;

	private OilBiz(Context context) {
		super(null);
		// The parent receives null and the application context is assigned afterwards, so the
		// stored context is the application context even when an Activity is passed in.
		this.context = context.getApplicationContext();
		if (dbHelper == null) {
			synchronized (OilBiz.class) {
				if (dbHelper == null) {
					dbHelper = new CookieCacheHelper(context.getApplicationContext());
				}
			}
		}
	}

	/**
	 * Double-checked lazy creation: later calls ignore their context argument and return the first
	 * instance.
	 */
	public static OilBiz getInstance(Context context) {
		if (instance == null) {
			synchronized (OilBiz.class) {
				if (instance == null) {
					instance = new OilBiz(context);
				}
			}
		}
		return instance;
	}

	private OilDataDao getOilDataDao() {
		if (this.oilDataDao == null) {
			try {
				this.oilDataDao = (OilDataDao) dbHelper.getDao(OilData.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.oilDataDao;
	}

	private OilFileDao getOilFileDao() {
		if (this.oilFileDao == null) {
			try {
				this.oilFileDao = (OilFileDao) dbHelper.getDao(OilFile.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.oilFileDao;
	}

	// Deletes the resource's files under both storage directories
	private void deleteLocalFiles(String resourceId) {
		// Paths come from OilFile.localFile, which queryOilFilesByResourceId selects, and are
		// treated as relative to the storage bases.
		final List<OilFile> files = queryOilFilesByResourceId(resourceId);
		for (final OilFile file : files) {
			// Both the current and the default P2P base are tried for each file and a blank base
			// is skipped; for example, base /mnt/p2p with localFile v1/seg.ts deletes
			// /mnt/p2p/v1/seg.ts.
			String baseDir = AppUtils.getP2pDir(StorageManager.VolumeOpt.DELETE);
			if (org.apache.commons.lang3.StringUtils.isNotBlank(baseDir)) {
				final File downloadDir2 = new File(baseDir + File.separator + file.getLocalFile());
				FileUtil.deleteFile(downloadDir2, true);
			}
			baseDir = AppUtils.getP2pDirDefault(StorageManager.VolumeOpt.DELETE);
			if (org.apache.commons.lang3.StringUtils.isNotBlank(baseDir)) {
				final File downloadDir2 = new File(baseDir + File.separator + file.getLocalFile());
				FileUtil.deleteFile(downloadDir2, true);
			}
		}
	}

	/**
	 * Returns every OilData row, or null when the DAO is unavailable or the query fails.
	 */
	public List<OilData> queryAllOilData() {
		List<OilData> oilData = null;
		final OilDataDao dao = getOilDataDao();
		if (dao != null) {
			try {
				oilData = dao.queryForAll();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return oilData;
	}

	/**
	 * Deletes by the id column; an id with no row leaves the table unchanged.
	 */
	public void deleteOilDataById(String id) {
		final OilDataDao dao = getOilDataDao();
		if (dao != null) {
			DeleteBuilder<OilData, String> deleteBuilder = null;
			try {
				deleteBuilder = dao.deleteBuilder();
				deleteBuilder.where().eq("id", id);
				PreparedDelete<OilData> preparedDelete = null;
				preparedDelete = deleteBuilder.prepare();
				dao.delete(preparedDelete);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes only the status column of the row with this id, without loading the entity; no
	 * matching row means no change.
	 */
	public void updateStatus(String id, int status) {
		final OilDataDao dao = getOilDataDao();
		if (dao != null) {
			UpdateBuilder<OilData, String> builder = null;
			try {
				builder = dao.updateBuilder();
				builder.updateColumnValue("status", status);
				builder.where().eq("id", id);
				PreparedUpdate<OilData> preparedUpdate = null;
				preparedUpdate = builder.prepare();
				dao.update(preparedUpdate);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same single-column update as updateStatus, applied to the hasOilSize column.
	 */
	public void updateHasOilSize(String id, long hasSize) {
		final OilDataDao dao = getOilDataDao();
		if (dao != null) {
			UpdateBuilder<OilData, String> builder = null;
			try {
				builder = dao.updateBuilder();
				builder.updateColumnValue("hasOilSize", hasSize);
				builder.where().eq("id", id);
				PreparedUpdate<OilData> preparedUpdate = null;
				preparedUpdate = builder.prepare();
				dao.update(preparedUpdate);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes the given entities by their ids.
	 */
	public void deleteOilFiles(List<OilFile> list) {
		final OilFileDao dao = getOilFileDao();
		if (dao != null) {
			try {
				dao.delete(list);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * createOrUpdate inserts a new row or overwrites the row with the same id.
	 */
	public void saveOilData(OilData data) {
		if (data != null) {
			final OilDataDao dao = getOilDataDao();
			try {
				dao.createOrUpdate(data);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public void saveOilFile(OilFile oilFile) {
		final OilFileDao dao = getOilFileDao();
		try {
			dao.createOrUpdate(oilFile);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The item is converted through the OilData constructor, so the stored columns are whatever
	 * that conversion copies.
	 */
	public void saveOilItem(OilItem item) {
		if (item != null) {
			final OilData data = new OilData(item);
			final OilDataDao dao = getOilDataDao();
			try {
				dao.createOrUpdate(data);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mutates the caller's item: status becomes 3 and errorCode takes noNet, then
	 * updateOilItemStatus writes both columns.
	 */
	public void updateItemStatus(OilItem item, int noNet) {
		item.setStatus(3);
		item.setErrorCode(noNet);
		updateOilItemStatus(item);
	}

	public List<OilFile> queryAllOilFiles() {
		List<OilFile> oilFiles = null;
		final OilFileDao dao = getOilFileDao();
		if (dao != null) {
			try {
				oilFiles = dao.queryForAll();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return oilFiles;
	}

	// Returns the given resource ids that have stored oil data
	public List<String> filterResourceIds(List<String> checkIds) {
		List<String> resourceIds = null;
		final OilDataDao dao = getOilDataDao();
		if (dao == null) {
			return resourceIds;
		}
		// Selects DISTINCT resourceId among rows whose resourceId is in checkIds, so duplicates in
		// the input or several rows per resource yield one entry each.
		final QueryBuilder<OilData, String> queryBuilder = dao.queryBuilder();
		final Where<OilData, String> where = queryBuilder.distinct().selectColumns("resourceId").where();
		try {
			where.in("resourceId", checkIds);
			final GenericRawResults<String[]> rawQuery = (GenericRawResults<String[]>) where.queryRaw();
			// Each raw row is a one-column String array, so element 0 is the resource id.
			final List<String[]> ids = (List<String[]>) rawQuery.getResults();
			where.prepare();
			// The list is created only after the query succeeds: null means no DAO or a SQL
			// failure, while an empty list means none of the ids are stored.
			resourceIds = new ArrayList<String>();
			for (final String[] strings : ids) {
				resourceIds.add(strings[0]);
			}
		} catch (SQLException e2) {
			DebugLog.error(TAG, "filterResourceId SQLException", e2);
		}
		return resourceIds;
	}

	/**
	 * Looks up by the id column and returns the first match, or null when nothing matches, the DAO
	 * is missing or SQL fails.
	 */
	public OilData queryOilDataById(String checkId) {
		OilData result = null;
		final OilDataDao dao = getOilDataDao();
		if (dao == null) {
			return result;
		}
		final QueryBuilder<OilData, String> builder = dao.queryBuilder();
		try {
			builder.where().eq("id", checkId);
			PreparedQuery<OilData> prepare = null;
			prepare = builder.prepare();
			result = (OilData) dao.queryForFirst((PreparedQuery) prepare);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Copies the item's status and errorCode onto the row whose id equals item.getId(); other
	 * columns are untouched.
	 */
	public void updateOilItemStatus(OilItem item) {
		final OilDataDao dao = getOilDataDao();
		if (dao != null) {
			UpdateBuilder<OilData, String> updateBuilder = null;
			try {
				updateBuilder = dao.updateBuilder();
				updateBuilder.updateColumnValue("status", item.getStatus());
				updateBuilder.updateColumnValue("errorCode", item.getErrorCode());
				updateBuilder.where().eq("id", item.getId());
				PreparedUpdate<OilData> preparedUpdate = null;
				preparedUpdate = updateBuilder.prepare();
				dao.update(preparedUpdate);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True when the raw distinct-resourceId query returns at least one row; false when the DAO is
	 * missing, the query finds nothing or SQL fails.
	 */
	public boolean hasOilDataForEpisode(String resId, int episode) {
		boolean result = false;
		final OilDataDao dao = getOilDataDao();
		if (dao != null) {
			final QueryBuilder<OilData, String> builder = dao.queryBuilder();
			final Where<OilData, String> where = builder.distinct().selectColumns("resourceId").where();
			try {
				builder.where().eq("resourceId", resId).and().eq("episode", Integer.valueOf(episode));
				final GenericRawResults<String[]> rawQuery = (GenericRawResults<String[]>) where.queryRaw();
				final List<String[]> items = (List<String[]>) rawQuery.getResults();
				where.prepare();
				if (items != null && items.size() != 0) {
					result = true;
				}
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns all OilData rows for the resource, empty if none, and null on a missing DAO or SQL
	 * error.
	 */
	public List<OilData> queryOilDataByResourceId(String resId) {
		List<OilData> result = null;
		final OilDataDao dao = getOilDataDao();
		if (dao != null) {
			final QueryBuilder<OilData, String> builder = dao.queryBuilder();
			try {
				builder.where().eq("resourceId", resId);
				PreparedQuery<OilData> prepare = null;
				prepare = builder.prepare();
				result = (List<OilData>) dao.query((PreparedQuery) prepare);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public OilFile queryOilFileById(String fileId) {
		OilFile oilFile = null;
		final OilFileDao dao = getOilFileDao();
		if (dao != null) {
			final QueryBuilder<OilFile, String> builder = dao.queryBuilder();
			// Only these columns are read, so the other fields of the returned OilFile keep their
			// default values.
			builder.selectColumns(new String[] { "resourceId", "orderId", "id", "localFile", "hasOilSize",
					"totalSize", "offset", "isDownload" });
			try {
				builder.where().eq("id", fileId);
				PreparedQuery<OilFile> prepare = null;
				prepare = builder.prepare();
				oilFile = (OilFile) dao.queryForFirst((PreparedQuery) prepare);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return oilFile;
	}

	public List<OilFile> queryOilFilesByResourceId(String resourceId) {
		List<OilFile> oilFiles = null;
		final OilFileDao dao = getOilFileDao();
		if (dao != null) {
			final QueryBuilder<OilFile, String> builder = dao.queryBuilder();
			// Only resourceId, id and localFile are loaded, which is all the deletion paths using
			// this method read.
			builder.selectColumns(new String[] { "resourceId", "id", "localFile" });
			try {
				builder.where().eq("resourceId", resourceId);
				oilFiles = builder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return oilFiles;
	}

	/**
	 * Removes every OilFile row with this orderId; OilData rows are untouched.
	 */
	public void deleteOilFilesByOrderId(String orderId) {
		final OilFileDao dao = getOilFileDao();
		if (dao != null) {
			DeleteBuilder<OilFile, String> deleteBuilder = null;
			try {
				deleteBuilder = dao.deleteBuilder();
				deleteBuilder.where().eq("orderId", orderId);
				PreparedDelete<OilFile> preparedDelete = null;
				preparedDelete = deleteBuilder.prepare();
				dao.delete(preparedDelete);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes every OilFile row for the resource; deleteResource2 calls it last, after the paths
	 * have been read.
	 */
	public void deleteOilFilesByResourceId(String resourceId) {
		final OilFileDao dao = getOilFileDao();
		if (dao != null) {
			DeleteBuilder<OilFile, String> deleteBuilder = null;
			try {
				deleteBuilder = dao.deleteBuilder();
				deleteBuilder.where().eq("resourceId", resourceId);
				PreparedDelete<OilFile> preparedDelete = null;
				preparedDelete = deleteBuilder.prepare();
				dao.delete(preparedDelete);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// Removes the resource's files according to its channel type, then its database rows
	public void deleteResource2(String resourceId) {
		// The channel type is derived from the resource id itself, not from stored data.
		final int channelType = ChannelType.getType(resourceId).getType();
		if (channelType == ChannelType.MOVIE.getType()) {
			final OilData download = queryOilDataById(resourceId);
			// P2P records keep relative paths under the storage bases; otherwise each non-blank
			// localFile is taken as a full path and deleted directly.
			if (download != null && download.isP2PFile()) {
				deleteLocalFiles(resourceId);
			} else {
				final MovieResourceManager fileBiz = new MovieResourceManager(this.context);
				final List<OilFile> files = queryOilFilesByResourceId(resourceId);
				for (final OilFile file : files) {
					if (!org.apache.commons.lang3.StringUtils.isBlank(file.getLocalFile())) {
						File downloadDir2 = null;
						downloadDir2 = new File(file.getLocalFile());
						FileUtil.deleteFile(downloadDir2, true);
					}
				}
			}
		} else if (channelType == ChannelType.APP.getType()) {
			// App resources hand file removal to AppBiz, as AD and LOCALFILE resources do to their
			// own services below.
			final AppBiz appBiz = new AppBiz(this.context);
			appBiz.deleteResourceFile(resourceId);
		} else if (channelType == ChannelType.SHORT.getType()) {
			// Short videos follow the movie rule for P2P records and otherwise let SVideoBiz
			// remove the files.
			final OilData download = queryOilDataById(resourceId);
			if (download != null && download.isP2PFile()) {
				deleteLocalFiles(resourceId);
			} else {
				final SVideoBiz videoBiz = new SVideoBiz(this.context);
				videoBiz.deleteResourceFile(resourceId);
			}
		} else if (channelType == ChannelType.AD.getType()) {
			final AdBiz adBiz = AdBiz.getInstance(this.context);
			adBiz.deleteResourceFile(resourceId);
		} else if (channelType == ChannelType.LOCALFILE.getType()) {
			final LocalFileService fileBiz = new LocalFileService(this.context);
			fileBiz.deleteResourceFile(resourceId);
		}
		// Rows are deleted only after file removal because the paths are read from OilFile rows; a
		// channel type matching none of the branches skips file removal but still deletes the
		// rows.
		deleteOilDataById(resourceId);
		deleteOilFilesByResourceId(resourceId);
	}
}
