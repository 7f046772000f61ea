/*
 * Keeps a database table of LocalFile rows that record chosen local files, and moves such files
 * between devices over a hot spot. To browse, createLocalFileList turns a directory listing into
 * LocalFile objects with folders first. addLocalFiles or updateLocalFile store chosen paths, and
 * getLocalFileList returns the stored rows after dropping any whose file is gone. For a hot-spot
 * download, downloadForHotSpot checks for an existing row, creates target files under the LOCAL
 * path through StorageManager, downloads each one and then saves the record. Instances share the
 * static JYZ_PAHT (written by createLocalFileList, read by isJyzPath), ADD_LIST_PATH (read by
 * createLocalFile) and lastIdTime (used for ids).
 */
package tv.brivato.android.biz.localfile;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.biz.HotSpotBiz;
import tv.brivato.android.biz.Path;
import tv.brivato.android.dao.localfile.LocalFileDao;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;
import tv.brivato.android.entities.oil.hotspot.list.LocalFileDtoH;
import tv.brivato.android.main.localFiles.FileMineHelper;
import tv.brivato.android.main.localFiles.LocalFileNameSelector;
import tv.brivato.android.model.localFile.LocalFileDetail;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.oil.HotSpotCallback;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;

import tv.brivato.android.modules.log.DebugLog;
public class LocalFileBiz extends HotSpotBiz {
    private LocalFileDao dao;
    public static final String APP_ID = "LF";

    /**
     * 加游站路径
     */
    private static String JYZ_PAHT = "";

    /**
     * 以路径为键，存放需要上传的文件
     */
    public static final HashMap<String, String> ADD_LIST_PATH = new HashMap<String, String>();

    public LocalFileBiz(Context context) {
        super(context);
    }

