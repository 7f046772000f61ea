/*
 * Browses the device file system as LocalFile records, keeps a DAO-backed table of files the user
 * has added, and fetches files through the inherited download flow. listDirectory stores the
 * browsing root in a static field that isRootPath reads, so later listings and counts hide that
 * root entry. selectedPaths is a static map whose keys mark records as selected when
 * createLocalFile builds them. Reads such as getExistingFiles delete rows whose file is gone from
 * disk before returning. Incoming transfers create storage files under the LOCAL path plus the
 * record id, download each item, and on success save the record through onFilesReady and saveToDb.
 */
package tv.brivato.android.biz.localfile;

import android.content.Context;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.ResourceDownloadBiz;
import tv.brivato.android.dao.localfile.LocalFileDao;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.entities.oil.model.OilPlaylist;
import tv.brivato.android.main.localFiles.FileMineHelper;
import tv.brivato.android.main.localFiles.NameFilter;
import tv.brivato.android.model.localFile.LocalFileDetail;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ItemStatusListener;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;

public class LocalFileService extends ResourceDownloadBiz {
	/**
	 * Shared by all instances: the root passed to the most recent listDirectory call, compared by
	 * exact string in isRootPath.
	 */
	private static String rootPath = "";// 根节点
	/**
	 * Keyed by full path; createLocalFile only checks whether a path is a key and never reads the
	 * value.
	 */
	public final static HashMap<String, String> selectedPaths = new HashMap<String, String>();// 已经选中的路径
	/**
	 * Set lazily by getLocalFileDao and stays null if that lookup fails; BatchAddTask reads this
	 * field directly.
	 */
	LocalFileDao localFileDao;

	public LocalFileService(Context context) {
		super(context);
	}

