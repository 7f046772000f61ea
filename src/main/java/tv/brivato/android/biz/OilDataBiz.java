/*
 * Stores item records (OilData) and their per-file rows (OilFile) in a local database, through one
 * singleton that shares one lazily created database helper and two lazily fetched DAOs. Callers
 * save records with the saveToOilDb overloads, change status, error code or progress with update
 * builders keyed on the "id" column, and read back by id, resource id or order id. deleteResource
 * first removes a resource's files on disk, using a handler chosen from the channel type of the
 * resource id, and then deletes its record and file rows. Every SQLException is printed or logged
 * and swallowed, so a failed read returns null or false and a failed write leaves the table
 * unchanged.
 */
package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.localfile.LocalFileBiz;
import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.dao.OilDataDao;
import tv.brivato.android.dao.OilFileDao;
import tv.brivato.android.db.CookieDatabaseHelper;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.FileUtils;
import tv.brivato.android.utils.SysUtils;

import tv.brivato.android.modules.log.DebugLog;
public class OilDataBiz extends BaseBiz {

	/**
	 * The single instance, built by getInstance under the class lock.
	 */
	private static OilDataBiz instance;

	/**
	 * Only the first call's context is used; later calls return the existing instance whatever
	 * context they pass.
	 */
	public static OilDataBiz getInstance(Context context) {
		if (instance == null) {
			synchronized (OilDataBiz.class) {
				if (instance == null) {
					instance = new OilDataBiz(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Static and created once in the constructor under the same class lock, then used by both
	 * DAOs.
	 */
	private static OrmLiteSqliteOpenHelper cookieDbHelper;

	/**
	 * Fetched from cookieDbHelper on first use; stays null if getDao fails, so the next call tries
	 * again.
	 */
	private OilDataDao oilDataDao;
	private OilFileDao oilFileDao;

	private OilDataBiz(Context context) {
		super(null);
		// Keeping the application context stops this long-lived singleton from holding on to a
		// shorter-lived context.
		this.context = context.getApplicationContext();
		if (cookieDbHelper == null) {
			synchronized (OilDataBiz.class) {
				if (cookieDbHelper == null)
					cookieDbHelper = new CookieDatabaseHelper(context.getApplicationContext());
			}
		}
	}

	/**
	 * 保存数据到数据库
	 * 
	 * @param oilData
	 */
	public void saveToOilDb(OilData oilData) {
		// A null record is ignored silently.
		if (oilData != null) {
			OilDataDao oilDataDao = getOilDataDao();

			try {
				// createOrUpdate inserts a row when its id is not in the table yet, and otherwise
				// overwrites the existing row.
				oilDataDao.createOrUpdate(oilData);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存数据到数据库
	 * 
	 * @param oilItem
	 */
	public void saveToOilDb(OilItem oilItem) {
		if (oilItem != null) {
			// Converts the item into the database entity before storing it.
			OilData OilData = new OilData(oilItem);
			OilDataDao oilDataDao = getOilDataDao();

			try {
				oilDataDao.createOrUpdate(OilData);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private OilDataDao getOilDataDao() {
		if (oilDataDao == null) {
			try {
				oilDataDao = cookieDbHelper.getDao(OilData.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return oilDataDao;
	}

	/**
	 * 更新状态
	 * 
	 * @param orderId
	 * @param status
	 */
	public void updateOilStatus(String orderId, int status) {
		OilDataDao oilDataDao = getOilDataDao();

		if (oilDataDao != null) {
			// Changes only the status column of the row whose id equals orderId; if no row
			// matches, the update touches nothing.
			UpdateBuilder<OilData, String> updateBuilder = oilDataDao.updateBuilder();

			try {
				updateBuilder.updateColumnValue("status", status);
				updateBuilder.where().eq("id", orderId);
				oilDataDao.update(updateBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes status and errorCode in one UPDATE; oilItem must not be null, since its getters are
	 * called directly.
	 */
	public void updateOilErrorCode(OilItem oilItem) {
		OilDataDao oilDataDao = getOilDataDao();

		if (oilDataDao != null) {
			UpdateBuilder<OilData, String> updateBuilder = oilDataDao.updateBuilder();

			try {
				updateBuilder.updateColumnValue("status", oilItem.getStatus());
				updateBuilder.updateColumnValue("errorCode", oilItem.getErrorCode());
				updateBuilder.where().eq("id", oilItem.getId());
				oilDataDao.update(updateBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新加油大小
	 * 
	 * @param orderId
	 * @param hasOilSize
	 */
	public void updateHasOilSize(String orderId, long hasOilSize) {
		OilDataDao oilDataDao = getOilDataDao();

		if (oilDataDao != null) {
			UpdateBuilder<OilData, String> updateBuilder = oilDataDao.updateBuilder();

			try {
				// Only the progress column changes; every other column of the row stays as it was.
				updateBuilder.updateColumnValue("hasOilSize", hasOilSize);
				updateBuilder.where().eq("id", orderId);
				oilDataDao.update(updateBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除这个订单
	 * 
	 * @param orderId
	 */
	public void deleteOilData(String orderId) {
		OilDataDao oilDataDao = getOilDataDao();

		if (oilDataDao != null) {
			DeleteBuilder<OilData, String> deleteBuilder = oilDataDao.deleteBuilder();

			try {
				// Removes only the OilData row; the OilFile rows for this order are deleted
				// separately by deleteOilFile or deleteOilFileByResourceId.
				deleteBuilder.where().eq("id", orderId);
				oilDataDao.delete(deleteBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取这个加油数据
	 * 
	 * @param orderId
	 * @return
	 */
	public OilData getOilData(String orderId) {
		OilDataDao oilDataDao = getOilDataDao();

		if (oilDataDao == null) {
			return null;
		}

		QueryBuilder<OilData, String> queryBuilder = oilDataDao.queryBuilder();

		OilData data = null;

		try {
			queryBuilder.where().eq("id", orderId);
			// queryForFirst returns null when no row has this id, the same result as a SQL
			// failure.
			data = oilDataDao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 按资源ID查询加油数据
	 * 
	 * @param resourceId
	 * @return
	 */
	public List<OilData> getOilDataByResourceID(String resourceId) {
		OilDataDao oilDataDao = getOilDataDao();

		List<OilData> lists = null;

		if (oilDataDao == null) {
			return null;
		}
		QueryBuilder<OilData, String> queryBuilder = oilDataDao.queryBuilder();
		try {
			// Many records can share one resource id, so all matching rows are returned.
			queryBuilder.where().eq("resourceId", resourceId);
			lists = oilDataDao.query(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return lists;
	}

	public List<OilData> getAllOilData() {
		OilDataDao oilDataDao = getOilDataDao();

		List<OilData> lists = null;

		if (oilDataDao == null) {
			return null;
		}
		try {
			lists = oilDataDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return lists;

	}

	public List<OilFile> getAllOilFile() {
		OilFileDao oilFileDao = getOilFileDao();

		List<OilFile> lists = null;

		if (oilFileDao == null) {
			return null;
		}
		try {
			lists = oilFileDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return lists;

	}

	/**
	 * 查询已经加油到多少大小
	 * 
	 * @param orderId
	 */
	public OilData getHasOilData(String orderId) {
		OilDataDao oilDataDao = getOilDataDao();

		if (oilDataDao == null) {
			return null;
		}

		QueryBuilder<OilData, String> queryBuilder = oilDataDao.queryBuilder();

		OilData data = null;
		// Only hasOilSize is selected, so the other fields of the returned object are not filled
		// from the row.
		queryBuilder.selectColumns("hasOilSize");
		try {
			queryBuilder.where().eq("id", orderId);
			data = oilDataDao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return data;
	}

	private OilFileDao getOilFileDao() {
		if (oilFileDao == null) {
			try {
				oilFileDao = cookieDbHelper.getDao(OilFile.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return oilFileDao;
	}

	/**
	 * Unlike the OilData overload, there is no null check on the argument here.
	 */
	public void saveToOilDb(OilFile oilFile) {
		OilFileDao oilFileDao = getOilFileDao();

		try {
			oilFileDao.createOrUpdate(oilFile);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public OilFile getOilFile(String localId) {
		OilFileDao oilFileDao = getOilFileDao();

		if (oilFileDao == null) {
			return null;
		}

		QueryBuilder<OilFile, String> queryBuilder = oilFileDao.queryBuilder();

		OilFile data = null;

		// Loads a fixed subset of columns; any OilFile field outside this list is not filled from
		// the row.
		queryBuilder.selectColumns("resourceId", "orderId", "id", "localFile",
				"hasOilSize", "totalSize", "offset", "isDownload");
		try {
			queryBuilder.where().eq("id", localId);
			data = oilFileDao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return data;
	}

	public List<OilFile> getOilFileByResourceId(String resourceId) {
		OilFileDao oilFileDao = getOilFileDao();

		List<OilFile> lists = null;

		if (oilFileDao == null) {
			return null;
		}
		QueryBuilder<OilFile, String> queryBuilder = oilFileDao.queryBuilder();
		// Loads just the columns that deleteResource and deleteP2PFile read, chiefly localFile.
		queryBuilder.selectColumns("resourceId", "id", "localFile");
		try {
			queryBuilder.where().eq("resourceId", resourceId);
			// The QueryBuilder runs its query through the DAO that created it, so the result is
			// the same as oilFileDao.query.
			lists = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return lists;

	}

	public List<OilFile> getOilFileByOrderId(String orderId) {
		OilFileDao oilFileDao = getOilFileDao();

		List<OilFile> lists = null;

		if (oilFileDao == null) {
			return null;
		}
		QueryBuilder<OilFile, String> queryBuilder = oilFileDao.queryBuilder();
		// Adds isDownload to the columns loaded, unlike the resource-id lookup.
		queryBuilder.selectColumns("resourceId", "id", "localFile", "isDownload");
		try {
			queryBuilder.where().eq("orderId", orderId);
			lists = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lists;
	}

	public void deleteOilFiles(List<OilFile> oilFiles) {
		OilFileDao oilFileDao = getOilFileDao();

		if (oilFileDao != null) {
			try {
				// Deletes rows by the id of each entity in the list.
				oilFileDao.delete(oilFiles);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public void deleteOilFile(String orderId) {
		OilFileDao oilFileDao = getOilFileDao();

		if (oilFileDao != null) {
			DeleteBuilder<OilFile, String> deleteBuilder = oilFileDao.deleteBuilder();

			try {
				// Removes every file row of this order in one statement.
				deleteBuilder.where().eq("orderId", orderId);
				oilFileDao.delete(deleteBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public void deleteOilFileByResourceId(String resourceId) {
		OilFileDao oilFileDao = getOilFileDao();

		if (oilFileDao != null) {
			DeleteBuilder<OilFile, String> deleteBuilder = oilFileDao.deleteBuilder();

			try {
				deleteBuilder.where().eq("resourceId", resourceId);
				oilFileDao.delete(deleteBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public void deleteResource(String resourceId) {
		// The channel type is taken from the resource id itself, not from a stored record.
		int type = ChannelType.getType(resourceId).getType();

		if (type == ChannelType.MOVIE.getType()) {
			// Looks up the record whose id equals the resource id, to learn whether its files are
			// P2P copies.
			OilData oilData = getOilData(resourceId);
			// P2P files are deleted by a path relative to the station directories; otherwise
			// localFile is used as a full path.
			if (oilData != null && oilData.isP2PFile()) {
				// 不是原文件
				deleteP2PFile(resourceId);
			} else {
				MovieBiz movieBiz = new MovieBiz(context);
				List<OilFile> oilFiles = getOilFileByResourceId(resourceId);
				for (OilFile oilFile : oilFiles) {
					// Blank paths are skipped, so no empty path is handed to deleteFile.
					if (!StringUtils.isBlank(oilFile.getLocalFile())) {
						FileUtils.deleteFile(new File(oilFile.getLocalFile()), true);
					}
				}
			}
		} else if (type == ChannelType.APP.getType()) {
			AppBiz appBiz = new AppBiz(context);
			appBiz.deleteResourceFile(resourceId);
		} else if (type == ChannelType.SHORT.getType()) {
			OilData oilData = getOilData(resourceId);
			if (oilData != null && oilData.isP2PFile()) {
				// 不是原文件
				deleteP2PFile(resourceId);
			} else {
				SVideoBiz sVideoBiz = new SVideoBiz(context);
				sVideoBiz.deleteResourceFile(resourceId);
			}
		} else if (type == ChannelType.AD.getType()) {
			AdBiz adBiz = AdBiz.getInstance(context);
			adBiz.deleteResourceFile(resourceId);
		} else if (type == ChannelType.LOCALFILE.getType()) {
			LocalFileBiz localFileBiz = new LocalFileBiz(context);
			localFileBiz.deleteResourceFile(resourceId);
		}

		// These rows are removed after the files because both deletion paths read the OilFile rows
		// to find the file paths. Rows go for every channel type, matched or not.
		deleteOilData(resourceId);
		deleteOilFileByResourceId(resourceId);
	}

	/**
	 * Each file's localFile is joined to both the external and the internal station root, and the
	 * file is deleted under each root whose path is not blank.
	 */
	private void deleteP2PFile(String resourceId) {
		List<OilFile> oilFiles = getOilFileByResourceId(resourceId);
		for (OilFile oilFile : oilFiles) {
			// The root path is fetched again for every file, inside the loop.
			String externalPath = SysUtils.getExternalStationPath(StorageManager.VolumeOpt.DELETE);
			if (StringUtils.isNotBlank(externalPath)) {
				FileUtils.deleteFile(new File(externalPath + File.separator + oilFile.getLocalFile()), true);
			}
			String internalPath = SysUtils.getInternalStationPath(StorageManager.VolumeOpt.DELETE);
			if (StringUtils.isNotBlank(internalPath)) {
				FileUtils.deleteFile(new File(internalPath + File.separator + oilFile.getLocalFile()), true);
			}
		}
	}

	/**
	 * 查询给定资源ID中已存在于加油表的资源ID
	 * 
	 * @param resourceIds
	 * @return
	 */
	public List<String> selectOilingData(List<String> resourceIds) {
		// Returns the distinct resource ids from the given list that already have a record; null
		// if the DAO or the query fails.
		OilDataDao oilDataDao = getOilDataDao();

		if (oilDataDao == null) {
			return null;
		}
		QueryBuilder<OilData, String> queryBuilder = oilDataDao.queryBuilder();

		List<String[]> ids = null;
		List<String> recoards = null;

		// distinct with a single selected column makes each raw result row a one-element array
		// that holds one resource id.
		Where<OilData, String> where = queryBuilder.distinct().selectColumns("resourceId").where();

		try {
			where.in("resourceId", resourceIds);
			// queryRaw returns every column as a string, so str[0] below is the resourceId value.
			ids = where.queryRaw().getResults();
			where.prepare();
			// The list is created only after the query succeeds, so an exception leaves the method
			// returning null, not an empty list.
			recoards = new ArrayList<String>();
			// 取出在表中存在的所有资源ID
			for (String[] str : ids) {
				recoards.add(str[0]);
			}
		} catch (SQLException e) {
			DebugLog.error(TAG, "filterResourceId SQLException", e);
		}
		return recoards;
	}

	/**
	 * Returns true when the raw query yields at least one row; false when the DAO is missing,
	 * nothing matches, or the query fails.
	 */
	public boolean movieEpisodeIsOiling(String resourceId, int episode) {
		OilDataDao oilDataDao = getOilDataDao();

		if (oilDataDao == null) {
			return false;
		}
		QueryBuilder<OilData, String> queryBuilder = oilDataDao.queryBuilder();

		List<String[]> ids = null;

		Where<OilData, String> where = queryBuilder.distinct().selectColumns("resourceId").where();
		boolean is = false;
		try {
			// Filters on both resourceId and episode, so another episode of the same resource does
			// not count.
			queryBuilder.where().eq("resourceId", resourceId).and().eq("episode", episode);
			ids = where.queryRaw().getResults();
			where.prepare();
			is = !(ids == null || ids.size() == 0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return is;
	}

	public void pauseItemWithErrorCode(OilItem oilItem, int errorCode) {
		// Sets status 3 and the error code on the caller's own item object, then persists both
		// columns through updateOilErrorCode.
		oilItem.setStatus(3);
		oilItem.setErrorCode(errorCode);
		updateOilErrorCode(oilItem);
	}
}
