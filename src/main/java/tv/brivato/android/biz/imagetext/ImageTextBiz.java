/*
 * Stores, finds and lists image-text articles: their unpacked files on the storage volumes, their
 * database rows, and card lists served in time windows. A download method first parses the dto's
 * JSON zip info and tags, creates a local file, and downloads into it. The private save methods
 * then unzip it, check that the files are present, rewrite img tags in index.html, and write the
 * weekly entry, the row and the tags, in that order. The DAO is created lazily on first use and
 * cached in a field. The pull-down, pull-up and initial loaders move the newestTime and oldestTime
 * cursors in PaginationData, using raw SQL that sorts by utime.
 */
package tv.brivato.android.biz.imagetext;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.HotSpotBiz;
import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.TagBiz;
import tv.brivato.android.biz.oilbox.rowmapper.ImageTextRowMapper;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.imagetext.ImageTextDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.dto.imagetext.ImageTextTag;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;
import tv.brivato.android.entities.oil.hotspot.list.ImageAlbumH;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.PaginationData;
import tv.brivato.android.model.imageAlbum.ImageAlbumZipInfoDto;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.model.imageText.ImageTextDetail;
import tv.brivato.android.model.imageText.ImageTextDto;
import tv.brivato.android.model.imageText.ImageTextZipInfoDto;
import tv.brivato.android.model.tag.ImageChildrenDto;
import tv.brivato.android.model.tag.ImageTagDto;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.oil.FileDownloadCallback;
import tv.brivato.android.modules.oil.OilListener;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.utils.DateUtil;
import tv.brivato.android.utils.FileUtils;
import tv.brivato.android.utils.HtmlUtil;
import tv.brivato.android.utils.ZipUtils;

import tv.brivato.android.modules.log.DebugLog;
public class ImageTextBiz extends HotSpotBiz {
	/**
	 * Starts null and is filled by getDao; it stays null when the DAO lookup throws, so the next
	 * getDao call tries again.
	 */
	private ImageTextDao dao;
	/**
	 * Tutorial rows from installTutorial carry this wid; save and saveForHotSpot skip the file
	 * check for them, and save also skips the tag save.
	 */
	public final static int TUTORIAL_WID = 999;
	/**
	 * Built once in the constructor; save uses it to store tag rows for entries that are not
	 * tutorials.
	 */
	private TagBiz tagBiz;

	public ImageTextBiz(Context context) {
		super(context);
		tagBiz = new TagBiz(context);
	}

	@Override
	public String getRelativePath(String resourceId) {
		// For resource "abc" this gives the NEWS path, then File.separator, then "abc", with no
		// leading separator; the absolute-path methods below add a leading one.
		return Path.NEWS.getPath() + File.separator + resourceId;
	}

	@Override
	public JFile getResourceAbsolutePath(String resourceId,
			VolumeOpt volumeOpt) {
		StorageManager storageManager = StorageManager.getInstance();
		JFile file = null;
		// Any option other than WRITE only looks up a file that already exists; WRITE creates it
		// instead.
		if (!volumeOpt.equals(VolumeOpt.WRITE)) {
			file = storageManager.lookupFile(File.separator
					+ Path.NEWS.getPath() + File.separator + resourceId,
					volumeOpt);
		} else {
			// The "phone_storage" setting, false unless configured, is passed through to
			// createFile.
			boolean phoneStorage = Config.getInstance(context).getBoolean(
					"phone_storage", false);
			file = storageManager.createFile(false, File.separator
					+ Path.NEWS.getPath() + File.separator + resourceId,
					phoneStorage);
		}
		return  file;
	}

	@Override
	public JFile getResourceExternalAbsolutePath(String resourceId,
			VolumeOpt volumeOpt) {
		StorageManager storageManager = StorageManager.getInstance();
		JFile file = null;
		// Same split as getResourceAbsolutePath, but against the secondary volume.
		if (!volumeOpt.equals(VolumeOpt.WRITE)) {
			file = storageManager.lookupFileSecondary(File.separator
					+ Path.NEWS.getPath() + File.separator + resourceId,
					volumeOpt);
		} else {
			boolean phoneStorage = Config.getInstance(context).getBoolean(
					"phone_storage", false);
			file = storageManager.createSecondaryFile(false,
					File.separator + Path.NEWS.getPath() + File.separator
							+ resourceId, false, phoneStorage);
		}
		return  file;
	}

