/*
 * Manages image albums on the device. It downloads an album's files, or a zip archive that it
 * unzips next to itself, and records the album row, its home entry and its tags only when storage
 * holds usable files. Rows are read and written through an ORMLite DAO that is opened on first
 * use. Files live under the news path on volumes that StorageManager picks. A finished download
 * goes through onFilesReady or saveWithFile and then saveResourceWithTags, which deletes the files
 * instead when no effective resource is found. Deletion is either soft, which flags the row, or
 * hard, which removes the row, the files and both cover copies.
 */
package tv.brivato.android.biz.album;

import android.content.Context;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.ResourceDownloadBiz;
import tv.brivato.android.biz.TagBiz;
import tv.brivato.android.biz.rowmapper.ImageAlbumRowMapper;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.imagealbum.ImageAlbumDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.model.OilAlbum2;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.model.imageAlbum.ImageAlbumDetail;
import tv.brivato.android.model.imageAlbum.ImageAlbumDto;
import tv.brivato.android.model.imageAlbum.ImageAlbumZipInfoDto;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.model.tag.ImageTagDto;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ItemStatusListener;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageManager.VolumeType;
import tv.brivato.android.utils.FileUtil;
import tv.brivato.android.utils.ZipUtils;

public class ImageAlbumBiz extends ResourceDownloadBiz {

	/**
	 * Cached DAO, filled by openDao on first use; it stays null if the DAO cannot be opened, so
	 * read it through openDao.
	 */
	private ImageAlbumDao albumDao;
	/**
	 * Stores the parsed image tags of each album once the album itself has been saved.
	 */
	private TagBiz tagStore;

	public ImageAlbumBiz(Context context) {
		super(context);
		tagStore = new TagBiz(context);
	}

	/**
	 * Turns the raw JSON strings carried by the DTO (zip info and tags) into typed objects on that
	 * same DTO. Saving code reads the typed forms, so call this before saveWithFile or
	 * saveResourceWithTags.
	 */
	private void parseDtoFields(ImageAlbumDto dto) {
		ImageAlbumZipInfoDto infoDto = converter.fromBody(dto.getZipInfo(),
				ImageAlbumZipInfoDto.class);
		dto.setZipInfoDto(infoDto);

		List<ImageTagDto> tags = converter.fromBody(dto.getTags(),
				new ImageTagTypeRef(this));
		dto.setImageTagDtos(tags);
	}

	/**
	 * The archive is unzipped into its own parent directory and then deleted whether or not
	 * unzipping worked. A null zipFile means the files are already in place, so the album is saved
	 * directly. A failed unzip removes the album's files instead of saving.
	 */
	private void saveWithFile(ImageAlbumDto dto, File zipFile, Weekly weekly) {
		boolean unzipped = false;
		if (zipFile != null) {
			unzipped = ZipUtils.unzipFile(zipFile.getAbsolutePath(),
					zipFile.getParent());
			FileUtil.deleteFileByPath(zipFile.getAbsolutePath());
		}
		if (zipFile == null || unzipped) {
			saveResourceWithTags(dto, weekly);
		} else {
			deleteResourceFile(dto.getId());
		}
	}

