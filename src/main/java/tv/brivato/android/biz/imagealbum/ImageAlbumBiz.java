/*
 * Manages downloaded image albums: where their files live on device storage, how their zip
 * archives and loose image files are fetched, unpacked and recorded, and how their stored rows are
 * queried, flagged and removed. Downloads from a host, from a recommendation or from a hotspot all
 * end in a save step. That step first checks that the files on disk are usable, then writes the
 * home entry, the imagealbum row through ORMLite and the album's tags; if the files are not usable
 * it removes them instead. The zip info and tags are held on each album as JSON text, and
 * parseImageAlbumDto turns them into objects before download and save. Lookups of covers and
 * single images build paths from the album's folder plus an img subfolder.
 */
package tv.brivato.android.biz.imagealbum;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.biz.HotSpotBiz;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.TagBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.biz.oilbox.rowmapper.ImageAlbumRowMapper;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.imagealbum.ImageAlbumDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;
import tv.brivato.android.entities.oil.hotspot.list.ImageAlbumH;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.PaginationData;
import tv.brivato.android.model.imageAlbum.ImageAlbumDetail;
import tv.brivato.android.model.imageAlbum.ImageAlbumDto;
import tv.brivato.android.model.imageAlbum.ImageAlbumZipInfoDto;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.model.tag.ImageTagDto;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.oil.FileDownloadCallback;
import tv.brivato.android.modules.oil.HotSpotCallback;
import tv.brivato.android.modules.oil.OilCallback;
import tv.brivato.android.modules.oil.OilListener;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageManager.VolumeType;
import tv.brivato.android.utils.FileUtils;
import tv.brivato.android.utils.ZipUtils;

import tv.brivato.android.modules.log.DebugLog;
public class ImageAlbumBiz extends HotSpotBiz {
	/**
	 * Filled lazily by getDao and reused after that; it stays null while the DAO lookup keeps
	 * failing, so callers go through getDao and those that check for null return early.
	 */
	private ImageAlbumDao dao;

	@Override
	public String getRelativePath(String id) {
		// Album folder relative to the storage root: the news path, a separator and the id, e.g.
		// id "42" ends in "42". It has no leading separator; other methods add one where they need
		// it.
		return Path.NEWS.getPath() + File.separator + id;
	}

	/**
	 * For any option other than WRITE, looks the album folder up across volumes; for WRITE,
	 * creates it and passes the "phone_storage" setting (default false) as the last flag.
	 */
	@Override
	public JFile getResourceAbsolutePath(String id, VolumeOpt volumeOpt) {
		StorageManager storageManager = StorageManager.getInstance();
		JFile jFile = null;

		if (!volumeOpt.equals(VolumeOpt.WRITE)) {
			String lookupPath = File.separator + Path.NEWS.getPath()
					+ File.separator + id;
			jFile = storageManager.lookupFile(lookupPath, volumeOpt);
		} else {
			boolean isBreak4GEnable = false;
			isBreak4GEnable = Config.getInstance(context).getBoolean(
					"phone_storage", false);

			String filePath = File.separator + Path.NEWS.getPath()
					+ File.separator + id;

			// 是否创建文件
			jFile = storageManager.createFile(false, filePath, isBreak4GEnable);
		}
		return jFile;
	}

	/**
	 * Same split as getResourceAbsolutePath, but reads and creates on the secondary volume only.
	 */
	@Override
	public JFile getResourceExternalAbsolutePath(String id, VolumeOpt volumeOpt) {
		StorageManager storageManager = StorageManager.getInstance();
		JFile jFile = null;

		if (!volumeOpt.equals(VolumeOpt.WRITE)) {
			String lookupPath = File.separator + Path.NEWS.getPath()
					+ File.separator + id;
			jFile = storageManager.lookupFileSecondary(lookupPath,
					volumeOpt);
		} else {
			boolean isBreak4GEnable = false;

			isBreak4GEnable = Config.getInstance(context).getBoolean(
					"phone_storage", false);

			String filePath = File.separator + Path.NEWS.getPath()
					+ File.separator + id;

			// 是否创建文件
			jFile = storageManager.createSecondaryFile(false, filePath,
					false, isBreak4GEnable);

		}

		return jFile;
	}