	/**
	 * Counts direct children, skipping hidden entries and the current browsing root; returns 0
	 * when listFiles yields null because the directory can't be listed.
	 */
	public int countVisibleFiles(File dir) {
		int count = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isHidden() || isRootPath(file.getPath())) {
					continue;
				}
				count++;
			}
		}
		return count;
	}

	// 得到本地文件关联的文件名和大小
	private Set<FileItem> buildFileItems(LocalFile localFile) {
		// Holds at most one item, the record's own file with a relative path built from the record
		// id; empty if the file no longer exists on disk.
		Set<FileItem> fileItems = new HashSet<FileItem>();
		String realPath = localFile.getFilePath();
		File file = new File(realPath);
		if (file.exists()) {
			FileItem fileItem = new FileItem(localFile.getFilePath(),
					getRelativePath(localFile.getId()),
					localFile.getFileName(), localFile.getFileSize());
			fileItems.add(fileItem);
		}
		return fileItems;
	}

	/**
	 * Caches the DAO on first success; on SQLException it prints the trace and returns null, and
	 * the next call tries again.
	 */
	private LocalFileDao getLocalFileDao() {
		if (localFileDao == null) {
			try {
				localFileDao = (LocalFileDao) databaseHelper
						.getDao(LocalFile.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return localFileDao;
	}

	/**
	 * Offers each stored record with a positive size as a playlist entry. Returns null when no
	 * records exist, but an empty list if every record is skipped.
	 */
	public List<OilPlaylist> getDownloadableFiles() {
		List<LocalFile> files = getExistingFiles();
		if (files != null && files.size() != 0) {
			List<OilPlaylist> res = new ArrayList<OilPlaylist>();
			for (LocalFile file : files) {
				long size = file.getFileSize();
				if (size <= 0) {
					continue;
				}
				OilPlaylist playlist = new OilPlaylist(file.getId(),
						file.getFileName(), 0,
						size);
				res.add(playlist);
			}
			return res;
		}
		return null;
	}

	/**
	 * 列出此目录下的子目录或文件
	 */
	public List<LocalFile> listDirectory(String childPath, String rootPath,
			String lastFileName) {
		// The shared root is set before listing so that isRootPath, used below, hides the root
		// entry.
		LocalFileService.rootPath = rootPath;
		final List<LocalFile> fileList;
		if (childPath != null) {
			File dir = new File(childPath);
			if (dir.exists()) {
				final File[] files;
				// lastFileName must be non-null here or isEmpty throws; a non-empty value filters
				// the children through NameFilter.
				if (lastFileName.isEmpty()) {
					files = dir.listFiles();
				} else {
					// 文件名过滤
					files = dir.listFiles(new NameFilter(lastFileName));
				}
				if (files != null) {
					fileList = new ArrayList<LocalFile>();
					for (File file : files) {
						if (file.isHidden() || isRootPath(file.getPath())) {
							continue;
						}
						LocalFile localFile = createLocalFile(file.getPath());
						fileList.add(localFile);
					}
					// Directories come first, then names ignoring case; the method returns null,
					// not an empty list, when the path is null, missing or can't be listed.
					Collections.sort(fileList, new FileNameComparator());
					return fileList;
				}
			}
		}
		return null;
	}

	@Override
	public void downloadResourceFiles(String root,
			OilHotSpotSource localFileDetail, ItemStatusListener statusListener) {
		statusListener.onStart();
		LocalFileDetail localFFileDetail = (LocalFileDetail) localFileDetail;
		// If the id is already stored, only the size is reported and nothing is downloaded.
		if (isInDatabase(localFFileDetail)) {
			statusListener.onSize(localFileDetail.getHotSpotOilSize());
		} else {
			Set<FileItem> fileItems = localFileDetail.getFileItems();
			// With no items to fetch, the transfer ends with step code 21 and onFinish is never
			// called.
			if (fileItems == null || fileItems.size() < 1) {
				statusListener.onStep(21);
				return;
			}
			Iterator<FileItem> iterator = fileItems.iterator();
			boolean error = false;
			JFile jf = null;
			List<String> fileList = new ArrayList<String>();
			while (iterator.hasNext()) {
				FileItem fileItem = iterator.next();
				// Items whose id or name isn't a single path segment, or whose storage file can't
				// be made, are skipped without failing the whole transfer.
				jf = createP2PFile2(localFFileDetail.getId(), fileItem);
				DebugLog.debug(TAG, "downloadForHotSpot," + jf);
				if (jf == null) {
					continue;
				}
				if (!jf.exists()) {
					continue;
				}
				String url = getFileUrl(root, fileItem, false);
				// The first failed download stops the loop, and fileList keeps the files fetched
				// so far so they can be removed below.
				boolean success = download(jf.getFile(), url, statusListener);
				if (!success) {
					error = true;
					break;
				}
				fileList.add(jf.getFile().getAbsolutePath());
			}

			if (!error && jf != null) {
				// jf holds the file made for the last item, and the detail's path points at it
				// before onFilesReady saves the record.
				localFFileDetail.setFilePath(jf.getFile().getAbsolutePath());
				onFilesReady(localFileDetail);
				statusListener.onFinish();
			} else {
				// Removes only the files this call downloaded; no record is saved on this branch.
				deleteFiles(fileList);
				statusListener.onStep(20);
			}
		}
	}

	/**
	 * Deletes the rows for all given paths in one IN query. The disk file is removed only for
	 * records whose isTransfer flag is set, so other files stay on disk.
	 */
	public void deleteLocalFiles(List<LocalFile> files) {
		LocalFileDao localFileDao = getLocalFileDao();
		if (localFileDao == null) {
			return;
		}
		List<String> filePaths = new ArrayList<String>();
		for (LocalFile localFile : files) {
			filePaths.add(localFile.getFilePath());
			boolean isAdded = localFile.isTransfer();
			if (isAdded) {
				File file = new File(localFile.getFilePath());
				if (file.exists()) {
					file.delete();
				}
			}
		}
		try {
			DeleteBuilder<LocalFile, String> builder = localFileDao
					.deleteBuilder();
			builder.where().in("filePath", filePaths);
			builder.delete();
		} catch (SQLException e) {
			DebugLog.error(TAG, "", e);
		}
	}

	@Override
	protected void onFilesReady(OilHotSpotSource source) {
		// The source must be a LocalFile. Its stored path is replaced by the absolute path of the
		// file found for reading before saving; if no file is found, the method only logs.
		LocalFile localFile = (LocalFile) source;
		JFile jf = lookupFileForRead(localFile.getId(),
				localFile.getFilePath());
		if (jf != null && jf.exists()) {
			localFile.setFilePath(jf.getFile().getAbsolutePath());
			saveToDb(localFile);
		} else {
			DebugLog.debug(TAG, "saveForHotSpot,not exists," + localFile.getId()
					+ "," + localFile.getFilePath());
		}
	}

	protected boolean isInDatabase(LocalFileDetail localFFileDetail) {
		return existsById(localFFileDetail.getId());
	}

	public List<LocalFile> getExistingFiles() {
		LocalFileDao localFileDao = getLocalFileDao();
		if (localFileDao == null) {
			return null;
		}
		List<LocalFile> configs;
		try {
			configs = localFileDao.queryForAll();

		} catch (SQLException e) {
			DebugLog.error(TAG, "", e);
			configs = null;
		}

		// Returns null when the query fails or finds no rows; after pruning, the list can still
		// come back empty.
		if (configs == null || configs.size() < 1) {
			return null;
		}
		List<LocalFile> removeEntitys = new ArrayList<LocalFile>();
		// Rows with a blank path are kept. Rows whose file is gone are deleted from the table by
		// path and dropped from the result, so each call also prunes the table.
		for (LocalFile config : configs) {
			String filePath = config.getFilePath();
			if (!org.apache.commons.lang3.StringUtils.isBlank(filePath)) {
				File file = new File(filePath);
				if (!file.exists()) {
					removeEntitys.add(config);
					try {
						DeleteBuilder<LocalFile, String> db = localFileDao
								.deleteBuilder();
						db.where().eq("filePath", filePath);
						db.delete();
					} catch (SQLException e) {
						DebugLog.error(TAG, "", e);
					}
				}
			}
		}
		if (removeEntitys.size() > 0) {
			configs.removeAll(removeEntitys);
		}
		// Requires LocalFile to be Comparable; this order comes from its compareTo, not from
		// FileNameComparator.
		Collections.sort(configs);
		return configs;
	}

	protected JFile createP2PFile2(String id, FileItem file1) {
		DebugLog.debug(TAG, "createP2PFile,id=" + id);
		// Returns null unless both the record id and the item name are single path segments, so
		// the created file sits directly in LOCAL/id.
		if (!isSingleName(id) || file1 == null
				|| !isSingleName(file1.getFileName())) {
			return null;
		}
		boolean phoneStorage = GlobalConfig.getInstance(context).getBoolean(
				"phone_storage", false);// 默认存储路径
		getRelativePath(id);
		String name1 = getRelativePath(id) + "/" + file1.getFileName();
		// The threshold argument is passed through to StorageManager unchanged; the phone_storage
		// preference defaults to false.
		JFile jf = StorageManager.getInstance().createFileWithThreshold(true,
				name1, false, file1.getSize(), true, 314572800L, phoneStorage);
		return jf;
	}

	private static boolean isSingleName(String name) {
		// Rejects null, empty, "." and "..", and any name containing '/', the platform separator
		// or a NUL character.
		return name != null && !name.isEmpty() && !name.equals(".")
				&& !name.equals("..") && name.indexOf('/') < 0
				&& name.indexOf(File.separatorChar) < 0
				&& name.indexOf('\0') < 0;
	}

	/**
	 * The inserts run through the DAO's batch call; BatchAddTask skips missing and already-stored
	 * paths, and a SQLException is only printed.
	 */
	public void addFilesBatch(List<String> list) {
		localFileDao = getLocalFileDao();
		try {
			localFileDao.callBatchTasks(new BatchAddTask(this, list));
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false both when no row has this id and when the DAO or the query fails.
	 */
	public boolean existsById(String key) {
		LocalFileDao localFileDao = getLocalFileDao();
		if (localFileDao == null) {
			return false;
		}
		try {
			LocalFile config = localFileDao.queryForId(key);
			return config != null;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds the detail by converting the stored record to JSON and back, then attaches its file
	 * items and their total size; returns null for an unknown id or a missing DAO.
	 */
	public LocalFileDetail getFileDetail(String id) {
		LocalFileDao localFileDao = getLocalFileDao();
		LocalFileDetail localFileDetail = null;
		if (localFileDao == null) {
			return localFileDetail;
		}
		try {
			LocalFile file = localFileDao.queryForId(id);
			if (file == null) {
				return null;
			}
			String json = converter.toJsonString(file);
			localFileDetail = converter.fromBody(json, LocalFileDetail.class);
			Set<FileItem> fileItems = buildFileItems(file);
			localFileDetail.setFileItems(fileItems);
			localFileDetail.setHotSpotOilSize(getTotalSize(fileItems));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return localFileDetail;
	}

	/**
	 * Returns the first row whose filePath matches exactly; null for no match, no DAO or a query
	 * error.
	 */
	public LocalFile findByPath(String path) {
		LocalFileDao localFileDao = getLocalFileDao();
		if (localFileDao == null) {
			return null;
		}

		QueryBuilder<LocalFile, String> builder = localFileDao.queryBuilder();
		List<LocalFile> result = null;
		try {
			builder.where().eq("filePath", path);
			result = localFileDao.query(builder.prepare());
			if (result != null && result.size() > 0) {
				return result.get(0);
			}
		} catch (SQLException e) {
			DebugLog.error(TAG, "", e);
		}
		return null;
	}

	/**
	 * Returns true when the path was already stored or has just been inserted; false when the path
	 * isn't on disk or the insert fails.
	 */
	public boolean addFileIfAbsent(String path) {
		localFileDao = getLocalFileDao();
		LocalFile localFile = findByPath(path);
		if (localFile == null) {
			localFile = createLocalFile(path);
			if (localFile == null) {
				return false;
			}
			// The modified date becomes the time of adding, replacing the disk timestamp set by
			// createLocalFile, and selection is reset.
			localFile.setModifiedDate(System.currentTimeMillis());
			localFile.setSelected(false);
			try {
				localFileDao.create(localFile);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds an unsaved record from the disk entry, or returns null if the path doesn't exist.
	 */
	public LocalFile createLocalFile(String path) {
		final LocalFile localFile;
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		localFile = new LocalFile();
		localFile.setFilePath(path);
		localFile.setFileName(file.getName());
		localFile.setDir(file.isDirectory());
		localFile.setModifiedDate(file.lastModified());
		// isAdded only records whether a row with this path exists; the new record still gets a
		// fresh id, not the stored row's id.
		boolean isAdded = findByPath(path) != null;
		localFile.setAdd(isAdded);
		// The id is built from milliseconds, moved forward when needed so that every id made in
		// this process is distinct.
		localFile.setId("LF-" + LocalFileBiz.nextIdTime());

		// Directories get a visible-child count; files get a size and a MIME type instead.
		if (file.isDirectory()) {
			// 是个文件夹
			int itemCount = countVisibleFiles(file);
			localFile.setCount(itemCount);
		} else {
			// 是个文件
			long fileSize = file.length();
			localFile.setFileSize(fileSize);
			localFile.setMimeType(FileMineHelper.getMimeType(file));
		}
		DebugLog.verbose(TAG, "addList = " + selectedPaths + "PAHT=" + path);
		// 设置选中状态
		String isSelected = selectedPaths.get(path);
		if (isSelected != null) {
			localFile.setSelected(true);
		} else {
			localFile.setSelected(false);
		}
		return localFile;
	}

	/**
	 * 是否是根目录
	 */
	public boolean isRootPath(String childPath) {
		DebugLog.verbose(TAG, "childPath=" + childPath);
		// An exact string match, so "/sdcard" and "/sdcard/" count as different paths.
		return rootPath.equals(childPath);
	}

	@Override
	public String getRelativePath(String id) {
		// Example: id "LF-5" gives Path.LOCAL.getPath() + "/LF-5" where the separator is '/'.
		return Path.LOCAL.getPath() + File.separator + id;

	}

	@Override
	public JFile getResourceAbsolutePath(String id, VolumeOpt opt) {
		JFile jf = null;
		StorageManager sm = StorageManager.getInstance();
		// Reads look up a suitable volume; WRITE creates the file quietly, following the
		// phone_storage preference. The path starts with a separator, unlike getRelativePath.
		if (!opt.equals(VolumeOpt.WRITE)) {
			jf = sm.lookupFileSuitable(File.separator + Path.LOCAL.getPath()
					+ File.separator + id, opt);
		} else {
			boolean phoneStorage = GlobalConfig.getInstance(context)
					.getBoolean("phone_storage", false);
			jf = sm.createFileQuiet(false, File.separator + Path.LOCAL.getPath()
					+ File.separator + id, phoneStorage);
		}
		return jf;
	}

	@Override
	public JFile getResourceExternalAbsolutePath(String id, VolumeOpt opt) {
		JFile jf = null;
		StorageManager sm = StorageManager.getInstance();
		// Same read/write split as getResourceAbsolutePath, but on the secondary volume.
		if (!opt.equals(VolumeOpt.WRITE)) {
			jf = sm.lookupFileSecondary(File.separator + Path.LOCAL.getPath()
					+ File.separator + id, opt);
		} else {
			boolean phoneStorage = GlobalConfig.getInstance(context)
					.getBoolean("phone_storage", false);
			jf = sm.createSecondaryFile(false, File.separator
					+ Path.LOCAL.getPath() + File.separator + id, false,
					phoneStorage);
		}
		return jf;
	}

	@Override
	public JFile getResourceInternalAbsolutePath(String id, VolumeOpt opt) {
		JFile jf = null;
		StorageManager sm = StorageManager.getInstance();
		// Primary-volume variant; the write branch passes fixed flags and ignores the
		// phone_storage preference.
		if (!opt.equals(VolumeOpt.WRITE)) {
			jf = sm.lookupFilePrimary(File.separator + Path.LOCAL.getPath()
					+ File.separator + id, opt);
		} else {
			jf = sm.createPrimaryFile(false, File.separator
					+ Path.LOCAL.getPath() + File.separator + id, false, true);
		}
		return jf;
	}

	@Override
	public boolean saveToDb(Resource resource) {
		// Calls the base saveToDb first, then createOrUpdate on the local table. The result
		// reflects only the local write, and a SQLException gives false; the resource must be a
		// LocalFile.
		CreateOrUpdateStatus status = null;
		try {
			LocalFileDao dao = getLocalFileDao();
			if (dao == null)
				return false;
			super.saveToDb(resource);
			status = dao.createOrUpdate((LocalFile) resource);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status != null && (status.isCreated() || status.isUpdated());
	}
}