	/**
	 * Caches the DAO after the first successful lookup; if getDao throws, it logs and returns
	 * null, and the next call tries again.
	 */
	private ImageAlbumDao openDao() {
		if (albumDao == null) {
			try {
				albumDao = databaseHelper.getDao(ImageAlbum.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return albumDao;
	}

	/**
	 * Builds the storage path of one image as separator, relative path, separator, "img/", then
	 * the file name. For example, a relative path R and the name a.jpg give "/R/img/a.jpg" where
	 * the separator is "/". A null file name yields null, and a blank id returns the name
	 * unchanged.
	 */
	public String buildImagePath(String id, String fileName) {
		if (fileName == null)
			return null;

		if (!org.apache.commons.lang3.StringUtils.isBlank(id)) {
			String folderBase = getRelativePath(id);
			// Separators are added only when missing, so the result never has a doubled separator
			// at either end of the folder part.
			folderBase = folderBase != null && !folderBase.startsWith(File.separator) ? 
					File.separator + folderBase : folderBase;
			folderBase = folderBase != null && !folderBase.endsWith(File.separator) ? 
					folderBase + File.separator : folderBase;
			return folderBase + "img/" + fileName;
		} else {
			return fileName;
		}
	}

	public List<OilAlbum2> listAlbums() {

		QueryBuilder<ImageAlbum, String> queryBuilder = openDao()
				.queryBuilder();
		// Reads only the five columns the summary needs; other fields of each returned entity stay
		// unset.
		queryBuilder.selectColumns("id", "title" , "size", "role", "editorid");
		List<OilAlbum2> albums = null;

		List<ImageAlbum> dbResults = null;
		try {
			dbResults = queryBuilder.query();
			albums = new ArrayList<OilAlbum2>();
			for (ImageAlbum res : dbResults) {

				// Size is summed from the album's files on storage, not from a stored column.
				long totalSize = getTotalSize(getResourceFileItems(
						res.getId(), (String[])null));
				OilAlbum2 ia = new OilAlbum2(res.getId(),
						res.getTitle(), 1, null, totalSize);
				ia.setRank(res.getRole());
				ia.setOrder(res.getEditorId());
				albums.add(ia);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// An SQL failure returns null rather than a partial list.
			albums = null;
		}
		return albums;
	}

	/**
	 * Returns the image list from the album's zip-info JSON, or null when that JSON is blank or
	 * does not parse.
	 */
	public List<ImageFileDto> getImageFiles(ImageAlbum album) {
		List<ImageFileDto> images = null;
		String zipInfo = album.getZipInfo();
		if (org.apache.commons.lang3.StringUtils.isBlank(zipInfo)) {
			return null;
		} else {
			ImageAlbumZipInfoDto dto = converter.fromBody(zipInfo,
					ImageAlbumZipInfoDto.class);
			if (dto != null)
				images = dto.getImages();
		}
		return images;
	}

	/**
	 * Copies the album's wid and aid into the given Like, with aid as a string key and an empty
	 * format. If no row matches, the Like is left untouched.
	 */
	public void fillLikeInfo(String id, Like like) {
		ImageAlbumDao dao = openDao();
		QueryBuilder<ImageAlbum, String> qb = dao.queryBuilder();
		qb.selectColumns("wid", "aid");
		try {
			qb.where().eq("id", id);
			PreparedQuery<ImageAlbum> pq = qb.prepare();
			ImageAlbum result = dao.queryForFirst(pq);
			if (result == null) {
				return;
			}
			like.setWid(result.getWid());
			like.setKeyId(String.valueOf(result.getAid()));
			like.setFormat("");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void downloadResourceFiles(String id, OilHotSpotSource source,
			ItemStatusListener l) {
		// The listener's onStart is always called first. After that it gets exactly one of onSize,
		// onStep or onFinish, as chosen below.
		l.onStart();
		ImageAlbumDetail album = (ImageAlbumDetail) source;
		// When the album row exists or the item is already queued, only the known size is reported
		// and nothing is downloaded.
		if (isDownloaded(album)) {
			l.onSize(source.getHotSpotOilSize());
		} else {

			Set<FileItem> items = source.getFileItems();
			if (items == null || items.size() < 1) {
				l.onStep(21);
			} else {
				boolean failed = false;
				List<String> pathList = new ArrayList<String>();
				// Each path that downloads is recorded so that one later failure can delete every
				// file fetched so far.
				for (FileItem item : items) {
					// Returns null for names or ids with a ".." segment, so those items are
					// skipped.
					JFile f = getFile2(album.getId(), item);
					DebugLog.debug(TAG, "downloadForHotSpot," + f);
					if (f == null || !f.exists())
						continue;
					else {
						String url = getFileUrl(id, item, false);
						if (!download(f.getFile(), url, l)) {
							failed = true;
							break;
						}
						pathList.add(f.getFile().getAbsolutePath());
					}
				}

				if (failed) {
					deleteFiles(pathList);
					l.onStep(20);
				} else {
					// Saves the album and its tags only after every file has downloaded.
					onFilesReady(source);
					l.onFinish();
				}
			}
		}
	}

	/**
	 * Downloads one album zip from a BSL host, resuming from an earlier partial file where one
	 * exists. On success it unzips and saves the album, then reports progress through the listener
	 * according to the item's status.
	 */
	public void downloadForBsl(String host, ImageAlbumDto dto,
			OilEventListener listener, OilItem item) {
		DebugLog.debug(TAG, "downloadForBsl,host=" + host);
		if (item.getStatus() == 3) {
			listener.onResume();
		} else if (item.getStatus() == 4) {
			listener.onFinish();
		} else {
			parseDtoFields(dto);
			ImageAlbumZipInfoDto infoDto = dto.getZipInfoDto();
			if (infoDto != null) {
				File tempFile = null;
				String url = host + File.separator + dto.getLocalFile();
				boolean isNewFile = false;
				// The download record is keyed by item id, an underscore, then the DTO's local
				// file name.
				OilFile oilFile = OilBiz.getInstance(context)
						.queryOilFileById(item.getId() + "_" + dto.getLocalFile());
				// The download counts as new when there is no record, the record has no file path,
				// or that file is gone.
				if (oilFile == null || oilFile.getLocalFile() == null || !(new File(oilFile.getLocalFile()).exists()) ) {
					isNewFile = true;
					if (oilFile != null && oilFile.getLocalFile() != null && !(new File(oilFile.getLocalFile()).exists()) ) {
						// A record whose file has vanished resets the downloaded size to zero so
						// progress restarts from the beginning.
						item.setHasOilSize(0L);
					}
				}

				if (isNewFile) {
					JFile f = createFile(dto.getId(), url, infoDto.getSize());
					if (f != null && f.exists()) {
						tempFile = f.getFile();
						oilFile = new OilFile(item.getId(), dto.getLocalFile());
					} else {
						DebugLog.error(TAG, "jFile is null");
						// Storage could not provide the file, so the item status is set to 11 and
						// nothing is downloaded.
						OilBiz.getInstance(context).updateItemStatus(item, 11);
						return;
					}
				} else {
					// A ".temp" path is cut at its last dot to get the target name; for example
					// "a.zip.temp" becomes "a.zip".
					if (oilFile.getLocalFile().endsWith(".temp")) {
						int index = oilFile.getLocalFile().lastIndexOf(".");
						tempFile = new File(oilFile.getLocalFile().substring(0,
								index));
					} else {
						tempFile = new File(oilFile.getLocalFile());
					}

				}
				boolean success = download(tempFile, url, listener, item,
						oilFile);
				if(success){
					// Unzips the archive and saves the album; tags come from the parseDtoFields
					// call made earlier.
					saveWithFile(dto, tempFile, null);
					if (listener != null) {
						listener.onPause();
					}
				}
				// The status is checked again after the download, because the download call may
				// have changed it.
				if (item.getStatus() == 3) {
					listener.onResume();
				} else if (item.getStatus() == 4) {
					listener.onFinish();
				}
			}
		}

	}

	/**
	 * Keeps a saved album only when its files are on readable storage. Otherwise it deletes any
	 * files so no orphan data remains. The home entry, album row and tags are written in that
	 * order.
	 */
	protected void saveResourceWithTags(Resource resource, Weekly weekly) {
		ImageAlbumDto dto = (ImageAlbumDto) resource;
		boolean exists = hasEffectiveResource(dto.getId(), new String[0], VolumeOpt.READ);
		if (!exists) {
			deleteResourceFile(dto.getId());
		} else {
			saveResourceToHome(resource);
			saveToDb(dto);
			tagStore.saveImageTags(dto.getId(), dto.getImageTagDtos());
		}
	}

	@Override
	protected void onFilesReady(OilHotSpotSource source) {
		// The hotspot source is converted by a JSON round trip into an ImageAlbumDto, so the
		// shared save path can be reused with its tags parsed.
		ImageAlbum dto = (ImageAlbum) source;

		boolean exists = hasEffectiveResource(dto.getId(), new String[0], VolumeOpt.READ);
		DebugLog.debug(TAG, "saveForHotSpot,exists=" + exists);
		if (!exists) {
			// No usable files means both the row and the files are removed, with the weekly id
			// passed as the tag.
			deleteResource(dto.getId(), dto.getWeeklyId());
		} else {
			String jsonString = converter.toJsonString(source);
			ImageAlbumDto resource = converter.fromBody(jsonString,
					ImageAlbumDto.class);
			parseDtoFields(resource);
			saveResourceWithTags(resource, null);
		}
	}

	/**
	 * Returns true when a basic album row exists or an oil-data record is queued for this id.
	 */
	protected boolean isDownloaded(ImageAlbumDetail images) {
		boolean downloaded = false;
		ImageAlbum image = getAlbumBasic(images.getId());
		OilBiz biz = OilBiz.getInstance(context);
		boolean queued = biz.queryOilDataById(images.getId()) != null;
		if (image != null || queued) {
			downloaded = true;
		}
		return downloaded;
	}

	/**
	 * Returns the absolute path of the first image, in zip-info order, that storage can find, or
	 * null when none can be found.
	 */
	public String getFirstImagePath(ImageAlbum album) {
		String firstImgPath = null;
		List<ImageFileDto> files = getImageFiles(album);
		if (files != null && !files.isEmpty()) {
			StorageManager sm = StorageManager.getInstance();
			String folderBase = getRelativePath(album.getId());

			for (ImageFileDto f : files) {
				String fname = org.apache.commons.io.FilenameUtils.getName(f.getFile());
				// Unlike buildImagePath, this path has no leading separator, and only the bare
				// file name from each entry is used.
				String path = folderBase + "/img/" + fname;
				JFile file = sm.lookupFile(path, VolumeType.SUITABLE, VolumeOpt.READ);
				if (file != null && file.exists()) {
					firstImgPath = file.getFile().getAbsolutePath();
					break;
				}
			}
		}

		return firstImgPath;
	}

	/**
	 * Builds the detail view through a JSON round trip from the stored entity, then adds the file
	 * items and their total size found on storage. It returns null when the DAO is unavailable,
	 * the query fails or no row matches.
	 */
	public ImageAlbumDetail getAlbumDetail(String id) {
		ImageAlbumDao dao = openDao();
		if (dao != null) {
			ImageAlbum album = null;
			try {
				album = dao.queryForId(id);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (album != null) {
				String jsonString = converter.toJsonString(album);
				ImageAlbumDetail detail = converter.fromBody(jsonString,
						ImageAlbumDetail.class);

				Set<FileItem> fileItems = getResourceFileItems(id, (String[])null);
				detail.setFileItems(fileItems);
				long size = getTotalSize(fileItems);
				detail.setHotSpotOilSize(size);

				return detail;
			}

		}
		return null;
	}

	/**
	 * Fetches the album's detail from the remote source at the given version. Only zip info is
	 * parsed here, not tags. It returns null when the id maps to no resource type or the fetch
	 * returns nothing.
	 */
	public ImageAlbumDto loadAlbumDto(String id, String version) {
		Resource resource = ChannelType.createEmptyResourceDto(id);
		if (resource != null) {
			BslOilBiz ob = new BslOilBiz(context);
			resource = ob.fetchResourceDetail(resource, version);
			if (resource != null) {
				ImageAlbumDto dto = (ImageAlbumDto) resource;
				ImageAlbumZipInfoDto infoDto = converter.fromBody(
						dto.getZipInfo(), ImageAlbumZipInfoDto.class);
				dto.setZipInfoDto(infoDto);
				return (ImageAlbumDto) resource;
			}
		}

		return null;
	}

	/**
	 * Creates the storage file for one downloadable item after rejecting any id or name that
	 * contains a ".." segment.
	 */
	public JFile getFile2(String id, FileItem item) {
		DebugLog.debug(TAG, "getFile,id=" + id + ",name=" + item.getFileName()
				+ ",size=" + item.getSize());
		if (hasParentSegment(id) || hasParentSegment(item.getFileName())) {
			return null;
		}
		boolean isForceInternal = GlobalConfig.getInstance(context).getBoolean(
				"phone_storage", false);
		String path = buildImagePath(id, item.getFileName());
		// The threshold is 300 × 1024 × 1024 = 314,572,800 bytes.
		int MAX_THRESH_HOLD = 300 * 1024 * 1024;
		boolean checkAvailable = true;
		return StorageManager.getInstance().createFileWithThreshold(true, path, false, item.getSize(), 
				checkAvailable, MAX_THRESH_HOLD, isForceInternal);
	}

	/**
	 * Splits on both "/" and "\". Only a whole ".." segment counts, so "a/../b" matches but "a..b"
	 * does not. A null name gives false.
	 */
	private static boolean hasParentSegment(String name) {
		if (name == null) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads only zip_info, isNewOil, weeklyId and title; other fields are unset. It returns null
	 * on no row, an SQL error or a missing DAO.
	 */
	public ImageAlbum getAlbumBasic(String id) {
		ImageAlbum ia = null;
		ImageAlbumDao dao = openDao();
		if (dao != null) {
			QueryBuilder<ImageAlbum, String> qb = dao.queryBuilder();
			qb.selectColumns("zip_info", "isNewOil", "weeklyId", "title");
			try {
				qb.where().eq("id", id);
				PreparedQuery<ImageAlbum> pq = qb.prepare();
				ia = dao.queryForFirst(pq);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return ia;
	}

	/**
	 * Looks for img/cover.jpg under the album folder on the suitable volume and returns its
	 * absolute path, or null.
	 */
	public String getCoverPath(String id) {
		String path = getRelativePath(id);
		path = path + "/img/cover.jpg";
		StorageManager sm = StorageManager.getInstance();
		JFile f = sm.lookupFileWithRoot(path, VolumeType.SUITABLE,
				VolumeOpt.READ, false);
		if (f != null && f.exists()) {
			return f.getFile().getAbsolutePath();
		} else {
			return null;
		}
	}

	@Override
	public boolean deleteResource(String id, String tag) {
		// The parent removes its own records first. Then the album row is deleted, and then the
		// files and covers.
		super.deleteResource(id, tag);
		ImageAlbumDao dao = openDao();
		if (dao == null)
			return false;
		DeleteBuilder<ImageAlbum, String> builder = dao.deleteBuilder();
		try {
			builder.where().eq("id", id);
			// SQL errors are only logged, and the method still returns true; it returns false only
			// when the DAO cannot be opened.
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		deleteResourceFile(id);
		return true;
	}

	@Override
	protected void deleteResourceFile(String id) {
		// On top of the parent's removal, any cover.jpg on the secondary and the primary volume is
		// deleted.
		super.deleteResourceFile(id);
		JFile file = getSecondaryCoverFile(id);
		if (file != null) {
			if (file.exists()) {
				FileUtil.deleteFile(file.getFile(), true);
			}
		}
		file = getPrimaryCoverFile(id);
		if (file != null) {
			if (file.exists()) {
				FileUtil.deleteFile(file.getFile(), true);
			}
		}
	}

	public JFile getSecondaryCoverFile(String id) {
		String path = getRelativePath(id);
		path = path + "/img/cover.jpg";
		StorageManager sm = StorageManager.getInstance();
		return sm.lookupFileWithRoot(path, VolumeType.SECONDARY,
				VolumeOpt.READ, false);

	}

	public JFile getPrimaryCoverFile(String id) {
		String path = getRelativePath(id);
		path = path + "/img/cover.jpg";
		StorageManager sm = StorageManager.getInstance();
		return sm.lookupFileWithRoot(path, VolumeType.PRIMARY, VolumeOpt.READ,
				false);
	}

	/**
	 * Parses the stored sourceVersion JSON into a string map and adds a "dataSource" entry. It
	 * returns null when no row matches or the JSON does not parse.
	 */
	public HashMap<String, String> getSourceVersionMap(String id) {
		ImageAlbumDao dao = openDao();
		QueryBuilder<ImageAlbum, String> qb = dao.queryBuilder();
		qb.selectColumns("dataSource", "sourceVersion");
		HashMap<String, String> map = null;
		try {
			qb.where().eq("id", id);
			PreparedQuery<ImageAlbum> pq = qb.prepare();
			ImageAlbum result = dao.queryForFirst(pq);
			if (result != null) {
				map = converter.fromBody(result.getSourceVersion(), HashMap.class,
						String.class, String.class);
				if (map != null) {
					map.put("dataSource", result.getDataSource());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Returns one page of albums whose utime falls in [startTime, endTime), newest first, skipping
	 * rows with deleted = 1. Each row is joined to its like status, read as lk_status.
	 */
	@Override
	public List<ListItem> getDataList(PageState state, long startTime,
			long endTime) {
		List<ListItem> list = null;
		DebugLog.debug(TAG, "getDataList,startTime=" + startTime + ",endTime="
				+ endTime);
		HomeDao homeDao = getHomeDao();
		if (homeDao == null)
			return null;

		ImageAlbumRowMapper rowMapper = new ImageAlbumRowMapper(context, this);
		String sql = "select "
				+ rowMapper.columnNames()
				+ ",like.status as lk_status from imagealbum left join like on like.id=imagealbum.id where imagealbum.utime>="
				+ startTime + " and imagealbum.utime<" + endTime
				+ " and imagealbum.deleted<>1 order by imagealbum.utime desc limit 0,"
				+ state.pageSize;
		DebugLog.debug(TAG, "getDataList," + sql);

		try {
			GenericRawResults<ListItem> results = homeDao.queryRaw(sql,
					rowMapper);
			list = results.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Yields the news path, a separator, then the name, with no leading separator.
	 */
	@Override
	public String getRelativePath(String name) {
		return Path.NEWS.getPath() + File.separator + name;
	}

	@Override
	public JFile getResourceAbsolutePath(String name, VolumeOpt opt) {
		StorageManager sm = StorageManager.getInstance();
		JFile file = null;
		String filePath = null;
		if (!opt.equals(VolumeOpt.WRITE)) {
			filePath = File.separator + Path.NEWS.getPath() + File.separator
					+ name;
			file = sm.lookupFileSuitable(filePath, opt);
		} else {
			boolean isForceInternal = GlobalConfig.getInstance(context)
					.getBoolean("phone_storage", false);
			filePath = File.separator + Path.NEWS.getPath() + File.separator
					+ name;
			file = sm.createFileQuiet(false, filePath, isForceInternal);
		}
		return file;
	}

	@Override
	public JFile getResourceExternalAbsolutePath(String name, VolumeOpt opt) {
		StorageManager sm = StorageManager.getInstance();
		JFile file = null;
		String filePath = null;

		if (!opt.equals(VolumeOpt.WRITE)) {
			filePath = File.separator + Path.NEWS.getPath() + File.separator
					+ name;
			file = sm.lookupFileSecondary(filePath, opt);
		} else {
			boolean isForceInternal = GlobalConfig.getInstance(context)
					.getBoolean("phone_storage", false);
			filePath = File.separator + Path.NEWS.getPath() + File.separator
					+ name;
			file = sm.createSecondaryFile(false, filePath, false,
					isForceInternal);
		}
		return file;
	}

	@Override
	public JFile getResourceInternalAbsolutePath(String name, VolumeOpt opt) {
		StorageManager sm = StorageManager.getInstance();
		JFile file = null;
		String filePath = null;

		if (!opt.equals(VolumeOpt.WRITE)) {
			filePath = File.separator + Path.NEWS.getPath() + File.separator
					+ name;
			file = sm.lookupFilePrimary(filePath, opt);
		} else {
			filePath = File.separator + Path.NEWS.getPath() + File.separator
					+ name;
			file = sm.createPrimaryFile(false, filePath, false, true);
		}
		return file;
	}

	/**
	 * Counts the images listed in the zip-info JSON; JSON that does not parse gives 0.
	 */
	public int countImages(String zipInfoStr) {
		ImageAlbumZipInfoDto dto = converter.fromBody(zipInfoStr,
				ImageAlbumZipInfoDto.class);

		if (dto != null)
			return dto.getImages().size();
		else
			return 0;
	}

	/**
	 * Soft delete: deleted = 1 hides the row from getDataList. It returns false when no row was
	 * updated, an SQL error occurred or the DAO is missing.
	 */
	@Override
	public boolean markDelete(String id, String tag) {
		super.markDelete(id, tag);
		ImageAlbumDao dao = openDao();
		if (dao == null)
			return false;

		UpdateBuilder<ImageAlbum, String> builder = dao.updateBuilder();
		try {
			builder.updateColumnValue("deleted", 1);
			builder.where().eq("id", id);
			int ret = dao.update(builder.prepare());
			if (ret <= 0) {
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public void saveForDefaultPackage(Resource resource) {
		// A JSON round trip copies the resource into an ImageAlbumDto. The null archive tells
		// saveWithFile to save directly, still subject to the file check.
		String jsonString = converter.toJsonString(resource);
		ImageAlbumDto dto = converter.fromBody(jsonString, ImageAlbumDto.class);
		parseDtoFields(dto);
		saveWithFile(dto, null, null);
	}

	@Override
	public boolean saveToDb(Resource dto) {
		CreateOrUpdateStatus saveResult = null;
		try {
			ImageAlbumDao dao = openDao();
			if (dao == null)
				return false;

			// The parent save runs before the album row is upserted. The result is true only when
			// ORMLite reports a create or an update.
			super.saveToDb(dto);

			saveResult = dao.createOrUpdate((ImageAlbum) dto);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return saveResult == null ? false : (saveResult.isCreated()
				|| saveResult.isUpdated() ? true : false);
	}

	@Override
	public boolean updateNewOil(String id, int isNew) {
		ImageAlbumDao dao = openDao();
		boolean result = false;
		if (dao != null) {
			UpdateBuilder<ImageAlbum, String> update = dao.updateBuilder();
			try {
				update.updateColumnValue("isNewOil", isNew);
				update.where().eq("id", id);
				if (dao.update(update.prepare()) > 0) {
					result = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