	/**
	 * Primary-volume variant; unlike the other two it does not read the "phone_storage" setting
	 * and passes true as the last creation flag.
	 */
	@Override
	public JFile getResourceInternalAbsolutePath(String id, VolumeOpt volumeOpt) {
		StorageManager storageManager = StorageManager.getInstance();
		JFile jFile = null;

		if (!volumeOpt.equals(VolumeOpt.WRITE)) {
			String lookupPath = File.separator + Path.NEWS.getPath()
					+ File.separator + id;
			jFile = storageManager.lookupFilePrimary(lookupPath,
					volumeOpt);
		} else {
			String filePath = File.separator + Path.NEWS.getPath()
					+ File.separator + id;

			// 是否创建文件
			jFile = storageManager.createPrimaryFile(false, filePath, false,
					true);
		}

		return jFile;
	}

	/**
	 * Runs the superclass save before writing the album row, and returns true only when ORMLite
	 * reports the row as created or updated. A missing DAO returns false before the superclass is
	 * called, and an SQLException leaves status null, so the result is false.
	 */
	@Override
	public boolean saveToDb(Resource resource) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			ImageAlbumDao dao = getDao();
			if (dao == null) {
				return false;
			}
			super.saveToDb(resource);
			status = getDao().createOrUpdate((ImageAlbum) resource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status != null && (status.isCreated() || status.isUpdated());
	}