	@Override
	public JFile getResourceInternalAbsolutePath(String resourceId,
			VolumeOpt volumeOpt) {
		StorageManager storageManager = StorageManager.getInstance();
		JFile file = null;
		// Primary-volume variant; on WRITE it passes a fixed true instead of reading the
		// "phone_storage" setting.
		if (!volumeOpt.equals(VolumeOpt.WRITE)) {
			file = storageManager.lookupFilePrimary(
					File.separator + Path.NEWS.getPath() + File.separator
							+ resourceId, volumeOpt);
		} else {
			file = storageManager.createPrimaryFile(false, File.separator
					+ Path.NEWS.getPath() + File.separator + resourceId, false,
					true);
		}
		return  file;
	}

	@Override
	public boolean saveToDb(Resource resource) {
		// Stays null when there is no DAO or the write throws, which makes the result false.
		Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
		try {
			if (null == getDao())
				return false;
			// The superclass save runs first and its result is ignored; the resource must be an
			// ImageText, or the cast below throws.
			super.saveToDb(resource);
			createOrUpdateStatus = getDao().createOrUpdate(
					(ImageText) resource);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// True only when ORMLite reports that a row was created or updated.
		if (null != createOrUpdateStatus
				&& (createOrUpdateStatus.isCreated() || createOrUpdateStatus
						.isUpdated())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lazily fetches the ImageText DAO from databaseHelper; on SQLException it returns null and
	 * callers treat that as no database.
	 */
	private ImageTextDao getDao() {
		if (null == dao)
			try {
				dao = databaseHelper.getDao(ImageText.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		return dao;
	}

	public void downloadForBsl(String url, ImageTextDto dto,
			FileDownloadCallback callback, Weekly weekly, OilListener client,
			String backupSourceUrl) {
		// A non-null client that is no longer oiling stops the call before anything is parsed or
		// created.
		DebugLog.debug(TAG, "downloadForBsl,host=" + url);
		if (null != client && !client.isOiling())
			return;
		// Must run first: it fills zipInfoDto and the tag list from their JSON strings, and a null
		// zip info means there is nothing to fetch.
		parseImageTextDto(dto);
		ImageTextZipInfoDto zipInfoDto = dto.getZipInfoDto();
		if (zipInfoDto == null) {
			return;
		}
		if (StringUtils.isNotBlank(dto.getLocalFile()))
			zipInfoDto.setUrl(dto.getLocalFile());
		boolean success = false;
		// A non-blank backup source url turns on the rotate flag passed to download.
		boolean isRotate = !StringUtils.isBlank(backupSourceUrl);
		url = url + File.separator + dto.getLocalFile();
		// createFile takes the expected zip size; a null or missing file ends the call with
		// nothing saved.
		JFile file = createFile(dto.getId(), url, zipInfoDto.getSize());
		if (file == null || !file.exists()) {
			return;
		}
		File localFile = file.getFile();
		success = download(localFile, url, callback, client, isRotate);
		if (success) {
			// Unzipping and saving happen only after a successful download, and the weekly poster
			// is fetched only once that save has run.
			save(dto, localFile, weekly);
			if (weekly != null){
				downloadWeeklyPoster(weekly,backupSourceUrl);
			}
		}
	}

	private void parseImageTextDto(ImageTextDto dto) {
		// Turns the dto's zipInfo JSON into an ImageTextZipInfoDto and its tags JSON into a list
		// of ImageTagDto, and stores both on the dto for later reads.
		ImageTextZipInfoDto zipInfoDto = (ImageTextZipInfoDto) converter
				.fromBody(dto.getZipInfo(), ImageTextZipInfoDto.class);
		dto.setZipInfoDto(zipInfoDto);
		List<ImageTagDto> tagDtos = (List<ImageTagDto>) converter.fromBody(
				dto.getTags(), ArrayList.class, ImageTagDto.class);
		dto.setImageTagDtos(tagDtos);
	}

	@Override
	public void saveForDefaultPackage(Resource resource) {
		// Converts the resource into an ImageTextDto by a JSON round trip, then saves with no zip
		// file and no weekly, so nothing is unzipped but index.html is still rewritten.
		String jsonString = converter.toJsonString(resource);
		ImageTextDto dto = (ImageTextDto) converter.fromBody(jsonString,
				ImageTextDto.class);
		parseImageTextDto(dto);
		save(dto, null, null);
	}

	private void save(ImageTextDto dto, File zipFile, Weekly weekly) {
		if (zipFile != null) {
			// Unzips into the archive's own folder; the archive is deleted whether or not
			// unzipping worked.
			boolean success = ZipUtils.unzipFile(zipFile.getAbsolutePath(),
					zipFile.getParent());
			FileUtils.deleteFile(zipFile.getAbsolutePath());
			// A failed unzip removes whatever files exist for the resource and skips the database
			// save.
			if (!success){
				deleteResourceFile(dto.getId());
				return;
			}
		}
		save(dto, weekly, true);
	}

	private void save(ImageTextDto dto, Weekly weekly, boolean needToHtmlImgImg) {
		int wid = dto.getWid();
		// Entries that are not tutorials must have their files on a readable volume; if not, the
		// files are deleted and nothing is written to the database.
		if (wid != TUTORIAL_WID) {
			boolean isExists = hasEffectiveResource(dto.getId(), new String[0],
					VolumeOpt.READ);
			if (!isExists){
				deleteResourceFile(dto.getId());
				return;
			}
			// Only when the flag is set is index.html rewritten by HtmlUtil.updateImgTag;
			// saveForHotSpot passes false, the zip path passes true.
			if (needToHtmlImgImg) {
				JFile jFile = getResourceAbsolutePath(dto.getId(),
						VolumeOpt.READ);
				if (null != jFile && jFile.exists()) {
					File file = new File(jFile.getFile().getAbsolutePath()
							+ File.separator + "index.html");
					if (file.exists()) {
						HtmlUtil.updateImgTag(file);
					}
				}
			}
		}

		// Order is weekly entry, then the row, then tag rows; tutorial entries get the first two
		// but no tag rows.
		saveWeekly(dto, weekly);
		saveToDb(dto);
		if (wid != TUTORIAL_WID) {
			tagBiz.saveImageTags(dto.getId(), dto.getImageTagDtos());
		}

	}

	@Override
	protected void saveForHotSpot(Detail detail) {
		// The detail must be an ImageText; missing files here trigger deleteResource, which drops
		// the row as well as the files.
		ImageText imageText = (ImageText) detail;
		if (imageText.getWid() != TUTORIAL_WID) {
			boolean isExists = hasEffectiveResource(imageText.getId(),
					new String[0], VolumeOpt.READ);
			DebugLog.debug(TAG, "saveForHotSpot,exists="+isExists);
			if (!isExists) {
				deleteResource(imageText.getId(), imageText.getWeeklyId());
				return;
			}
		}
		// The JSON round trip turns the Detail into an ImageTextDto, so parseImageTextDto can fill
		// its zip and tag objects before saving.
		String jsonString = converter.toJsonString(detail);
		ImageTextDto dto = (ImageTextDto) converter.fromBody(jsonString,
				ImageTextDto.class);
		parseImageTextDto(dto);
		// No weekly and no index.html rewrite on this path; save repeats the file check.
		save(dto, null, false);
	}

	public void downloadForRecommend(ImageTextDto dto,
			FileDownloadCallback callback, OilListener client) {
		DebugLog.debug(TAG, "downloadForRecommend");
		if (null != client && !client.isOiling())
			return;
		parseImageTextDto(dto);
		ImageTextZipInfoDto zipInfoDto = dto.getZipInfoDto();
		if (zipInfoDto == null) {
			return;
		}
		// When the dto names a local file, it replaces the zip info url and so becomes the
		// download source below.
		if (StringUtils.isNotBlank(dto.getLocalFile()))
			zipInfoDto.setUrl(dto.getLocalFile());
		boolean success = false;
		JFile file = createFile(dto.getId(), zipInfoDto.getUrl(),zipInfoDto.getSize());

		if (file == null || !file.exists()) {
			return;
		}
		File localFile = file.getFile();
		success = download(localFile, zipInfoDto.getUrl(), callback, client,
				false);
		if (success) {
			save(dto, localFile, null);
		}
	}

	public List<ImageAlbumH> queryAllForHotSpot() {
		// Reads only id, title, size, role and editorid, and builds one ImageAlbumH per row with a
		// count of 1; returns null on SQLException.
		DebugLog.debug(TAG, "queryAllForHotSpot");
		ImageTextDao dao = getDao();
		QueryBuilder<ImageText, String> queryBuilder = dao.queryBuilder();
		queryBuilder.selectColumns("id", "title", "size", "role", "editorid");
		try {
			List<ImageText> results = queryBuilder.query();
			List<ImageAlbumH> imageAlbumHList = new ArrayList<ImageAlbumH>();
			ImageAlbumH imageAlbumH = null;
			long totalSize = 0;
			for (ImageText bean : results) {
				Set<FileItem> fileItems = getFileItems(bean.getId(), null);
				// totalSize is reassigned for each row, so each album carries only the size of its
				// own files.
				totalSize = statisticsFileSize(fileItems);
				imageAlbumH = new ImageAlbumH(bean.getId(), bean.getTitle(),
						1, null, totalSize);
				imageAlbumH.setRole(bean.getRole());
				imageAlbumH.setEditorId(bean.getEditorId());
				imageAlbumHList.add(imageAlbumH);
			}
			return imageAlbumHList;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	public ImageTextDetail getImageTextDetail(String id) {
		// Null when there is no DAO, no row for the id, or an SQLException; otherwise the row is
		// turned into ImageTextDetail by a JSON round trip.
		DebugLog.debug(TAG, "getImageTextDetail");
		ImageTextDao dao = getDao();
		if (dao == null) {
			return null;
		} else {
			try {
				ImageText imageText = dao.queryForId(id);
				if (imageText == null){
					return null;
				}
				String jsonString = converter.toJsonString(imageText);
				ImageTextDetail imageTextDetail = (ImageTextDetail) converter
						.fromBody(jsonString, ImageTextDetail.class);
				// The file items and the sum of their sizes from statisticsFileSize are attached
				// to the detail.
				Set<FileItem> set = getFileItems(id, null);
				imageTextDetail.setFileItems(set);

				long size = statisticsFileSize(set);
				imageTextDetail.setHotSpotOilSize(size);
				return imageTextDetail;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public List<ImageFileDto> getImageFiles(ImageText imageText) {
		// Reads zipInfo with the album type ImageAlbumZipInfoDto and returns its image list; a
		// blank string or a failed parse gives null.
		String zipInfo = imageText.getZipInfo();
		if (!StringUtils.isBlank(zipInfo)) {
			ImageAlbumZipInfoDto imageAlbumZipInfoDto = (ImageAlbumZipInfoDto) converter
					.fromBody(zipInfo, ImageAlbumZipInfoDto.class);
			if (imageAlbumZipInfoDto != null) {
				List<ImageFileDto> list = imageAlbumZipInfoDto.getImages();
				return list;
			}
		}
		return null;
	}

	public ImageText getImageText(String resourceId) {
		// Returns a partly filled ImageText: only source_url, zip_info, isNewOil and weeklyId are
		// loaded, and every other field keeps its default.
		ImageTextDao dao = getDao();
		if (dao == null) {
			return null;
		}
		QueryBuilder<ImageText, String> queryBuilder = dao.queryBuilder();
		queryBuilder.selectColumns("source_url", "zip_info", "isNewOil",
				"weeklyId");
		try {
			queryBuilder.where().eq("id", resourceId);
			ImageText imageText = dao.queryForFirst(queryBuilder.prepare());
			return imageText;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected boolean updateNewOil(String resourceId, int oilBoxNewOil) {
		ImageTextDao dao = getDao();
		if (dao == null)
			return false;
		UpdateBuilder<ImageText, String> updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isNewOil", oilBoxNewOil);
			updateBuilder.where().eq("id", resourceId);
			PreparedUpdate<ImageText> prepare = updateBuilder.prepare();
			int update = dao.update(prepare);
			if (update > 0) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getOneImageUrl(String id, String zipInfo) {
		// Goes through the images in list order and returns the absolute path of the first one
		// found on disk, or null if none are.
		if (!StringUtils.isBlank(zipInfo)) {
			ImageAlbumZipInfoDto dto = (ImageAlbumZipInfoDto) converter
					.fromBody(zipInfo, ImageAlbumZipInfoDto.class);
			List<ImageFileDto> list = dto.getImages();
			if (list != null && !list.isEmpty()) {
				StorageManager storageManager = StorageManager.getInstance();
				String albumPath = getRelativePath(id);
				String url;
				JFile file;
				for (ImageFileDto imageFileDto : list) {
					url = imageFileDto.getFile();
					String filename = FilenameUtils.getName(url);
					url = albumPath + "/" + "img" + "/" + filename;
					file = storageManager.lookupFile(url,
							StorageManager.VolumeType.SUITABLE,
							StorageManager.VolumeOpt.READ);
					if (file != null && file.exists()) {
						url = file.getFile().getAbsolutePath();
						return url;
					}
				}
			}
		}
		return null;
	}

	public String getCover(String resourceId) {
		// Looks for img/cover.jpg under the resource on the SUITABLE volume and returns its
		// absolute path, or null when it is missing.
		String relativePath = getRelativePath(resourceId);
		String coverRelativePath = relativePath + "/" + "img" + "/" + "cover.jpg";
		StorageManager storageManager = StorageManager.getInstance();
		JFile jFile = storageManager.lookupFile(coverRelativePath,
				StorageManager.VolumeType.SUITABLE,
				StorageManager.VolumeOpt.READ,false);
		String cover = null;
		if (jFile != null && jFile.exists()) {
			cover = jFile.getFile().getAbsolutePath();
		}
		return cover;
	}

	public JFile getExternalCover(String resourceId) {
		// Same cover path on the SECONDARY volume; returns the JFile as found, which may be null
		// or missing, so callers check exists.
		String relativePath = getRelativePath(resourceId);
		String coverRelativePath = relativePath + "/" + "img" + "/" + "cover.jpg";
		StorageManager storageManager = StorageManager.getInstance();
		JFile jFile = storageManager.lookupFile(coverRelativePath,
				StorageManager.VolumeType.SECONDARY,
				StorageManager.VolumeOpt.READ,false);
		return jFile;
	}

	public JFile getInternalCover(String resourceId) {
		// Same cover path on the PRIMARY volume, returned without an existence check.
		String relativePath = getRelativePath(resourceId);
		String coverRelativePath = relativePath + "/" + "img" + "/" + "cover.jpg";
		StorageManager storageManager = StorageManager.getInstance();
		JFile jFile = storageManager.lookupFile(coverRelativePath,
				StorageManager.VolumeType.PRIMARY,
				StorageManager.VolumeOpt.READ,false);
		return jFile;
	}

	public ImageText queryForCard(String resourceId) {
		// Loads only tags and wid for the id; null when there is no DAO, no row, or an
		// SQLException.
		ImageTextDao dao = getDao();
		if (dao == null) {
			return null;
		} else {
			QueryBuilder<ImageText, String> imageTextQueryBuilder = dao
					.queryBuilder();
			try {
				QueryBuilder<ImageText, String> columns = imageTextQueryBuilder
						.selectColumns("tags", "wid");
				columns.where().eq("id", resourceId);
				ImageText imageText = dao.queryForFirst(columns.prepare());
				return imageText;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public boolean isJoke(String resourceId) {
		// Loads only the tags JSON and passes it to isJokeByTags; no DAO, no row or an
		// SQLException all give false.
		ImageTextDao dao = getDao();
		if (dao == null) {
			return false;
		} else {
			QueryBuilder<ImageText, String> imageTextQueryBuilder = dao
					.queryBuilder();
			try {
				QueryBuilder<ImageText, String> columns = imageTextQueryBuilder
						.selectColumns("tags");
				columns.where().eq("id", resourceId);
				ImageText imageText = dao.queryForFirst(columns.prepare());
				if (imageText != null && isJokeByTags(imageText.getTags())) {
					return true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean isJokeByTags(String tags) {
		// True when a top-level tag's tagId, or the typeId of any child at any depth, equals
		// ARTICLE_0's code; an empty or unparsable tag list gives false.
		List<ImageTagDto> dtos = converter.fromBody(tags, ArrayList.class,
				ImageTagDto.class);
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		for (ImageTagDto dto : dtos) {
			int tagId = dto.getTagId();
			if (tagId == ImageTextTag.ARTICLE_0.getCode()) {
				return true;
			}
			List<ImageChildrenDto> childrenDtos = dto.getChildren();
			if (childrenDtos == null || childrenDtos.isEmpty()) {
				continue;
			}
			// walk the child tag tree breadth-first
			LinkedList<ImageChildrenDto> children = new LinkedList<ImageChildrenDto>();
			children.addAll(childrenDtos);
			while (!children.isEmpty()) {
				// pop takes from the head while addAll appends at the tail, so each level is
				// checked before the one below it.
				ImageChildrenDto childrenDto = children.pop();
				if (childrenDto.getTypeId() == ImageTextTag.ARTICLE_0
						.getCode()) {
					return true;
				}
				List<ImageChildrenDto> childrenDtos2 = childrenDto
						.getChildren();
				if (null == childrenDtos2 || childrenDtos2.isEmpty()) {
					continue;
				}
				children.addAll(childrenDto.getChildren());
			}
		}
		return false;
	}

	@Override
	protected void deleteResourceFile(String resourceId) {
		super.deleteResourceFile(resourceId);
		JFile externalCover = getExternalCover(resourceId);
		if(externalCover != null && externalCover.exists()){
			FileUtils.deleteFile(externalCover.getFile(),true);
		}
		JFile internalCover = getInternalCover(resourceId);
		if(internalCover != null && internalCover.exists()){
			FileUtils.deleteFile(internalCover.getFile(),true);
		}
	}

	@Override
	public boolean deleteResource(String resourceId, String weeklyId) {
		super.deleteResource(resourceId, weeklyId);
		ImageTextDao imageTextDao = getDao();
		if (imageTextDao == null) {
			return false;
		}
		DeleteBuilder<ImageText, String> deleteBuilder = imageTextDao
				.deleteBuilder();
		try {
			deleteBuilder.where().eq("id", resourceId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		deleteResourceFile(resourceId);
		return true;
	}

	public void getPullDownDataForJoke(PaginationData paginationData) {
		// Reads rows newer than the newest card: e.g. newestTime 1000 queries utime from 1001 up
		// to now, so the card at the cursor itself is not read again.
		long endtime = System.currentTimeMillis();
		List<CardData> cardDataList = getDataListForJoke(paginationData, paginationData.newestTime + 1, endtime);
		if(cardDataList == null || cardDataList.isEmpty()){
			return;
		}
		// Results come newest first, so the first one moves the cursor forward.
		CardData data = cardDataList.get(0);
		paginationData.newestTime = data.getTagTime();
		if (paginationData.dataList.size() > 0) {
			// Putting the page at the head keeps the whole list newest first.
			paginationData.dataList.addAll(0, cardDataList);
		} else {
			paginationData.dataList.addAll(cardDataList);
		}
	}

	public void getPullUpDataForJoke(PaginationData paginationData) {
		// Reads rows with utime below oldestTime; hasNewData is cleared first, so an empty or
		// failed query reports no more data.
		List<CardData> cardDataList = getDataListForJoke(paginationData, 0, paginationData.oldestTime);
		paginationData.hasNewData = false;
		if(cardDataList == null || cardDataList.isEmpty()){
			return;
		}
		paginationData.hasNewData = true;
		// The last result is the oldest, and it becomes the cursor for the next pull-up.
		CardData data = cardDataList.get(cardDataList.size() - 1);
		paginationData.oldestTime = data.getTagTime();
		paginationData.dataList.addAll(cardDataList);
	}

	public void getInitialDataForJoke(PaginationData paginationData) {
		// newestTime is set to now before the query, so it moves even when nothing comes back and
		// dataList is left as it was.
		paginationData.newestTime = System.currentTimeMillis();
		List<CardData> cardDataList = getDataListForJoke(paginationData, 0, paginationData.newestTime);
		if(cardDataList == null || cardDataList.isEmpty()){
			return;
		}
		CardData data = cardDataList.get(cardDataList.size() - 1);
		paginationData.oldestTime = data.getTagTime();
		// Replaces dataList with the first page instead of adding to it.
		paginationData.dataList = cardDataList;
	}

	/**
	 * Returns up to pageSize cards tagged ARTICLE_0 or ARTICLE_1, newest first; null when there is
	 * no HomeDao or the query throws.
	 */
	public List<CardData> getDataListForJoke(PaginationData paginationData,long starttime, long endtime) {
		DebugLog.debug(TAG, "getDataListForJoke,startTime="+starttime+",endTime="+endtime);
		HomeDao dao = getHomeDao();
		if (dao == null) {
			return null;
		}
		ImageTextRowMapper imageTextRowMapper = new ImageTextRowMapper(context,this);
		String queryFields = imageTextRowMapper.getQueryFields();
		// Filters and orders on utime, as the pagination cursors from getTagTime do; the three
		// values must stay consistent for paging to work.
		String tags =  ImageTextTag.ARTICLE_0.getCode()+","+ImageTextTag.ARTICLE_1.getCode();
		// The window is half-open, utime >= starttime and < endtime; group by imagetext.id folds
		// the extra rows the tag and like joins produce into one card per id.
		String sql = "select " + queryFields+",like.status as lk_status from imagetext left join l_tags on l_tags.resource_id==imagetext.id left join like on like.id=imagetext.id where imagetext.utime>="+ starttime+" and imagetext.utime<"
				+ endtime + " and l_tags.tag_id in(" +tags+")"+" and imagetext.deleted<>1" + " group by imagetext.id order by imagetext.utime desc limit 0," + paginationData.pageSize;

		DebugLog.debug(TAG, "getDataListForJoke,"+sql);
		try {
			List<CardData> cardDataList = dao
					.queryRaw(sql, imageTextRowMapper)
					.getResults();
			return cardDataList;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void getPullDownDataForHot(PaginationData paginationData) {
		// Same cursor steps as the joke pull-down, but over the hot tags.
		long endtime = System.currentTimeMillis();
		List<CardData> cardDataList = getDataListForHot(paginationData.newestTime + 1, endtime);
		if(cardDataList == null || cardDataList.isEmpty()){
			return;
		}
		CardData data = cardDataList.get(0);
		paginationData.newestTime = data.getTagTime();
		if (paginationData.dataList.size() > 0) {
			paginationData.dataList.addAll(0, cardDataList);
		} else {
			paginationData.dataList.addAll(cardDataList);
		}
	}

	public void getPullUpDataForHot(PaginationData paginationData) {
		// Same as getPullUpDataForJoke but over the hot tags; the page size is not taken from
		// paginationData.
		List<CardData> cardDataList = getDataListForHot(0, paginationData.oldestTime);
		paginationData.hasNewData = false;
		if(cardDataList == null || cardDataList.isEmpty()){
			return;
		}
		paginationData.hasNewData = true;
		CardData data = cardDataList.get(cardDataList.size() - 1);
		paginationData.oldestTime = data.getTagTime();
		paginationData.dataList.addAll(cardDataList);
	}

	public void getInitialDataForHot(PaginationData paginationData) {
		// Sets newestTime to now and replaces dataList with the first hot page, as
		// getInitialDataForJoke does.
		paginationData.newestTime = System.currentTimeMillis();
		List<CardData> cardDataList = getDataListForHot(0, paginationData.newestTime);
		if(cardDataList == null || cardDataList.isEmpty()){
			return;
		}
		CardData data = cardDataList.get(cardDataList.size() - 1);
		paginationData.oldestTime = data.getTagTime();
		paginationData.dataList = cardDataList;
	}

	/**
	 * Like getDataListForJoke but for the six HOT tag codes, and always limited to 10 rows
	 * whatever pageSize says.
	 */
	public List<CardData> getDataListForHot(long starttime, long endtime) {
		DebugLog.debug(TAG, "getDataListForHot,startTime="+starttime+",endTime="+endtime);
		HomeDao dao = getHomeDao();
		if (dao == null) {
			return null;
		}
		ImageTextRowMapper imageTextRowMapper = new ImageTextRowMapper(context,this);
		String queryFields = imageTextRowMapper.getQueryFields();
		// The six codes are joined with commas into the SQL IN list.
		String tags =  ImageTextTag.HOT_0.getCode()+","+ImageTextTag.HOT_1.getCode()+","+ImageTextTag.HOT_2.getCode()+","+ImageTextTag.HOT_3.getCode()+","+ImageTextTag.HOT_4.getCode()+","+ImageTextTag.HOT_5.getCode();
		String sql = "select " + queryFields+",like.status as lk_status from imagetext left join l_tags on l_tags.resource_id==imagetext.id left join like on like.id=imagetext.id where imagetext.utime>="+ starttime+" and imagetext.utime<"
				+ endtime + " and l_tags.tag_id in(" +tags+")"+" and imagetext.deleted<>1" + " group by imagetext.id order by imagetext.utime desc limit 0,10";

		DebugLog.debug(TAG, "getDataListForHot,"+sql);
		try {
			List<CardData> cardDataList = dao
					.queryRaw(sql, imageTextRowMapper)
					.getResults();
			return cardDataList;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<CardData> getDataList(PaginationData paginationData,long starttime, long endtime) {
		DebugLog.debug(TAG, "getDataList,startTime="+starttime+",endTime="+endtime);
		HomeDao dao = getHomeDao();
		if (dao == null) {
			return null;
		}
		ImageTextRowMapper imageTextRowMapper = new ImageTextRowMapper(context,this);
		String queryFields = imageTextRowMapper.getQueryFields();
		String sql = "select " + queryFields+",like.status as lk_status from imagetext left join l_tags on l_tags.resource_id==imagetext.id left join like on like.id=imagetext.id where imagetext.utime>="+ starttime+" and imagetext.utime<"
				+ endtime + " and imagetext.deleted<>1" + " group by imagetext.id order by imagetext.utime desc limit 0," + paginationData.pageSize;

		DebugLog.debug(TAG, "getDataListForHot,"+sql);
		try {
			List<CardData> cardDataList = dao
					.queryRaw(sql, imageTextRowMapper)
					.getResults();
			return cardDataList;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getTutorialId(int position){
		// Builds the id from the position, as a string, through ChannelType.createResourceId for
		// IMAGETEXT.
		return ChannelType.createResourceId(position+"", ChannelType.IMAGETEXT);
	}

	public static String getTutorialTitle(Context context, int position) {
		// position must lie within the tutorial array, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		String[] tutorials = context.getResources().getStringArray(R.array.tutorial);
		String string = tutorials[position];
		return string;
	}

	public static List<String> getTutorialTitles(Context context){
		String[] tutorials = context.getResources().getStringArray(R.array.tutorial);
		 // Arrays.asList gives a fixed-size list backed by the array, so add and remove on it
		 // throw.
		 List<String> titles = Arrays.asList(tutorials);
		return titles;
	}

	public void installTutorial() {
		// Writes one row per tutorial title, with the id built as the IMAGETEXT prefix, "-" and
		// the index, oid set to the index, and a weekly id from the VDAILY prefix and the date as
		// yyyyMMdd.
		DebugLog.debug(TAG, "installTutorial");
		String editorName = context.getString(R.string.oilHelper);
		String[] tutorials = context.getResources().getStringArray(R.array.tutorial);
		int length = tutorials.length;
		ImageText imageText = null;
		String id = null;
		String title = null;
		long now;
		String dmy = null;
		// Going from the last index down means later rows get an equal or later time: with three
		// titles, index 0 is saved last and comes first in utime-descending lists.
		for(int i=length - 1;i>=0;--i){
			imageText = new ImageText();
			id = ChannelType.IMAGETEXT.getPrefix()+"-"+i;
			imageText.setId(id);
			title = tutorials[i];
			imageText.setTitle(title);
			now = System.currentTimeMillis();
			imageText.setcTime(now);
			imageText.setuTime(now);
			imageText.setWid(TUTORIAL_WID);
			imageText.setOid(i);
			imageText.setIsNewOil(1);
			imageText.setRole(108);
			imageText.setEditorId(108);
			dmy = DateUtil.formatMillis("yyyyMMdd", now);
			imageText.setWeeklyId(ChannelType.VDAILY.getPrefix()+"-"+dmy);
			imageText.setIsDownload(1);
			imageText.setEditorName(editorName);

			// Calls saveWeekly and saveToDb directly, so none of save's file checks or tag writes
			// run for these rows.
			saveWeekly(imageText,null);
			saveToDb(imageText);
		}
	}

	@Override
	public boolean markDelete(String resourceId, String weeklyId) {
		super.markDelete(resourceId, weeklyId);
		ImageTextDao dao = getDao();
		if (dao == null) {
			return false;
		}
		UpdateBuilder<ImageText, String> updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("deleted", 1);
			updateBuilder.where().eq("id", resourceId);
			PreparedUpdate<ImageText> prepare = updateBuilder.prepare();
			int update = dao.update(prepare);
			return update > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void getLikeData(String resId, Like like) {
		// Loads only wid and tid for the id, and copies wid and tid, as a string, into the given
		// Like.
		ImageTextDao imageTextDao = getDao();
		QueryBuilder<ImageText, String> queryBuilder = imageTextDao.queryBuilder();
		queryBuilder.selectColumns("wid","tid");
		try {
			queryBuilder.where().eq("id",resId);
			ImageText first = imageTextDao.queryForFirst(queryBuilder.prepare());
			// An unknown id leaves like unfilled.
			if (first != null) {
				like.setWid(first.getWid());
				like.setKeyId(first.getTid()+"");
				like.setFormat("");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, String> getDataSourceMessage(String resId) {
		// Loads only dataSource and sourceVersion; an unknown id or an SQLException gives null.
		ImageTextDao imageTextDao = getDao();
		QueryBuilder<ImageText, String> queryBuilder = imageTextDao.queryBuilder();
		queryBuilder.selectColumns("dataSource","sourceVersion");
		try {
			queryBuilder.where().eq("id",resId);
			ImageText first = imageTextDao.queryForFirst(queryBuilder.prepare());
			if (first == null) {
				return null;
			}
			// The source version JSON becomes the map, and dataSource is added under its own key; a
			// blank or unreadable source version gives null.
			HashMap<String,String> hashMap = converter.fromBody(first.getSourceVersion(), HashMap.class, String.class, String.class);
			if (hashMap != null) {
				hashMap.put("dataSource", first.getDataSource());
			}
			return hashMap;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