    /**
     * Fetches the DAO on first use and caches it in the field. If the lookup throws, the field
     * stays null and the next call tries again; checkLocalFile, getLocalFileList and similar
     * callers then return null, false or nothing.
     */
    private LocalFileDao getDao() {
        if (dao == null) {
            try {
                dao = databaseHelper.getDao(LocalFile.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    @Override
    public String getRelativePath(String id) {
        // Builds a path relative to the storage root, for example LOCAL path + separator +
        // "LF-1700000000000".
        return Path.LOCAL.getPath() + File.separator + id;
    }

    @Override
    public JFile getResourceAbsolutePath(String id, VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile jFile = null;
        // Non-WRITE options look up an existing file across volumes. WRITE creates the file
        // instead, passing the "phone_storage" setting as disableSecondaryVolume. The leading
        // separator makes the path root-relative for StorageManager.
        if (!volumeOpt.equals(VolumeOpt.WRITE)) {
            jFile = storageManager.lookupFile(File.separator + Path.LOCAL.getPath() + File.separator + id, volumeOpt);
        } else {
            Config config = Config.getInstance(context);
            boolean disableSecondaryVolume = config.getBoolean("phone_storage", false);
            jFile = storageManager.createFile(false, File.separator + Path.LOCAL.getPath() + File.separator + id, disableSecondaryVolume);
        }
        return jFile;
    }

    @Override
    public JFile getResourceExternalAbsolutePath(String id, VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile jFile = null;
        // Same split as getResourceAbsolutePath, but bound to the secondary volume; the create
        // call passes false as its third flag.
        if (!volumeOpt.equals(VolumeOpt.WRITE)) {
            jFile = storageManager.lookupFileSecondary(File.separator + Path.LOCAL.getPath() + File.separator + id, volumeOpt);
        } else {
            Config config = Config.getInstance(context);
            boolean disableSecondaryVolume = config.getBoolean("phone_storage", false);
            jFile = storageManager.createSecondaryFile(false, File.separator + Path.LOCAL.getPath() + File.separator + id, false, disableSecondaryVolume);
        }
        return jFile;
    }

    @Override
    public JFile getResourceInternalAbsolutePath(String id, VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile jFile = null;
        // Primary-volume variant; unlike the other two, the create call ignores the
        // "phone_storage" setting and always passes true as its last flag.
        if (!volumeOpt.equals(VolumeOpt.WRITE)) {
            jFile = storageManager.lookupFilePrimary(File.separator + Path.LOCAL.getPath() + File.separator + id, volumeOpt);
        } else {
            jFile = storageManager.createPrimaryFile(false, File.separator + Path.LOCAL.getPath() + File.separator + id, false, true);
        }
        return jFile;
    }

    @Override
    public void downloadForHotSpot(String peerUrl, Detail detail, HotSpotCallback callback) {
        // start is always reported first. A row with the same id ends the call with itemExit and
        // the expected size, and an empty or missing item set ends it with error code 21.
        callback.start();

        LocalFileDetail localFileDetail = (LocalFileDetail) detail;
        boolean existenced = checkExist(localFileDetail);
        if (existenced) {
            callback.itemExit(detail.getHotSpotOilSize());
            return;
        }

        Set<FileItem> fileItems = detail.getFileItems();
        if (fileItems == null || fileItems.size() < 1) {
            callback.error(21);
            return;
        }

        JFile jFile = null;
        List<String> downloadFiles = new ArrayList<String>();
        int errorCount = 0;
        // An item whose target file cannot be created is skipped. The first failed download stops
        // the loop, so later items are never fetched.
        for (FileItem fileItem : fileItems) {
            jFile = createFile(localFileDetail.getId(), fileItem);
            DebugLog.debug(TAG, "downloadForHotSpot," + jFile);
            if (jFile != null && jFile.exists()) {
                boolean result = download(jFile.getFile(), createServerFileUrl(peerUrl, fileItem, true), callback);
                if (result) {
                    downloadFiles.add(jFile.getFile().getAbsolutePath());
                } else {
                    errorCount++;
                    break;
                }
            } else {
                // 缺少jFile文件,继续下一个
                continue;
            }
        }
        // jFile holds the file of the last item tried, so the call fails when that item could not
        // be created. Example: two items where only the second gets no file, so jFile is null; the
        // first file is deleted and error 20 is reported even though it downloaded. On success the
        // record points at the last item's absolute path.
        if (errorCount > 0 || jFile == null) {
            deleteFiles(downloadFiles);
            callback.error(20);
        } else {
            localFileDetail.setFilePath(jFile.getFile().getAbsolutePath());
            saveForHotSpot(detail);
            callback.success();
        }
    }

    protected boolean checkExist(LocalFileDetail localFileDetail) {
        String id = localFileDetail.getId();
        return this.checkLocalFile(id);
    }

    /**
     * Returns true only when a row with this id exists; a missing DAO or a failed query gives
     * false.
     */
    public boolean checkLocalFile(String id) {
        boolean result = false;
        LocalFileDao localFileDao = getDao();
        if (localFileDao == null) {
            return false;
        }

        try {
            LocalFile localFile = localFileDao.queryForId(id);
            if (localFile != null) {
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when either the id or the file name is more than a single path segment, which
     * makes downloadForHotSpot skip that item. Otherwise the file is created at
     * getRelativePath(id)/fileName, with the item's size and the "phone_storage" setting passed to
     * StorageManager.
     */
    protected JFile createFile(String id, FileItem fileItem) {
        DebugLog.debug(TAG, "createP2PFile,id=" + id);
        if (!isSinglePathName(id) || !isSinglePathName(fileItem.getFileName())) {
            DebugLog.debug(TAG, "createP2PFile,invalid name," + id + "," + fileItem.getFileName());
            return null;
        }
        StorageManager storageManager = StorageManager.getInstance();
        Config config = Config.getInstance(context);
        boolean disableSecondaryVolume = config.getBoolean("phone_storage", false);

        getRelativePath(id);
        String filePath = getRelativePath(id) + "/" + fileItem.getFileName();
        return storageManager.createFile(true, filePath, false, fileItem.getSize(),
                true, 314572800L, disableSecondaryVolume);
    }

    /**
     * Accepts only one plain path segment: not null, not empty, not "." or "..", and free of '/',
     * '\\' and NUL. For example "movie.mp4" passes, while "a/b" and ".." fail.
     */
    private static boolean isSinglePathName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * 本地文件详情
     *
     * @param resourceId 本地文件id
     * @return 详情，不存在时为null
     */
    public LocalFileDetail getLocalFileDetail(String resourceId) {
        // Returns null when the DAO is missing, no row matches, or the query throws. Otherwise the
        // detail holds the row's fields plus its file items and their total size.
        LocalFileDao dao = getDao();
        if (dao == null) return null;
        LocalFileDetail responseVo = null;
        try {
            LocalFile localFile = dao.queryForId(resourceId);
            if (localFile == null) {
                return null;
            }
            // Serialising the entity to JSON and parsing it back as LocalFileDetail copies every
            // field whose name matches between the two types.
            String localFileContent = converter.toJsonString(localFile);
            responseVo = converter.fromBody(localFileContent, LocalFileDetail.class);

            Set<FileItem> fileItems = getFileItems(localFile);
            responseVo.setFileItems(fileItems);
            responseVo.setHotSpotOilSize(statisticsFileSize(fileItems));

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return responseVo;
    }

    /**
     * Yields at most one item, and only when the stored path still exists on disk. Otherwise the
     * set is empty, so the size computed from it in getLocalFileDetail comes from no items.
     */
    private Set<FileItem> getFileItems(LocalFile localFile) {
        Set<FileItem> fileItems = new HashSet<FileItem>();
        String path = localFile.getFilePath();
        File file = new File(path);
        if (file.exists()) {
            FileItem item = new FileItem(localFile.getFilePath(), this.getRelativePath(localFile.getId()),
                    localFile.getFileName(), localFile.getFileSize());
            fileItems.add(item);
        }

        return fileItems;
    }

    /**
     * Returns null when there are no stored rows. Rows with a size of zero or less are left out of
     * the result, so the result can be an empty list.
     */
    public List<LocalFileDtoH> queryAllForHotSpotResourceList() {
        List<LocalFile> localFiles = this.getLocalFileList();
        if (localFiles == null || localFiles.size() == 0) {
            return null;
        }

        List<LocalFileDtoH> results = new ArrayList<LocalFileDtoH>();
        for (LocalFile localFile : localFiles) {
            long fileSize = localFile.getFileSize();
            if (fileSize > 0) {
                // 空文件不显示
                results.add(new LocalFileDtoH(localFile.getId(), localFile.getFileName(), 0, fileSize));
            }
        }

        return results;
    }

    /**
     * Queries every row and returns null when there are none or the query fails. A row whose
     * non-blank path no longer exists on disk is deleted from the table and dropped from the
     * returned list. Rows with a blank path are kept.
     */
    public List<LocalFile> getLocalFileList() {
        LocalFileDao dao = getDao();
        if (dao == null) return null;
        List<LocalFile> list = null;

        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            DebugLog.error(TAG, "", e);
        }

        if (list == null || list.size() < 1) {
            return null;
        } else {
            List<LocalFile> deleteFileList = new ArrayList<LocalFile>();
            for (LocalFile localFile : list) {
                String filePath = localFile.getFilePath();
                if (StringUtils.isBlank(filePath)) {
                    // 无缓存文件
                    continue;
                }
                // 过滤的条件是，删除本地已经删除的文件
                File file = new File(filePath);
                if (file.exists()) {
                    //本地文件存在
                    continue;
                } else {
                    //删除list中的数据
                    deleteFileList.add(localFile);

                    //删除数据库
                    try {
                        // Deletes by filePath rather than by id, so every row that shares the
                        // missing path is removed at once.
                        DeleteBuilder<LocalFile, String> db = dao.deleteBuilder();
                        db.where().eq("filePath", filePath);
                        db.delete();
                    } catch (SQLException e) {
                        DebugLog.error(TAG, "", e);
                    }
                }
            }

            if (deleteFileList.size() > 0) {
                //删除本地列表中已经删除的文件
                list.removeAll(deleteFileList);
            }

            // 排序
            Collections.sort(list);
        }

        return list;
    }


    /**
     * A file is removed from disk only for rows flagged as transfer files; for the other rows only
     * the table entry goes. All rows are then deleted in one statement that matches their paths
     * with IN.
     */
    public void deleteLocalFileList(List<LocalFile> lists) {
        LocalFileDao dao = getDao();
        if (dao == null) return;
        List<String> fileList = new ArrayList<String>();
        for (LocalFile localFile : lists) {
            fileList.add(localFile.getFilePath());

            if (localFile.isTransfer()) {
                //本地传送文件，需要删除文件
                File file = new File(localFile.getFilePath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        try {
            DeleteBuilder<LocalFile, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().in("filePath", fileList);
            deleteBuilder.delete();
        } catch (SQLException e) {
            DebugLog.error(TAG, "", e);
        }
    }

    /**
     * Returns the first row whose filePath equals the argument, or null when there is none or the
     * query fails.
     */
    public LocalFile findLocalFileByPath(String filePath) {
        LocalFileDao dao = getDao();
        if (dao == null) return null;
        LocalFile file;
        QueryBuilder<LocalFile, String> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().eq("filePath", filePath);
            List<LocalFile> list = dao.query(queryBuilder.prepare());
            if (list != null && list.size() > 0) {
                //数据库本地存在
                file = list.get(0);
                return file;
            }
        } catch (SQLException e) {
            DebugLog.error(TAG, "", e);
        }
        return null;
    }

    /**
     * Runs all inserts as one ORMLite batch. A path is skipped when it does not exist on disk or
     * already has a row. The modified date is reset to the current time, replacing the file's
     * last-modified time set by createLocalFile.
     */
    public void addLocalFiles(final List<String> filePaths) {
        dao = getDao();
        try {
            dao.callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    for (String filePath : filePaths) {
                        LocalFile file = createLocalFile(filePath);
                        if (file != null && findLocalFileByPath(file.getFilePath()) == null) {
                            file.setModifiedDate(System.currentTimeMillis());
                            file.setSelected(false);
                            dao.create(file);
                        }
                    }

                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the path already has a row or a new row is inserted. It returns false when
     * the file does not exist or the insert throws.
     */
    public boolean updateLocalFile(String filePath) {
        boolean exist = true;
        dao = getDao();
        if (findLocalFileByPath(filePath) == null) {
            LocalFile localFile = createLocalFile(filePath);
            if (localFile != null) {
                localFile.setModifiedDate(System.currentTimeMillis());
                localFile.setSelected(false);
                try {
                    dao.create(localFile);
                } catch (SQLException e) {
                    e.printStackTrace();
                    exist = false;
                }
            } else {
                exist = false;
            }
        }
        return exist;
    }

    /**
     * jyzPath is stored in the shared static field before any check, so isJyzPath reflects the
     * latest call even when this one returns null. A null path or a missing directory gives null,
     * and an empty key lists every entry without filtering.
     */
    public List<LocalFile> createLocalFileList(String path, String jyzPath, String key) {
        List<LocalFile> list = null;
        JYZ_PAHT = jyzPath;
        if (path == null) return list;
        File dir = new File(path);
        if (!dir.exists()) {
            return list;
        }

        File[] files = null;
        if(key.isEmpty()){
            //没有过滤条件
            files = dir.listFiles();
        }else{
            //需要过滤
            files = dir.listFiles(new LocalFileNameSelector(key));
        }

        // Hidden entries and the entry equal to jyzPath are left out, and the rest are sorted with
        // FileComparator. An unreadable directory gives null from listFiles, so the method returns
        // null.
        if (files != null) {
            list = new ArrayList<LocalFile>();
            for (File file : files) {
                if (!file.isHidden() && !isJyzPath(file.getPath())) {
                    LocalFile resp = createLocalFile(file.getPath());
                    list.add(resp);
                }
            }
            Collections.sort(list, new FileComparator());
        }

        return list;
    }

    /**
     * Returns null for a path that does not exist. isAdd is true when the table already has a row
     * with this exact path.
     */
    public LocalFile createLocalFile(String filePath) {
        File file = new File(filePath);
        LocalFile localFile;
        if (!file.exists()) {
            return null;
        } else {
            localFile = new LocalFile();
            localFile.setFilePath(filePath);
            localFile.setFileName(file.getName());
            localFile.setDir(file.isDirectory());
            localFile.setModifiedDate(file.lastModified());
            localFile.setAdd(findLocalFileByPath(filePath) == null ? false : true);
            // The id is built from the current time in milliseconds, raised where needed so that
            // each call gets a larger value than the last, for example "LF-1700000000000".
            localFile.setId(APP_ID + "-" + nextIdTime());
            // Directories get a count of their visible children; plain files get their length and
            // a MIME type from FileMineHelper.
            if (file.isDirectory()) {
                localFile.setCount(getFileChildSize(file));
            } else {
                localFile.setFileSize(file.length());
                localFile.setMimeType(FileMineHelper.getMimeType(file));
            }
            DebugLog.verbose(TAG, "addList = " + ADD_LIST_PATH + "PAHT=" + filePath);
            // Selection comes from ADD_LIST_PATH, keyed by the exact path string, so a path
            // spelled differently is not matched.
            if (ADD_LIST_PATH.get(filePath) != null) {
                localFile.setSelected(true);
            } else {
                localFile.setSelected(false);
            }
        }
        return localFile;
    }

    /**
     * Shared by all instances; it is read and written only inside the synchronized nextIdTime, so
     * concurrent calls get distinct values.
     */
    private static long lastIdTime = 0;

    /**
     * Returns the current millisecond or one more than the last value returned, whichever is
     * larger. Example: two calls at 1000 give 1000 and 1001; if the clock then reads 999, the next
     * call gives 1002.
     */
    static synchronized long nextIdTime() {
        long now = System.currentTimeMillis();
        if (now <= lastIdTime) {
            now = lastIdTime + 1;
        }
        lastIdTime = now;
        return now;
    }

    /**
     * Counts children that are not hidden and are not the path set as JYZ_PAHT. It returns 0 when
     * the directory cannot be listed or is not a directory.
     */
    public int getFileChildSize(File file) {
        int count = 0;
        File[] files = file.listFiles();

        if (files != null) {
            for (File f : files) {
                if (!f.isHidden() && !isJyzPath(f.getPath())) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Uses exact string equality with File.getPath, so the stored value must be spelled the same
     * way as parent path + separator + name. The initial empty value matches no listed entry.
     */
    public boolean isJyzPath(String childPath) {
        DebugLog.verbose(TAG, "childPath=" + childPath);
        return JYZ_PAHT.equals(childPath);
    }

    @Override
    protected void saveForHotSpot(Detail detail) {
        // Looks the file up through the base class by id and stored path. If nothing is found it
        // logs and returns without saving; otherwise the row records the found file's absolute
        // path.
        LocalFile localFile = (LocalFile) detail;
        JFile jFile = super.lookupFileForRead(localFile.getId(), localFile.getFilePath());
        if (jFile == null || !jFile.exists()) {
            DebugLog.debug(TAG, "saveForHotSpot,not exists," + localFile.getId() + "," + localFile.getFilePath());
            return;
        }
        localFile.setFilePath(jFile.getFile().getAbsolutePath());
        this.saveToDb(localFile);
    }

    @Override
    public boolean saveToDb(Resource resource) {
        boolean result = false;
        try {
            LocalFileDao localFileDao = this.getDao();
            if (localFileDao == null) {
                return false;
            }

            super.saveToDb(resource);

            Dao.CreateOrUpdateStatus createOrUpdateStatus = localFileDao.createOrUpdate((LocalFile) resource);
            if (createOrUpdateStatus != null) {
                if (createOrUpdateStatus.isCreated() || createOrUpdateStatus.isUpdated()) {
                    result = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Puts directories before files and orders names case-insensitively within each group.
     * Example: "b.txt", folder "Docs", "a.txt" sort to Docs, a.txt, b.txt.
     */
    public static class FileComparator implements Comparator<LocalFile> {

        @Override
        public int compare(LocalFile lhs, LocalFile rhs) {
            if (lhs.isDir() && rhs.isDir()) {
                return lhs.getFileName().compareToIgnoreCase(rhs.getFileName());
            } else if (lhs.isDir()) {
                return -1;
            } else if (rhs.isDir()) {
                return 1;
            } else {
                return lhs.getFileName().compareToIgnoreCase(rhs.getFileName());
            }
        }
    }
}
