/*
 * Turns image-text resources into stored records and serves them back as paged lists. Incoming
 * resources, from a default package or a finished hot-spot download, are turned into an
 * ImageTextDto by a JSON round trip. parseDtoBodies then fills in its parsed zip info and tags,
 * and saveDto checks the files on disk, saves the weekly record, upserts the row and stores the
 * tags. The DAO is cached lazily in a field, and tagManager is built once in the constructor. The
 * list methods move a caller-owned PageState through time by using its startTime and endTime as
 * cursors over the utime column. Deletion removes the row, the resource files and the cover
 * images.
 */
package tv.brivato.android.biz.imagetext;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import tv.brivato.android.R;
import tv.brivato.android.biz.ResourceDownloadBiz;
import tv.brivato.android.biz.TagBiz;
import tv.brivato.android.biz.rowmapper.ImageTextRowMapper;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.imagetext.ImageTextDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.dto.imagetext.ImageTextTag;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.model.imageAlbum.ImageAlbumZipInfoDto;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.model.imageText.ImageTextDetail;
import tv.brivato.android.model.imageText.ImageTextDto;
import tv.brivato.android.model.imageText.ImageTextZipInfoDto;
import tv.brivato.android.model.tag.ImageChildrenDto;
import tv.brivato.android.model.tag.ImageTagDto;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.FileUtil;
import tv.brivato.android.utils.ImageLinkRewriter;
import tv.brivato.android.utils.ZipUtils;

/**
 * 图文资源管理类
 */
public class ImageTextResourceManager extends ResourceDownloadBiz {

    /**
     * Created in the constructor and used only by saveDto to store an item's tags.
     */
    private TagBiz tagManager;

    /**
     * 获取创建一个资源实体所需要的ID
     *
     * @param id 资源原始ID
     * @return 唯一ID
     */
    public static String imageTextResourceId(int id) {
        // Combines the raw numeric id with the IMAGETEXT channel type, so ids from different
        // channels can share one table or folder without clashing.
        return ChannelType.createResourceId(String.valueOf(id), ChannelType.IMAGETEXT);
    }

    /**
     * 根据索引获取标题
     *
     * @param context 上下文
     * @param index   索引
     * @return 标题
     */
    public static String getTitleAt(Context context, int index) {
        // The index is not range-checked, so a value outside the tab-name array throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.joy_box_tab_names)[index];
    }

    public static List<String> getTitles(Context context) {
        String[] tabTitles = context.getResources().getStringArray(R.array.joy_box_tab_names);
        // Arrays.asList gives a fixed-size view of the array, so callers that try to add or remove
        // entries get UnsupportedOperationException.
        return Arrays.asList(tabTitles);
    }

    /**
     * Lazy cache filled by getImageTextDao; it stays null until a lookup succeeds.
     */
    private ImageTextDao imageTextDao;