	/**
	 * Caches the ORMLite DAO in the field; on SQLException it logs, returns null and tries again
	 * on the next call.
	 */
	private ImageAlbumDao getDao() {
		if (dao == null) {
			try {
				dao = databaseHelper.getDao(ImageAlbum.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao;
	}

	/**
	 * Turns the resource into an ImageAlbumDto by a JSON round trip, because the save step casts
	 * to that type. It then parses the zip info and tags and saves with no zip file, so nothing is
	 * unpacked.
	 */
	@Override
	public void saveForDefaultPackage(Resource resource) {
		String jsonString = converter.toJsonString(resource);

		ImageAlbumDto imageAlbumDto = converter.fromBody(jsonString,
				ImageAlbumDto.class);
		parseImageAlbumDto(imageAlbumDto);

		save(imageAlbumDto, null, null);
	}

	/**
	 * Unpacks the zip into its own parent folder and deletes the archive whether or not unpacking
	 * worked. On failure the album's files are removed and nothing is saved; with no zip it goes
	 * straight to the save step.
	 */
	private void save(ImageAlbumDto imageAlbum, File zipFile, Weekly weekly) {
		if (zipFile != null) {
			boolean flag = ZipUtils.unzipFile(zipFile.getAbsolutePath(),
					zipFile.getParent());

			// 删除文件
			FileUtils.deleteFile(zipFile.getAbsolutePath());

			if (!flag) {
				deleteResourceFile(imageAlbum.getId());
				return;
			}
		}

		save(imageAlbum, weekly);
	}
	
	/**
	 * Saving depends on hasEffectiveResource with no extra names and READ access. When the files
	 * are not usable they are deleted and no row is written; otherwise the home entry, the album
	 * row and its tags are stored in that order. The resource must be an ImageAlbumDto, or the
	 * cast throws ClassCastException.
	 */
	protected void save(Resource resource, Weekly weekly) {
		ImageAlbumDto imageAlbumDto = (ImageAlbumDto)resource;
		boolean hasEffectiveResource = hasEffectiveResource(imageAlbumDto.getId(), new String[]{}, VolumeOpt.READ);
		
		if (!hasEffectiveResource) {
			deleteResourceFile(imageAlbumDto.getId());
		}else {
			saveResourceToHome(resource);
			saveToDb(imageAlbumDto);
			tagBiz.saveImageTags(imageAlbumDto.getId(), imageAlbumDto.getImageTagDtos());
		}
	}
	
	

	/**
	 * The hotspot detail must be an ImageAlbum. If its files are unusable, deleteResource removes
	 * the whole resource, row included, using its weekly id. Otherwise it is copied to a DTO by
	 * JSON, parsed and saved, and the save step checks the files a second time.
	 */
	@Override
	protected void saveForHotSpot(Detail hotSpot) {
		ImageAlbum imageAlbum = (ImageAlbum) hotSpot;
		boolean hasEffectiveResource = hasEffectiveResource(imageAlbum.getId(), new String[]{}, VolumeOpt.READ);
		
		DebugLog.debug(TAG, "saveForHotSpot,exists="+hasEffectiveResource);
		if (!hasEffectiveResource) {
			deleteResource(imageAlbum.getId(),imageAlbum.getWeeklyId());

			return;
		}

		String jsonString = converter.toJsonString(hotSpot);
		ImageAlbumDto imageAlbumDto = converter.fromBody(jsonString,
				ImageAlbumDto.class);
		parseImageAlbumDto(imageAlbumDto);
		save(imageAlbumDto, null);
	}

	/**
	 * Downloads one album's zip for a queued item. Item status 3 calls pause and status 4 calls
	 * stop before anything else runs. The URL is the host, a separator and the album's local file
	 * name.
	 */
	public void downloadForBsl(String host, ImageAlbumDto imageAlbum,
			OilCallback callback, OilItem oilItem) {
		DebugLog.debug(TAG, "downloadForBsl,host=" + host);

		if (oilItem.getStatus() == 3) {
			callback.pause();
			return;
		} else if (oilItem.getStatus() == 4) {
			callback.stop();
			return;
		}

		parseImageAlbumDto(imageAlbum);

		ImageAlbumZipInfoDto imageAlbumZipInfo = imageAlbum.getZipInfoDto();

		if (imageAlbumZipInfo == null) {
			return;
		}

		JFile file = null;
		File zipFile = null;
		OilFile oilFile = null;
		String fullUrl = host + File.separator + imageAlbum.getLocalFile();
		boolean createFalg = true;

		// 查询出zip表
		OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);

		// Earlier progress is looked up under the key item id, "_", local file name, e.g. item "7"
		// with "a.zip" gives "7_a.zip". If the recorded file still exists it is reused; if it is
		// gone, the item's downloaded size is reset to 0.
		oilFile = oilDataBiz.getOilFile(oilItem.getId() + "_"
				+ imageAlbum.getLocalFile());

		if (oilFile != null && oilFile.getLocalFile() != null) {
			zipFile = new File(oilFile.getLocalFile());

			if (zipFile.exists()) {
				createFalg = false;
			} else {
				oilItem.setHasOilSize(0);
			}
		}

		// When nothing reusable is found, a new file is created with the zip's size. If that
		// fails, the item is paused with error code 11 and no download starts. The new OilFile
		// record uses the same id and local file name as the lookup.
		if (createFalg) {
			file = createFile(imageAlbum.getId(), fullUrl,
					imageAlbumZipInfo.getSize());
			if (file == null || !file.exists()) {
				DebugLog.error(TAG, "jFile is null");
				OilDataBiz.getInstance(context).pauseItemWithErrorCode(oilItem,
						11);
				return;
			} else {
				zipFile = file.getFile();

				oilFile = new OilFile(oilItem.getId(),
						imageAlbum.getLocalFile());
			}
		} else {
			// A recorded path ending in ".temp" is cut at its last dot, so "/d/a.zip.temp" becomes
			// "/d/a.zip", the name handed to download.
			if (oilFile.getLocalFile().endsWith(".temp")) {

			int index = oilFile.getLocalFile().lastIndexOf(".");

			zipFile = new File(oilFile.getLocalFile().substring(0, index));
			} else {
				zipFile = new File(oilFile.getLocalFile());
			}
		}
		boolean isSuccess = download(zipFile, fullUrl, callback, oilItem,
				oilFile);

		// Only a successful download is unpacked and saved, and the callback, when given, hears
		// success after the save.
		if (isSuccess) {
			save(imageAlbum, zipFile, null);

			if (callback != null) {
				callback.success();
			}
		}
	}

	
	/**
	 * The listener is optional: with none the download proceeds, and with one that is not oiling
	 * the method returns at once. Unlike downloadForBsl, it fetches from the zip info's own URL
	 * and passes no OilFile record.
	 */
	public void downloadForRecommend(ImageAlbumDto imageAlbum,
			FileDownloadCallback downloadCallback, OilListener oilListener) {
		// 默认无监听器，则认为下载
		if (oilListener != null && !oilListener.isOiling()) {
			return;
		}
		parseImageAlbumDto(imageAlbum);

		ImageAlbumZipInfoDto imageAlbumZipInfo = imageAlbum.getZipInfoDto();

		if (imageAlbumZipInfo == null) {
			return;
		}
		JFile file = null;
		File zipFile = null;
		file = createFile(imageAlbum.getId(), imageAlbumZipInfo.getUrl(),
				imageAlbumZipInfo.getSize());
		// If the file cannot be created, the method returns without calling the callback.
		if (file == null || !file.exists()) {
			return;
		} else {
			zipFile = file.getFile();
		}

		boolean isSuccess = download(zipFile, imageAlbumZipInfo.getUrl(),
				downloadCallback, oilListener, false);

		// 默认无监听器为断点续传，或者有监听器，并且处于未停止状态为断点续传，其余行为视为取消下载，删除资源
		if (oilListener != null && !oilListener.isOiling()) {
			deleteResourceFile(imageAlbum.getId());
			return;
		}

		if (isSuccess) {
			save(imageAlbum, zipFile, null);
		}
	}

	/**
	 * Fills the DTO's object fields from its JSON text: the zip info becomes an
	 * ImageAlbumZipInfoDto and the tags become a list of ImageTagDto. The TypeReference keeps the
	 * list's element type for Jackson. This must run before anything reads getZipInfoDto or
	 * getImageTagDtos.
	 */
	private void parseImageAlbumDto(ImageAlbumDto imageAlbumDto) {
		ImageAlbumZipInfoDto imageAlbumZipInfoDto = converter.fromBody(
				imageAlbumDto.getZipInfo(), ImageAlbumZipInfoDto.class);
		imageAlbumDto.setZipInfoDto(imageAlbumZipInfoDto);
		
		TypeReference<List<ImageTagDto>> imageTagDto = new TypeReference<List<ImageTagDto>>() {
		};
		List<ImageTagDto> imageTagDtoList = converter.fromBody(
				imageAlbumDto.getTags(), imageTagDto);
		imageAlbumDto.setImageTagDtos(imageTagDtoList);
	}

	/**
	 * Reads only id, title, size, role and editorid, so the other fields of each row stay unset.
	 * The size reported for each album comes from the files found on disk, not from the size
	 * column. Returns null on SQLException and an empty list when there are no rows.
	 */
	public List<ImageAlbumH> queryAllForHotSpot() {

		ImageAlbumDao dao = getDao();

		QueryBuilder<ImageAlbum, String> builder = dao.queryBuilder();

		builder.selectColumns("id", "title", "size", "role", "editorid");

		List<ImageAlbum> list;
		try {
			list = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		List<ImageAlbumH> imageAlbumHs = new ArrayList<ImageAlbumH>();
		for (ImageAlbum imageAlbum : list) {
			long size = statisticsFileSize(getFileItems(imageAlbum.getId(),
					null));
			ImageAlbumH imageAlbumH = new ImageAlbumH(imageAlbum.getId(),
					imageAlbum.getTitle(), 1, null, size);
			imageAlbumH.setRole(imageAlbum.getRole());
			imageAlbumH.setEditorId(imageAlbum.getEditorId());
			imageAlbumHs.add(imageAlbumH);
		}
		return imageAlbumHs;
	}

	/**
	 * Copies the stored row into an ImageAlbumDetail by a JSON round trip, then attaches the files
	 * found on disk and their summed size. Returns null when the DAO is missing, the row is absent
	 * or the query fails.
	 */
	public ImageAlbumDetail getImageAlbumDetail(String id) {

		ImageAlbumDao dao = getDao();
		if (dao == null) {
			return null;
		}
		try {
			ImageAlbum imageAlbum = dao.queryForId(id);
			if (imageAlbum == null) {
				return null;
			}
			String body = converter.toJsonString(imageAlbum);
			ImageAlbumDetail imageAlbumDetail = converter.fromBody(body,
					ImageAlbumDetail.class);
			Set<FileItem> fileItems = getFileItems(id, null);
			imageAlbumDetail.setFileItems(fileItems);
			imageAlbumDetail.setHotSpotOilSize(statisticsFileSize(fileItems));
			return imageAlbumDetail;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null when the zip info text is blank or does not parse to an object; otherwise
	 * returns the parsed image list.
	 */
	public List<ImageFileDto> getImageFiles(ImageAlbum imageAlbum) {
		List<ImageFileDto> files = null;
		String zipInfo = imageAlbum.getZipInfo();
		if (StringUtils.isBlank(zipInfo)) {
			return files;
		}
		ImageAlbumZipInfoDto imageAlbumZipInfoDto = converter.fromBody(zipInfo,
				ImageAlbumZipInfoDto.class);
		if (imageAlbumZipInfoDto != null) {
			return imageAlbumZipInfoDto.getImages();
		}
		return files;
	}

	

	/**
	 * Starts the callback at once. An album already stored or already queued is reported through
	 * itemExit with its size and is not downloaded. With no file items the callback gets error 21.
	 */
	@Override
	public void downloadForHotSpot(String host, Detail hotSpot,
			HotSpotCallback callback) {
		callback.start();
		ImageAlbumDetail detail = (ImageAlbumDetail) hotSpot;
		if (checkExist(detail)) {
			callback.itemExit(hotSpot.getHotSpotOilSize());
			return;
		}
		Set<FileItem> fileItems = detail.getFileItems();
		if (fileItems == null || fileItems.size() < 1) {
			callback.error(21);
			return;
		}

		int fail = 0;
		List<String> fileList = new ArrayList<String>();
		// Each item gets its own file under the album's img folder. Items whose file cannot be
		// created are skipped and not counted as failures, and the first failed download ends the
		// loop.
		for (FileItem fileItem : fileItems) {
			JFile file = createFile(detail.getId(), fileItem);
			DebugLog.debug(TAG, "downloadForHotSpot," + file);
			if (file == null || !file.exists()) {
				continue;
			}
			boolean isSuccess = download(file.getFile(),
					createServerFileUrl(host, fileItem, false), callback);

			if (!isSuccess) {
				fail++;
				break;
			}
			// Only files that downloaded fully are listed, so on failure these are the ones
			// deleted before error 20 is sent.
			fileList.add(file.getFile().getAbsolutePath());

		}
		// With no failure the album is saved through saveForHotSpot, which checks the files again
		// before writing.
		if (fail == 0) {
			saveForHotSpot(hotSpot);
			callback.success();
		} else {
			deleteFiles(fileList);
			callback.error(20);
		}
	}


	/**
	 * 检测是否已下载或正在下载
	 */
	protected boolean checkExist(ImageAlbumDetail imageAlbum) {
		// Either condition alone is enough: a stored row for the id, or an oil data entry under
		// the same id.
		boolean downloaded = getImageAlbum(imageAlbum.getId()) != null;
		boolean oilItemInDb = OilDataBiz.getInstance(context).getOilData(
				imageAlbum.getId()) != null;
		return downloaded || oilItemInDb;
	}

	/**
	 * Reads only zip_info, isNewOil, weeklyId and title from the first row with that id. Returns
	 * null when no row matches, the DAO is missing or the query fails.
	 */
	public ImageAlbum getImageAlbum(String id) {
		ImageAlbumDao dao = getDao();
		if (dao == null) {
			return null;
		}

		QueryBuilder<ImageAlbum, String> builder = dao.queryBuilder();
		builder.selectColumns("zip_info", "isNewOil", "weeklyId", "title");

		try {
			builder.where().eq("id", id);
			ImageAlbum imageAlbum = dao.queryForFirst(builder.prepare());
			return imageAlbum;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when getHotSpotRelativeFile rejects the name. Otherwise it passes the path, the
	 * item's size, the value 300*1024*1024 and the "phone_storage" setting to
	 * StorageManager.createFile.
	 */
	public JFile createFile(String id, FileItem fileItem) {
		DebugLog.debug(TAG, "getFile,id=" + id + ",name=" + fileItem.getFileName() + ",size=" + fileItem.getSize());
		boolean isBreak4GEnable = false;

		isBreak4GEnable = Config.getInstance(context).getBoolean("phone_storage", false);
		
		String fullPath = getHotSpotRelativeFile(id, fileItem.getFileName());
		if (fullPath == null) {
			return null;
		}
		StorageManager storageManager = StorageManager.getInstance();
		return storageManager.createFile(true, fullPath, false, fileItem.getSize(), true, 300*1024*1024, isBreak4GEnable);
	}

	/**
	 * Builds the path of a file inside the album's img folder and returns null when normalizing
	 * shows the name escapes that folder. With id "42", the relative path is wrapped in separators
	 * and "img/" is appended. "x.jpg" stays inside and is returned unnormalized, while "../x.jpg"
	 * normalizes to the album folder itself, fails the prefix test and gives null. A null name
	 * gives null; a blank id keeps the bare name, which is rejected only if it cannot be
	 * normalized.
	 */
	public String getHotSpotRelativeFile(String id, String fileName) {
		String fullPath = fileName;
		if (fileName == null) {
			return null;
		}

		if (!StringUtils.isBlank(id)) {
			String relativePath = getRelativePath(id);
			if (relativePath != null) {
				if (!relativePath.startsWith(File.separator)) {
					relativePath = File.separator + relativePath;
				}
				if (!relativePath.endsWith(File.separator)) {
					relativePath = relativePath + File.separator;
				}
			}
			String imageDir = relativePath + "img/";
			fullPath = imageDir + fileName;
			String normalizedDir = FilenameUtils.normalize(imageDir);
			String normalizedPath = FilenameUtils.normalize(fullPath);
			if (normalizedDir == null || normalizedPath == null
					|| !normalizedPath.startsWith(normalizedDir)) {
				return null;
			}
		} else if (FilenameUtils.normalize(fileName) == null) {
			return null;
		}
		return fullPath;
	}

	// 更改新油数据
	@Override
	public boolean updateNewOil(String id, int isNewOil) {
		// Returns true only when at least one row with the id had its isNewOil column set. A
		// missing DAO, no matching row or an SQLException all give false.
		boolean flag = false;

		ImageAlbumDao dao = getDao();

		if (dao != null) {
			UpdateBuilder<ImageAlbum, String> imageAlbumUpdate = dao
					.updateBuilder();

			try {
				imageAlbumUpdate.updateColumnValue("isNewOil", isNewOil);
				imageAlbumUpdate.where().eq("id", id);

				int rowNum = dao.update(imageAlbumUpdate.prepare());

				if (rowNum > 0) {
					flag = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Walks the album's image list in order and keeps only each entry's base name, e.g.
	 * "a/b/c.jpg" gives "c.jpg". It returns the absolute path of the first such file found under
	 * the album's img folder on a suitable volume. Null when the zip info is blank or no listed
	 * image is on disk.
	 */
	public String getOneImageUrl(ImageAlbum imageAlbum) {
		String fileUrl = null;
		String zipInfo = imageAlbum.getZipInfo();
		if (StringUtils.isBlank(zipInfo)) {
			return fileUrl;
		}
		ImageAlbumZipInfoDto imageAlbumZipInfoDto = converter.fromBody(zipInfo,
				ImageAlbumZipInfoDto.class);
		List<ImageFileDto> images = imageAlbumZipInfoDto.getImages();
		if (images != null && !images.isEmpty()) {
			StorageManager manager = StorageManager.getInstance();
			String relativePath = getRelativePath(imageAlbum.getId());
			for (ImageFileDto imageFileDto : images) {
				String fileName = FilenameUtils.getName(imageFileDto.getFile());
				String filePath = relativePath + "/img/" + fileName;
				JFile file = manager.lookupFile(filePath, VolumeType.SUITABLE,
						VolumeOpt.READ);
				if (file != null && file.exists()) {
					fileUrl = file.getFile().getAbsolutePath();
					break;
				}
			}
		}
		return fileUrl;
	}
	
	/**
	 * Absolute path of the album's cover.jpg on a suitable volume, or null when it is not there.
	 */
	public String getCover(String id){
		String coverRelativeFilePath = getRelativePath(id)
				+ "/img/cover.jpg";
		
		StorageManager manager = StorageManager.getInstance();
		JFile file = manager.lookupFile(coverRelativeFilePath,
				VolumeType.SUITABLE, VolumeOpt.READ,
				false);
		
		if(file != null && file.exists()){
			return file.getFile().getAbsolutePath();
		}
		
		return null;
	}
	
	/**
	 * Looks the cover up on the secondary volume; the returned JFile may be null or may not exist,
	 * and callers check both.
	 */
	public JFile getExternalCover(String id){
		String coverRelativeFilePath = getRelativePath(id)
				+ "/img/cover.jpg";
		
		StorageManager manager = StorageManager.getInstance();
		return manager.lookupFile(coverRelativeFilePath,
				VolumeType.SECONDARY, VolumeOpt.READ,
				false);
		
	}
	
/**
 * Same cover lookup on the primary volume.
 */
public JFile getInternalCover(String id){
		
		String coverRelativeFilePath = getRelativePath(id)
				+ "/img/cover.jpg";
		
		StorageManager manager = StorageManager.getInstance();
		return manager.lookupFile(coverRelativeFilePath,
				VolumeType.PRIMARY, VolumeOpt.READ,
				false);
		
	}

	/**
	 * After the superclass removes the album's files, the cover is also deleted from the secondary
	 * and the primary volume, each only where it exists.
	 */
	@Override
	protected void deleteResourceFile(String id) {
		super.deleteResourceFile(id);
		
		//删除外置图片封面
		JFile externalCover = getExternalCover(id);
		if(externalCover != null && externalCover.exists()){
			FileUtils.deleteFile(externalCover.getFile(), true);
		}
		
		JFile internalCover = getInternalCover(id);
		if(internalCover != null && internalCover.exists()){
			FileUtils.deleteFile(internalCover.getFile(), true);
		}
	}
	
	/**
	 * Runs the superclass delete, then removes the album row and the files. An SQLException on the
	 * row delete is logged and the files are still deleted. The result is true whenever the DAO
	 * exists and false only without it.
	 */
	@Override
	public boolean deleteResource(String id, String weeklyId) {
		super.deleteResource(id, weeklyId);
		ImageAlbumDao dao = getDao();
		if (dao == null) {
			return false;
		}

		DeleteBuilder<ImageAlbum, String> builder = dao.deleteBuilder();

		try {
			builder.where().eq("id", id);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		deleteResourceFile(id);

		return true;
	}

	/**
	 * Reads one page of albums whose utime lies in [startTime, endTime), newest first. A left join
	 * with like gives each card its like status as lk_status, and rows marked deleted by
	 * markDelete are left out. The offset is fixed at 0, so pageSize 20 gives "limit 0,20".
	 * Returns null without a HomeDao or on SQLException.
	 */
	@Override
	public List<CardData> getDataList(PaginationData paginationData,
			long startTime, long endTime) {
		DebugLog.debug(TAG, "getDataList,startTime="+startTime+",endTime="+endTime);
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return null;
		}
		ImageAlbumRowMapper rowMapper = new ImageAlbumRowMapper(context, this);
		String query = "select " + rowMapper.getQueryFields() + ",like.status as lk_status from imagealbum "
				+  "left join like on like.id=imagealbum.id where imagealbum.utime>="+startTime+" and imagealbum.utime<"+endTime+" and imagealbum.deleted<>1 "
				+ "order by " + "imagealbum.utime desc limit 0," + paginationData.pageSize;
		DebugLog.debug(TAG, "getDataList,"+query);

		List<CardData> list = null;

		try {
			list = homeDao.queryRaw(query, rowMapper).getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Fixed id and name that saveOnlineImage passes to createFile.
	 */
	public static final String SAVE_IMAGE_URL = "save_img";
	public static final String SAVE_IMAGE_TITLE = "save_to_album";
	
	/**
	 * This field initializer runs after super(context) returns, so it sees whatever context the
	 * superclass has set by then.
	 */
	private TagBiz tagBiz = new TagBiz(context);

	public ImageAlbumBiz(Context context) {
		super(context);

	}

	/**
	 * Soft delete: after the superclass step it sets the deleted column to 1, which getDataList
	 * then filters out. Returns true only if a row changed; false without a DAO, with no matching
	 * row or on SQLException.
	 */
	@Override
	public boolean markDelete(String id, String weeklyId) {
		super.markDelete(id, weeklyId);
		ImageAlbumDao dao = getDao();
		if (dao == null) {
			return false;
		}

		UpdateBuilder<ImageAlbum, String> builder = dao.updateBuilder();

		try {
			builder.updateColumnValue("deleted", 1);
			builder.where().eq("id", id);
			int rowNum = dao.update(builder.prepare());
			if (rowNum <= 0) {
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Fills the given Like from the album's wid and aid columns; aid is turned into a string and
	 * used as the key id.
	 */
	public void getLikeData(String id, Like like) {
		ImageAlbumDao imageAlbumDao = getDao();
		QueryBuilder<ImageAlbum, String> imageAlbumQb = imageAlbumDao
				.queryBuilder();
		imageAlbumQb.selectColumns("wid", "aid");
		try {
			imageAlbumQb.where().eq("id", id);
			ImageAlbum imageAlbum = imageAlbumDao.queryForFirst(imageAlbumQb
					.prepare());
			like.setWid(imageAlbum.getWid());
			like.setKeyId(String.valueOf(imageAlbum.getAid()));
			like.setFormat("");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the sourceVersion column as a JSON map of strings and adds the dataSource column
	 * under the key "dataSource". Returns null on SQLException.
	 */
	public HashMap<String, String> getDataSourceMessage(String id) {
		ImageAlbumDao imageAlbumDao = getDao();
		QueryBuilder<ImageAlbum, String> imageAlbumQb = imageAlbumDao
				.queryBuilder();
		imageAlbumQb.selectColumns("dataSource", "sourceVersion");
		try {
			imageAlbumQb.where().eq("id", id);
			ImageAlbum imageAlbum = imageAlbumDao.queryForFirst(imageAlbumQb
					.prepare());
			HashMap<String, String> dateSourceMap = converter.fromBody(
					imageAlbum.getSourceVersion(), HashMap.class, String.class,
					String.class);
			dateSourceMap.put("dataSource", imageAlbum.getDataSource());
			return dateSourceMap;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * 获取新推荐的（带zip_info）
	 */
	public ImageAlbumDto getImageAlbumDetail(String id, String detailJson){
		
		// Builds an empty resource for the id, fetches its detail from detailJson through
		// BslOilBiz, and fills only the zip info object, not the tags. Returns null when either
		// step yields null.
		ImageAlbumDto imageAlbumDto = null;
		
		Resource emptyResourceDto = ChannelType.createEmptyResourceDto(id);
		if (emptyResourceDto == null) {
			return null;
		}
		BslOilBiz bslOilBiz = new BslOilBiz(context);
		Resource resourceDto = bslOilBiz.fetchResourceDetail(emptyResourceDto, detailJson);
		if (resourceDto == null) {
			return null;
		}
		imageAlbumDto = (ImageAlbumDto) resourceDto;
		ImageAlbumZipInfoDto imageAlbumZipInfoDto = converter.fromBody(
				imageAlbumDto.getZipInfo(), ImageAlbumZipInfoDto.class);
		imageAlbumDto.setZipInfoDto(imageAlbumZipInfoDto);
		imageAlbumDto = (ImageAlbumDto) resourceDto;
		return imageAlbumDto;
	}

	/**
	 * Creates the target with the fixed id and name and size 0, then downloads the URL into it.
	 * Returns false when the file cannot be created, otherwise the download result.
	 */
	public boolean saveOnlineImage(String url) {
		JFile jFile = createFile(SAVE_IMAGE_URL, SAVE_IMAGE_TITLE, 0);
		if (jFile == null) {
			return false;
		}
		DebugLog.debug(TAG, "download  Welcome AD path = "+jFile.getFile().getAbsolutePath());
		boolean isSuccess = download(jFile.getFile(), url, null, null, true);
		return isSuccess;
	}
	
	/**
	 * Number of images in the zip info text, or 0 when it does not parse.
	 */
	public int getImageNum(String zipInfo) {
		ImageAlbumZipInfoDto imageAlbumZipInfo = converter.fromBody(zipInfo, ImageAlbumZipInfoDto.class);
		return imageAlbumZipInfo != null ? imageAlbumZipInfo.getImages().size() : 0;
	}

}