    /**
     * Returns null when getDao throws; the error is only printed and the field stays null, so the
     * next call tries again.
     */
    private ImageTextDao getImageTextDao() {
        if (imageTextDao == null) {
            try {
                imageTextDao = (ImageTextDao) this.databaseHelper.getDao(ImageText.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return imageTextDao;
    }

    public ImageTextResourceManager(Context context) {
        super(context);
        tagManager = new TagBiz(context);
    }

    /**
     * Fills the typed views of two JSON string fields on the same DTO. It must run before saveDto,
     * which passes getImageTagDtos to the tag manager.
     */
    private void parseDtoBodies(ImageTextDto imageTextDto) {
        imageTextDto.setZipInfoDto(converter.fromBody(imageTextDto.getZipInfo(), ImageTextZipInfoDto.class));
        imageTextDto.setImageTagDtos((List<ImageTagDto>) converter.fromBody(imageTextDto.getTags(), ArrayList.class,
                ImageTagDto.class));
    }

    /**
     * With an archive, it extracts into the archive's own folder and then deletes the archive. If
     * extraction failed, it removes the resource files and returns without saving. A null file, as
     * passed by saveForDefaultPackage, skips extraction and goes straight to saveDto with resume
     * set to true.
     */
    private void saveUnzipped(ImageTextDto imageTextDto, File resourceFile, Weekly weekly) {
        if (resourceFile != null) {
            boolean unZipStatus = ZipUtils.unzipFile(resourceFile.getAbsolutePath(), resourceFile.getParent());
            // The archive is deleted before the status is checked, so it is gone whether or not
            // extraction worked.
            FileUtil.deleteFileByPath(resourceFile.getAbsolutePath());
            if (!unZipStatus) {
                deleteResourceFile(imageTextDto.getId());
                return;
            }
        }
        saveDto(imageTextDto, weekly, true);
    }

    /**
     * Order matters: the file check comes first so nothing reaches the database for an item whose
     * files are missing; then come the weekly record, the row upsert and finally the tags. resume
     * decides whether index.html gets its image links rewritten.
     */
    private void saveDto(ImageTextDto imageTextDto, Weekly weekly, boolean resume) {
        // For wid 999 the file check, the link rewrite and the tag save are all skipped, but the
        // weekly record and the row are still saved.
        if(imageTextDto.getWid() != 999) {
            // An empty filter array is passed. When no usable files are found, the leftover files
            // are deleted and the method returns before any database write.
            if (!hasEffectiveResource(imageTextDto.getId(), new String[0], StorageManager.VolumeOpt.READ)) {
                deleteResourceFile(imageTextDto.getId());
                return;
            }

            if (resume) {
                JFile resourceFile = getResourceAbsolutePath(imageTextDto.getId(), StorageManager.VolumeOpt.READ);
                if (resourceFile != null && resourceFile.exists()) {
                    // The page is expected as index.html directly inside the resource folder; if
                    // it is absent, the rewrite is silently skipped.
                    File indexFile = new File(resourceFile.getFile().getAbsolutePath() + File.separator + "index.html");
                    if (indexFile.exists()) {
                        ImageLinkRewriter.rewriteImageLinks(indexFile);
                    }
                }
            }
        }

        // Both callers in this class pass null for weekly.
        saveWeekly(imageTextDto, weekly);

        saveToDb(imageTextDto);

        if (imageTextDto.getWid() != 999) {
            tagManager.saveImageTags(imageTextDto.getId(), imageTextDto.getImageTagDtos());
        }
    }

    /**
     * Returns null when zip info is blank or cannot be parsed. The string is read here as
     * ImageAlbumZipInfoDto, while parseDtoBodies reads it as ImageTextZipInfoDto.
     */
    public List<ImageFileDto> getImageFiles(ImageText imageText) {
        String zipInfo = imageText.getZipInfo();
        if (org.apache.commons.lang3.StringUtils.isBlank(zipInfo)) return null;
        ImageAlbumZipInfoDto imageZipInfo = converter.fromBody(zipInfo, ImageAlbumZipInfoDto.class);
        if (imageZipInfo != null) {
            return imageZipInfo.getImages();
        }
        return null;
    }

    /**
     * Returns the absolute path of the first listed image that exists on a readable suitable
     * volume, or null when zip info is blank, the list is empty or no file is found. Only the file
     * name of each entry is kept. For example, an entry "x/y/p1.jpg" for id "abc" is looked up at
     * NEWS path + "/abc/img/p1.jpg".
     */
    public String getFirstImagePath(String resourceId, String zipInfo) {
        if (org.apache.commons.lang3.StringUtils.isBlank(zipInfo)) {
            return null;
        }
        ImageAlbumZipInfoDto albumZipInfoDto = converter.fromBody(zipInfo, ImageAlbumZipInfoDto.class);
        List<ImageFileDto> albumFiles = albumZipInfoDto.getImages();
        if (albumFiles != null && !albumFiles.isEmpty()) {
            StorageManager storageManager = StorageManager.getInstance();
            final String imgPath = getRelativePath(resourceId);
            for (ImageFileDto imageFileDto : albumFiles) {
                // FilenameUtils.getName drops any directory part, whichever separator it uses.
                String file = org.apache.commons.io.FilenameUtils.getName(imageFileDto.getFile());
                JFile imageFile = storageManager.lookupFileWithType(imgPath + "/img/" + file,
                        StorageManager.VolumeType.SUITABLE, StorageManager.VolumeOpt.READ);
                if (imageFile != null && imageFile.exists()) {
                    return imageFile.getFile().getAbsolutePath();
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Serialising the resource and parsing the JSON back gives an ImageTextDto carrying the same
     * field values. A null archive means no extraction happens, and saveDto then runs with resume
     * set to true.
     */
    @Override
    public void saveForDefaultPackage(Resource resource) {
        String json = converter.toJsonString(resource);
        ImageTextDto imageTextDto = converter.fromBody(json, ImageTextDto.class);
        parseDtoBodies(imageTextDto);
        saveUnzipped(imageTextDto, null, null);
    }

    @Override
    protected void onFilesReady(OilHotSpotSource resource) {
        ImageText imageText = (ImageText) resource;
        if (imageText.getWid() != 999) {
            boolean exists = hasEffectiveResource(imageText.getId(), new String[0], StorageManager.VolumeOpt.READ);
            DebugLog.debug(TAG, "saveForHotSpot,exists=" + exists);
            if (!exists) {
                // Uses deleteResource rather than deleteResourceFile, so any existing database row
                // for this id is removed too.
                deleteResource(imageText.getId(), imageText.getWeeklyId());
                return;
            }
        }
        String json = converter.toJsonString(resource);
        ImageTextDto imageTextDto = converter.fromBody(json, ImageTextDto.class);
        parseDtoBodies(imageTextDto);
        saveDto(imageTextDto, null, false);
    }

    /**
     * Loads only the four selected columns; every other field of the returned entity keeps its
     * default. Returns null when the DAO is unavailable, no row matches or the query fails.
     */
    public ImageText getImageTextBrief(String imageTextId) {
        ImageText imageText = null;
        ImageTextDao imageTextDao = getImageTextDao();
        if (imageTextDao == null) {
            return null;
        }
        QueryBuilder<ImageText, String> imageTextQueryBuilder = imageTextDao.queryBuilder();
        imageTextQueryBuilder.selectColumns("source_url", "zip_info", "isNewOil", "weeklyId");
        try {
            Where where = imageTextQueryBuilder.where();
            where.eq("id", imageTextId);
            imageText = imageTextDao.queryForFirst(imageTextQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return imageText;
    }

    /**
     * Loads only tags and wid. The tags string is in the form hasArticleTag parses.
     */
    public ImageText getTagsInfo(String imageTextId) {
        ImageText imageText = null;
        ImageTextDao imageTextDao = getImageTextDao();
        if (imageTextDao == null) {
            return null;
        }
        QueryBuilder<ImageText, String> imageTextQueryBuilder = imageTextDao.queryBuilder();

        try {
            Where where = imageTextQueryBuilder.selectColumns("tags", "wid").where();
            where.eq("id", imageTextId);
            imageText = imageTextDao.queryForFirst(imageTextQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return imageText;
    }

    @Override
    public boolean saveToDb(Resource resource) {
        Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
        try {
            if (getImageTextDao() != null) {
                super.saveToDb(resource);
                createOrUpdateStatus = getImageTextDao().createOrUpdate((ImageText) resource);
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return createOrUpdateStatus != null && (createOrUpdateStatus.isCreated() || createOrUpdateStatus.isUpdated());

    }

    /**
     * 在硬盘上定位资源文件
     *
     * @param resourceId 资源id
     * @param volumeOpt  操作类型
     */
    @Override
    public JFile getResourceAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {

        // Any option other than WRITE is treated as a lookup on a suitable volume. WRITE creates
        // the folder instead, and the phone_storage preference, false by default, is passed to
        // createFileQuiet.
        StorageManager manager = StorageManager.getInstance();
        JFile file = null;
        if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            file = manager.lookupFileSuitable(File.separator + tv.brivato.android.biz.Path.NEWS.getPath()
                    + File.separator + resourceId, volumeOpt);
        } else {
            boolean useUSBPhone = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
            file = manager.createFileQuiet(false, File.separator + tv.brivato.android.biz.Path.NEWS.getPath()
                    + File.separator + resourceId, useUSBPhone);
        }
        return file;
    }

    /**
     * 在外部的SD卡上定位资源文件
     *
     * @param resourceId 资源id
     * @param volumeOpt  操作类型
     */
    @Override
    public JFile getResourceExternalAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {

        // Same split as getResourceAbsolutePath, but reads and creates on the secondary volume.
        StorageManager manager = StorageManager.getInstance();
        JFile file = null;
        if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            file = manager.lookupFileSecondary(File.separator + tv.brivato.android.biz.Path.NEWS.getPath()
                    + File.separator + resourceId, volumeOpt);
        } else {
            boolean useUSBPhone = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
            file = manager.createSecondaryFile(false, File.separator + tv.brivato.android.biz.Path.NEWS.getPath()
                    + File.separator + resourceId, false, useUSBPhone);
        }
        return file;
    }

    /**
     * 在内部Data分区上定位资源文件
     *
     * @param resourceId 资源id
     * @param volumeOpt  操作类型
     */
    @Override
    public JFile getResourceInternalAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {

        // Primary-volume counterpart. Its write branch does not read phone_storage; it passes
        // fixed flags.
        StorageManager manager = StorageManager.getInstance();
        JFile file = null;
        if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            file = manager.lookupFilePrimary(File.separator + tv.brivato.android.biz.Path.NEWS.getPath()
                    + File.separator + resourceId, volumeOpt);
        } else {
            file = manager.createPrimaryFile(false, File.separator + tv.brivato.android.biz.Path.NEWS.getPath()
                    + File.separator + resourceId, false, true);
        }
        return file;
    }


    @Override
    public String getRelativePath(String imageTextId) {
        // Unlike the absolute-path methods above, no leading separator is added. For example, id
        // "abc" gives NEWS path + "/abc".
        return tv.brivato.android.biz.Path.NEWS.getPath() + File.separator + imageTextId;
    }


    /**
     * Returns up to pageSize items with utime in [startTime, endTime), newest first, leaving out
     * rows whose deleted flag is 1. The join with l_tags can produce one row per tag, and group by
     * collapses them to one row per item. like.status is added as lk_status for the row mapper.
     * Returns null when there is no HomeDao or the query fails.
     */
    @Override
    public List<ListItem> getDataList(PageState pageState, long startTime, long endTime) {
        List<ListItem> imageTextDtos = null;
        DebugLog.debug(TAG, "getDataList,startTime=" + startTime + ",endTime=" + endTime);
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            ImageTextRowMapper rowMapper = new ImageTextRowMapper(context, this);

            String sql = "select " + rowMapper.columnNames() + ",like.status as lk_status from imagetext" +
                    " left join l_tags on l_tags.resource_id==imagetext.id" +
                    " left join like on like.id=imagetext.id" +
                    " where imagetext.utime>=" + startTime +
                    " and imagetext.utime<" + endTime +
                    " and imagetext.deleted<>1" +
                    " group by imagetext.id" +
                    " order by imagetext.utime desc" +
                    " limit 0," + pageState.pageSize;
            DebugLog.debug(TAG, "getDataListForHot," + sql);
            try {
                imageTextDtos = homeDao.queryRaw(sql, rowMapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return imageTextDtos;
    }

    public List<ListItem> getJokeList(PageState pageState, long startTime, long endTime) {
        List<ListItem> imageTextDtos = null;
        DebugLog.debug(TAG, "getDataListForJoke,startTime=" + startTime + ",endTime=" + endTime);
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            ImageTextRowMapper rowMapper = new ImageTextRowMapper(context, this);
            // Joke list: only items carrying one of these two tag ids. Both the time window and
            // the ordering use utime.
            String ids = ImageTextTag.ARTICLE_0.getCode() + ","
                    + ImageTextTag.ARTICLE_1.getCode();
            // The tag filter in the where clause drops items that have no matching l_tags row.
            // group by keeps a single row when an item carries both tags.
            String sql = "select " + rowMapper.columnNames() + ",like.status as lk_status from imagetext" +
                    " left join l_tags on l_tags.resource_id==imagetext.id" +
                    " left join like on like.id=imagetext.id" +
                    " where imagetext.utime>=" + startTime +
                    " and imagetext.utime<" + endTime +
                    " and l_tags.tag_id in(" + ids + ")" +
                    " and imagetext.deleted<>1" +
                    " group by imagetext.id" +
                    " order by imagetext.utime desc" +
                    " limit 0," + pageState.pageSize;
            DebugLog.debug(TAG, "getDataListForJoke," + sql);
            try {
                imageTextDtos = homeDao.queryRaw(sql, rowMapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return imageTextDtos;
    }

    /**
     * 加载比当前最新一条更新的段子，插到列表前面
     */
    public void refreshJokeList(PageState pageState) {
        // The window starts one past the newest utime already shown, so that item is not fetched
        // again. For example, with startTime 1000 the query asks for utime >= 1001 and < now.
        // Results come newest first, so element 0 becomes the new startTime.
        long now = System.currentTimeMillis();
        List<ListItem> items = getJokeList(pageState, pageState.startTime + 1, now);
        if (items != null && !items.isEmpty()) {
            pageState.startTime = items.get(0).getUpdateTime();
            // Inserting at index 0 keeps the list newest-first with the fresh items on top.
            if (pageState.items.size() > 0) {
                pageState.items.addAll(0, items);
            } else {
                pageState.items.addAll(items);
            }
        }
    }

    /**
     * 加载比当前最旧一条更早的段子，追加到列表后面
     */
    public void loadMoreJokeList(PageState pageState) {
        // Asks for items strictly older than the current endTime. hasMore is reset to false first
        // and set back to true only when something came back. endTime then moves to the last,
        // oldest item returned.
        List<ListItem> items = getJokeList(pageState, 0L, pageState.endTime);
        pageState.hasMore = false;
        if (items != null && !items.isEmpty()) {
            pageState.hasMore = true;
            pageState.endTime = items.get(items.size() - 1).getUpdateTime();
            pageState.items.addAll(items);
        }
    }

    /**
     * 首次加载段子列表
     */
    public void initJokeList(PageState pageState) {
        // startTime is the current clock time, not the newest item's utime, so the first refresh
        // looks from now + 1. If nothing is found, items and endTime keep their previous values.
        pageState.startTime = System.currentTimeMillis();
        List<ListItem> items = getJokeList(pageState, 0L, pageState.startTime);
        if (items != null && !items.isEmpty()) {
            pageState.endTime = items.get(items.size() - 1).getUpdateTime();
            pageState.items = items;
        }
    }

    /**
     * Same query shape as getJokeList, but filtered on six hot tags and capped at a fixed 10 rows
     * instead of a page size.
     */
    public List<ListItem> getHotList(long startTime, long endTime) {
        List<ListItem> imageTextDtos = null;
        DebugLog.debug(TAG, "getDataListForHot,startTime=" + startTime + ",endTime=" + endTime);
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            ImageTextRowMapper rowMapper = new ImageTextRowMapper(context, this);
            String ids = ImageTextTag.HOT_0.getCode() + ","
                    + ImageTextTag.HOT_1.getCode() + ","
                    + ImageTextTag.HOT_2.getCode() + ","
                    + ImageTextTag.HOT_3.getCode() + ","
                    + ImageTextTag.HOT_4.getCode() + ","
                    + ImageTextTag.HOT_5.getCode();
            String sql = "select " + rowMapper.columnNames() + ",like.status as lk_status from imagetext" +
                    " left join l_tags on l_tags.resource_id==imagetext.id" +
                    " left join like on like.id=imagetext.id" +
                    " where imagetext.utime>=" + startTime +
                    " and imagetext.utime<" + endTime +
                    " and l_tags.tag_id in(" + ids + ")" +
                    " and imagetext.deleted<>1" +
                    " group by imagetext.id" +
                    " order by imagetext.utime desc" +
                    " limit 0," + 10;
            DebugLog.debug(TAG, "getDataListForHot," + sql);
            try {
                imageTextDtos = homeDao.queryRaw(sql, rowMapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return imageTextDtos;

    }

    /**
     * 加载比当前最新一条更新的热门图文，插到列表前面
     */
    public void refreshHotList(PageState pageState) {
        long now = System.currentTimeMillis();
        // Same cursor rule as refreshJokeList: the lower bound is one past the newest known utime,
        // and element 0 of the result becomes the new startTime.
        List<ListItem> items = getHotList(pageState.startTime + 1, now);
        if (items != null && !items.isEmpty()) {
            pageState.startTime = items.get(0).getUpdateTime();
            if (pageState.items.size() > 0) {
                pageState.items.addAll(0, items);
            } else {
                pageState.items.addAll(items);
            }
        }
    }

    /**
     * 加载比当前最旧一条更早的热门图文，追加到列表后面
     */
    public void loadMoreHotList(PageState pageState) {
        // Page size is fixed at 10 by getHotList. hasMore turns true only when at least one older
        // item is returned.
        List<ListItem> items = getHotList(0L, pageState.endTime);
        pageState.hasMore = false;
        if (items != null && !items.isEmpty()) {
            pageState.hasMore = true;
            pageState.endTime = items.get(items.size() - 1).getUpdateTime();
            pageState.items.addAll(items);
        }
    }

    /**
     * 首次加载热门图文列表
     */
    public void initHotList(PageState pageState) {
        // Starts the window at the current time, and endTime is set from the oldest of at most 10
        // items.
        pageState.startTime = System.currentTimeMillis();
        List<ListItem> items = getHotList(0L, pageState.startTime);
        if (items != null && !items.isEmpty()) {
            pageState.endTime = items.get(items.size() - 1).getUpdateTime();
            pageState.items = items;
        }
    }

    /**
     * Looks for img/cover.jpg under the item's relative path on a readable suitable volume.
     * Returns its absolute path, or null when it does not exist.
     */
    public String getCoverPath(String imageTextId) {
        String coverPath = getRelativePath(imageTextId) + "/img/cover.jpg";
        JFile coverFile = StorageManager.getInstance().lookupFileWithRoot(
                coverPath, StorageManager.VolumeType.SUITABLE, StorageManager.VolumeOpt.READ,
                false);
        if (coverFile != null && coverFile.exists()) {
            return coverFile.getFile().getAbsolutePath();
        }
        return null;
    }

    /**
     * Returns the lookup result as is, which may be null or a file that does not exist; callers
     * check both.
     */
    public JFile getSecondaryCoverFile(String imageTextId) {
        String coverPath = getRelativePath(imageTextId) + "/img/cover.jpg";
        return StorageManager.getInstance().lookupFileWithRoot(
                coverPath, StorageManager.VolumeType.SECONDARY, StorageManager.VolumeOpt.READ,
                false);
    }

    /**
     * Primary-volume twin of getSecondaryCoverFile, with the same null and missing-file handling.
     */
    public JFile getPrimaryCoverFile(String imageTextId) {
        String coverPath = getRelativePath(imageTextId) + "/img/cover.jpg";
        return StorageManager.getInstance().lookupFileWithRoot(
                coverPath, StorageManager.VolumeType.PRIMARY, StorageManager.VolumeOpt.READ,
                false);
    }

    /**
     * Copies the full row into an ImageTextDetail by JSON round trip. It then attaches the
     * resource's file items, read with a null filter, and their summed size. Returns null when the
     * DAO is unavailable, no row has this id or the query fails.
     */
    public ImageTextDetail getImageTextDetail(String resourceId) {
        DebugLog.debug(TAG, "getImageTextDetail");
        ImageTextDao imageTextDao = getImageTextDao();
        if (imageTextDao == null) {
            return null;
        }
        ImageTextDetail imageTextDetail = null;
        try {
            ImageText imageText = imageTextDao.queryForId(resourceId);
            if (imageText != null) {
                String json = converter.toJsonString(imageText);
                imageTextDetail = converter.fromBody(json, ImageTextDetail.class);
                Set<FileItem> fileItems = getResourceFileItems(resourceId, (String[]) null);
                imageTextDetail.setFileItems(fileItems);
                long totalSize = getTotalSize(fileItems);
                imageTextDetail.setHotSpotOilSize(totalSize);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return imageTextDetail;
    }

    /**
     * Parses the sourceVersion JSON into a string map and adds the row's dataSource under the key
     * "dataSource". Returns null when no row matches or the query fails.
     */
    public HashMap<String, String> getSourceVersionMap(String id) {
        HashMap<String, String> map = null;
        ImageTextDao imageTextDao = getImageTextDao();
        QueryBuilder<ImageText, String> imageTextQueryBuilder = imageTextDao.queryBuilder();
        imageTextQueryBuilder.selectColumns("dataSource", "sourceVersion");
        try {
            Where<ImageText, String> where = imageTextQueryBuilder.where();
            where.eq("id", id);
            ImageText imageText = imageTextDao.queryForFirst(imageTextQueryBuilder.prepare());
            if (imageText != null) {
                map = (HashMap<String, String>) converter.fromBody(imageText.getSourceVersion(), HashMap.class, String.class, String.class);
                map.put("dataSource", imageText.getDataSource());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return map;
    }


    @Override
    public boolean deleteResource(String resourceId, String weeklyId) {
        // The base deletion always runs first. A missing DAO then returns false before the row and
        // file cleanup. Otherwise a failed row delete is only printed, the files are still
        // removed, and true is returned.
        super.deleteResource(resourceId, weeklyId);
        ImageTextDao imageTextDao = getImageTextDao();
        if (imageTextDao == null) {
            return false;
        }
        DeleteBuilder deleteBuilder = imageTextDao.deleteBuilder();
        try {
            Where where = deleteBuilder.where();
            where.eq("id", resourceId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        deleteResourceFile(resourceId);
        return true;
    }

    @Override
    protected void deleteResourceFile(String resourceId) {
        super.deleteResourceFile(resourceId);
        //删除缩略图
        JFile coverFile = getSecondaryCoverFile(resourceId);
        if (coverFile != null && coverFile.exists()) {
            FileUtil.deleteFile(coverFile.getFile(), true);
        }
        //删除主缩略图
        JFile primaryCoverFile = getPrimaryCoverFile(resourceId);
        if (primaryCoverFile != null && primaryCoverFile.exists()) {
            FileUtil.deleteFile(primaryCoverFile.getFile(), true);
        }
    }

    /**
     * Copies wid, tid as a string key, and an empty format into the given Like. The Like is left
     * unchanged when no row matches or the query fails.
     */
    public void fillLikeInfo(String resourceId, Like like) {
        ImageTextDao imageTextDao = getImageTextDao();
        QueryBuilder<ImageText, String> imageTextQueryBuilder = imageTextDao.queryBuilder();
        imageTextQueryBuilder.selectColumns("wid", "tid");
        try {
            Where where = imageTextQueryBuilder.where();
            where.eq("id", resourceId);
            ImageText imageText = imageTextDao.queryForFirst(imageTextQueryBuilder.prepare());
            if (imageText != null) {
                like.setWid(imageText.getWid());
                like.setKeyId(String.valueOf(imageText.getTid()));
                like.setFormat("");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if any top-level tagId or any nested child's typeId equals the ARTICLE_0 code;
     * ARTICLE_1 is not checked here. A null or empty tag list gives false.
     */
    public boolean hasArticleTag(String tags) {
        List<ImageTagDto> tagDtos = (List<ImageTagDto>) converter.fromBody(tags, ArrayList.class, ImageTagDto.class);
        if (tagDtos != null && !tagDtos.isEmpty()) {
            for (ImageTagDto dto : tagDtos) {

                int tagId = dto.getTagId();
                if (tagId == ImageTextTag.ARTICLE_0.getCode()) {
                    return true;
                }

                List<ImageChildrenDto> childrenDtos = dto.getChildren();
                if (childrenDtos != null && !childrenDtos.isEmpty()) {
                    // pop takes from the head and addAll appends to the tail, so nested children
                    // are visited level by level, not depth first.
                    LinkedList stack = new LinkedList();
                    stack.addAll(childrenDtos);
                    while (!stack.isEmpty()) {
                        ImageChildrenDto peek = (ImageChildrenDto) stack.pop();
                        int typeId = peek.getTypeId();
                        if (typeId == ImageTextTag.ARTICLE_0.getCode()) {
                            return true;
                        }

                        List<ImageChildrenDto> children = peek.getChildren();
                        if (children != null && !children.isEmpty()) {
                            stack.addAll(peek.getChildren());
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected boolean updateNewOil(String resourceId, int isNewOil) {
        ImageTextDao imageTextDao = getImageTextDao();
        if (imageTextDao == null) {
            return false;
        }
        UpdateBuilder updateBuilder = imageTextDao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("isNewOil", isNewOil);
            Where where = updateBuilder.where();
            where.eq("id", resourceId);
            if (imageTextDao.update(updateBuilder.prepare()) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean markDelete(String resourceId, String weeklyId) {
        super.markDelete(resourceId, weeklyId);
        ImageTextDao imageTextDao = getImageTextDao();
        if (imageTextDao == null) {
            return false;
        }

        UpdateBuilder updateBuilder = imageTextDao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("deleted", 1);
            Where where = updateBuilder.where();
            where.eq("id", resourceId);
            return imageTextDao.update(updateBuilder.prepare()) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

}
