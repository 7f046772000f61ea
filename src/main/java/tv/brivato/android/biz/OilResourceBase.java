/*
 * Provides shared plumbing for resource handling: a JSON converter, an ORMLite database helper and
 * an OkHttp client, which are created once by the first constructor call and then shared as
 * statics by every instance. Poster and data files are found or created through StorageManager,
 * using relative paths built from the resource id. Three download routines stream HTTP bodies into
 * a ".temp" file and rename it into place; two of them can run each chunk through BslSecure, and
 * one can resume from the progress kept in an OilFile. Home, Weekly and WeeklyResource rows are
 * created, refreshed, soft-deleted or removed through lazily fetched DAOs. Paging methods move a
 * PageState window over getDataList results. Several path and data methods only return null or
 * false at this level.
 */
package tv.brivato.android.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tv.brivato.android.R;
import tv.brivato.android.database.MainDatabaseHelper;
import tv.brivato.android.database.OrmConfigUtil;
import tv.brivato.android.converter.Converter;
import tv.brivato.android.converter.JacksonConverter;
import tv.brivato.android.dao.HistoryDao;
import tv.brivato.android.dao.LikeDao;
import tv.brivato.android.dao.LookDao;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.home.WeeklyDao;
import tv.brivato.android.dao.home.WeeklyResourceDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.History;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Look;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.db.WeeklyResource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.event.data.StringValueHolder;
import tv.brivato.android.modules.jni.BslSecure;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ItemStatusListener;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.oil.OilingState;
import tv.brivato.android.modules.oil.ProgressListener;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.DateUtil;
import tv.brivato.android.utils.DigestUtil;
import tv.brivato.android.utils.FileUtil;

public class OilResourceBase {

    /**
     * Uses the simple name of the runtime class, so log lines written from a subclass carry that
     * subclass's name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Holds the application context taken in the constructor, never the passed context itself. It
     * stays null when the constructor got null, and every method that reads GlobalConfig, string
     * resources or sends broadcasts needs it to be set.
     */
    public Context context;
    /**
     * Volatile flag for the double-checked setup in the constructor. Once it is true, the three
     * static fields below are shared by all instances.
     */
    private volatile static boolean initial = false;
    /**
     * Set once by the constructor. Every DAO getter calls getDao on it, so no DAO can be fetched
     * until an instance has been built with a non-null context.
     */
    protected static OrmLiteSqliteOpenHelper databaseHelper;
    /**
     * Shared JSON converter; saveToDb uses it to turn the package version map into a string.
     */
    protected static Converter converter;
    /**
     * Shared client used by every execute call. It has 5-second connect, read and write timeouts
     * and a persistent cookie jar.
     */
    protected static OkHttpClient httpClient;

    /**
     * These DAO fields act as per-instance caches that the getters fill on first use. A failed
     * lookup leaves the field null, so the next getter call tries again.
     */
    protected LookDao lookDao;
    protected LikeDao likeDao;
    protected HomeDao homeDao;
    protected WeeklyDao weeklyDao;
    protected WeeklyResourceDao weeklyResourceDao;
    protected HistoryDao historyDao;

    /**
     * A null context skips all setup, which leaves this.context unset and, if no earlier instance
     * ran it, the static helpers too.
     */
    public OilResourceBase(Context context) {
        if (null != context) {
            this.context = context.getApplicationContext();
            if (!initial) {
                synchronized (getClass()) {
                    // The second check inside the lock stops a thread that was waiting on the same
                    // class lock from building the helpers again after another thread has
                    // finished.
                    if (!initial) {
                        converter = new JacksonConverter();
                        OrmConfigUtil.init(context.getApplicationContext(), MainDatabaseHelper.class);
                        databaseHelper = new MainDatabaseHelper(context);

                        // The SetCookieCache keeps cookies in memory and the
                        // SharedPrefsCookiePersistor writes them to shared preferences. Cookies
                        // set by earlier responses are therefore sent again after the process
                        // restarts.
                        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

                        // followSslRedirects(true) lets OkHttp follow redirects that switch
                        // between HTTP and HTTPS. The 5-second limits apply separately to
                        // connecting, to each read and to each write, not to a whole download.
                        httpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).followSslRedirects(true).cookieJar(cookieJar).build();
                        // The flag is written last, after all three statics are assigned. Because
                        // it is volatile, a thread that reads it as true also sees those
                        // assignments.
                        initial = true;
                    }
                }
            }
        }
    }

    /**
     * Lists only the direct children of filePath. A null or empty temps array means no filter;
     * otherwise a PrefixFilenameFilter built from temps is applied. As with File.listFiles, the
     * result is null when the path is not a directory or cannot be read.
     */
    private File[] getFiles(String filePath, String[] temps) {
        File root = new File(filePath);
        File[] files = null;
        PrefixFilenameFilter filenameFilter = null;
        if (null != temps && temps.length > 0) {
            filenameFilter = new PrefixFilenameFilter(this, temps);
        }

        if (null == filenameFilter) {
            files = root.listFiles();
        } else {
            files = root.listFiles(filenameFilter);
        }
        return files;
    }

    /**
     * Prints and swallows the IOException, so the finally blocks below can close several streams
     * in a row without one failure skipping the rest.
     */
    protected void close(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes each file of the list (by absolute path); used to roll back the files of a download
     * that did not complete.
     */
    protected void deleteFiles(List<String> files) {
        for (String path : files) {
            FileUtil.deleteFile(new File(path), true);
        }
    }

    /**
     * Looks up the poster on the PRIMARY volume for reading. A leading separator is added to the
     * relative path first.
     */
    public JFile getInternalPosterAbsoluteFile(String resourceId) {
        String posterPath = getPosterRelativeFile(resourceId);
        return StorageManager.getInstance().lookupFileWithType(File.separator + posterPath, StorageManager.VolumeType.PRIMARY, StorageManager.VolumeOpt.READ);
    }

    /**
     * Same lookup as the internal variant but on the SECONDARY volume. deletePosterFile checks
     * this volume before the internal one.
     */
    public JFile getExternalPosterAbsoluteFile(String resourceId) {
        String posterPath = getPosterRelativeFile(resourceId);
        return StorageManager.getInstance().lookupFileWithType(File.separator + posterPath, StorageManager.VolumeType.SECONDARY, StorageManager.VolumeOpt.READ);
    }

    /**
     * Lets StorageManager choose a suitable volume for reading instead of naming one.
     * downloadWeeklyPoster uses this to decide whether a poster already exists.
     */
    public JFile getPosterAbsoluteFile(String resourceId) {
        String posterPath = getPosterRelativeFile(resourceId);
        return StorageManager.getInstance().lookupFileSuitable(File.separator + posterPath, StorageManager.VolumeOpt.READ);
    }

    /**
     * Returns null at this level. deleteDataFiles and hasEffectiveResource treat null as "no
     * directory" and do nothing for that volume.
     */
    public JFile getResourceAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
        return null;
    }

    public JFile getResourceInternalAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
        return null;
    }

    public JFile getResourceExternalAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
        return null;
    }

    /**
     * Returns null at this level. getRelativeFile prefixes file names with this value when the
     * resource id is not blank.
     */
    public String getRelativePath(String resourceId) {
        return null;
    }

    /**
     * Builds the poster path from three parts: the LIB root, a two-character bucket taken from the
     * MD5 of the id, and "<id>-cover.jpg". For example, id "r1" with a digest starting "3f" gives
     * LIB + DEFAULT_POSTER + "3f/" + "r1-cover.jpg". Spreading ids over buckets keeps each
     * directory small.
     */
    public String getPosterRelativeFile(String resourceId) {
        return Path.LIB.getPath() + getResourceDefaultPosterPath(resourceId) + resourceId + "-cover.jpg";
    }

    /**
     * The bucket is the first two characters of the digest string, followed by a separator. The
     * method returns null when DigestUtil gives a blank digest.
     */
    private String getResourceDefaultPosterPath(String resourceId) {
        String md5Digest = DigestUtil.digest(resourceId, "MD5");
        if (org.apache.commons.lang3.StringUtils.isBlank(md5Digest)) {
            return null;
        } else {
            String prefix = md5Digest.substring(0, 2);
            return Path.DEFAULT_POSTER.getPath() + prefix + File.separator;
        }
    }

    /**
     * Returns only the directory part of the poster path, without the file name. createPosterFile
     * and downloadPosterForRecommendMultimedia add the name themselves.
     */
    public String getPosterDefaultPath(String resourceId) {
        return Path.LIB.getPath() + getResourceDefaultPosterPath(resourceId);
    }

    public String getRelativeFile(String resourceId, String remoteFile) {
        String fileName = org.apache.commons.io.FilenameUtils.getName(remoteFile);
        if (null != fileName && fileName.startsWith(File.separator)) {
            fileName = fileName.replaceFirst(File.separator, fileName);
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(resourceId)) {
        } else {
            String path = getRelativePath(resourceId);
            if (null != path) {
                if (!path.startsWith(File.separator)) {
                    path = File.separator + path;
                }
                if (!path.endsWith(File.separator)) {
                    path = path + File.separator;
                }
            }
            fileName = path + fileName;
        }
        return fileName;
    }

    /**
     * Removes the Home and Weekly rows of a weekly or daily group, but only once none of its
     * WeeklyResource rows is still undeleted. A null id or a missing DAO returns at once without
     * deleting anything.
     */
    public void deleteWeeklyOrDaily(String resourceId) {
        DebugLog.debug(TAG, "deleteWeeklyOrDaily,weeklyId=" + resourceId);
        WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
        if (null == weeklyResourceDao || null == resourceId) {
            return;
        }
        // The count starts at -1, so if the count query throws, it stays below 1 and the group is
        // still removed.
        long count = -1;
        QueryBuilder<WeeklyResource, String> queryBuilder = weeklyResourceDao.queryBuilder();
        try {
            queryBuilder.where().eq("weeklyId", resourceId).and().ne("deleted", 1);
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (count < 1) {
            HomeDao homeDao = getHomeDao();
            if (null != homeDao) {
                try {
                    homeDao.deleteById(resourceId);
                } catch (SQLException e) {
                    e.printStackTrace();
                    // If the Home delete fails, the method stops here, and the Weekly row and the
                    // event are both left untouched.
                    return;
                }
                WeeklyDao weeklyDao = getWeeklyDao();
                if (null != weeklyDao) {
                    try {
                        weeklyDao.deleteById(resourceId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The event carries only the id. It is posted whenever the Weekly DAO exists,
                    // even if the Weekly delete just failed.
                    EventBus.getDefault().post(new StringValueHolder(resourceId));
                }
            }
        }
    }

    /**
     * A null collection does nothing. Each id is checked and removed on its own, so a failure for
     * one id does not stop the others.
     */
    public void deleteWeeklyOrDaily(Collection<String> resourceIds) {
        DebugLog.debug(TAG, "deleteWeeklyOrDaily," + resourceIds);
        if (null != resourceIds) {
            for (String resourceId : resourceIds) {
                deleteWeeklyOrDaily(resourceId);
            }
        }
    }

    /**
     * Returns null at this level. All three paging methods treat null as "no items" and leave the
     * page list unchanged.
     */
    public List<ListItem> getDataList(PageState pageState, long startTime, long endTime) {
        return null;
    }

    /**
     * Data files are removed first, then the poster, each on both volumes.
     */
    protected void deleteResourceFile(String resourceId) {
        deleteDataFiles(resourceId);
        deletePosterFile(resourceId);
    }

    /**
     * Both volumes are checked with the DELETE option, so a copy on the external volume and one on
     * the internal volume are both removed.
     */
    protected void deleteDataFiles(String resourceId) {
        JFile destFile = getResourceExternalAbsolutePath(resourceId, StorageManager.VolumeOpt.DELETE);
        if (null != destFile && destFile.exists()) {
            FileUtil.deleteFile(destFile.getFile(), true);
        }
        destFile = getResourceInternalAbsolutePath(resourceId, StorageManager.VolumeOpt.DELETE);
        if (null != destFile && destFile.exists()) {
            FileUtil.deleteFile(destFile.getFile(), true);
        }
    }

    /**
     * After each poster is deleted, File.delete is called on its bucket directory. File.delete
     * only removes an empty directory, so a bucket still holding other posters stays.
     */
    protected void deletePosterFile(String resourceId) {
        JFile posterFile = getExternalPosterAbsoluteFile(resourceId);
        if (null != posterFile && posterFile.exists()) {
            File file = posterFile.getFile();
            FileUtil.deleteFile(file, true);
            file.getParentFile().delete();
        }
        posterFile = getInternalPosterAbsoluteFile(resourceId);
        if (null != posterFile && posterFile.exists()) {
            File file = posterFile.getFile();
            FileUtil.deleteFile(file, true);
            file.getParentFile().delete();
        }
    }

    /**
     * The five-argument call with an OilItem and a null OilFile goes to the resumable download
     * overload. That means no listener, a start from byte 0, and item.isDecrypt deciding
     * decryption. The URL also carries decryptKey through getBslPosterUrl. Nothing is fetched
     * unless createPosterFile returns an existing file.
     */
    protected void downloadPoster(String poster, OilItem oilItem, String decryptKey) {
        JFile file = createPosterFile(oilItem.getResourceId());
        if (null != file && file.exists()) {
            String remoteFile = getBslPosterUrl(poster, decryptKey);
            download(file.getFile(), remoteFile, null, oilItem, null);
        }
    }

    /**
     * Builds the same poster path as createPosterFile, but downloads from the poster URL exactly
     * as given, without appending a key. It also goes through the resumable overload with no
     * listener and no OilFile.
     */
    protected void downloadPosterForRecommendMultimedia(String resourceId, String poster, OilItem oilItem) {
        DebugLog.debug(TAG, "downloadPosterForRecommendMultimedia,id=" + resourceId + ",url=" + poster);
        String path = getPosterDefaultPath(resourceId);
        String fileName = resourceId + "-cover.jpg";
        if (!path.startsWith(File.separator)) {
            path = File.separator + path;
        }
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        path = path + fileName;
        // The phone_storage preference, false by default, is passed through to StorageManager
        // together with the other fixed arguments.
        boolean phoneStorage = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
        JFile file = StorageManager.getInstance().createFileWithThreshold(true, path, false, 0,
                true, 314572800L, phoneStorage);
        if (null != file && file.exists()) {
            download(file.getFile(), poster, null, oilItem, null);
        }
    }

    /**
     * Only downloads when no poster is found yet. The file is created at the absolute path that
     * the read lookup returned. Decryption is turned on by a non-blank decryptKey, but the URL is
     * weekly.getPoster() unchanged. This uses the ProgressListener overload with no listener and
     * no oiling state, so oiling defaults to true.
     */
    protected void downloadWeeklyPoster(Weekly weekly, String decryptKey) {
        if (null != weekly) {
            JFile posterFile = getPosterAbsoluteFile(weekly.getId());
            if (null != posterFile && !posterFile.exists()) {
                boolean phoneStorage = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
                JFile file = StorageManager.getInstance().createFile(true, posterFile.getFile().getAbsolutePath(), phoneStorage);
                if (null != file && file.exists()) {
                    download(file.getFile(), weekly.getPoster(), null, null, !org.apache.commons.lang3.StringUtils.isBlank(decryptKey));
                }
            }
        }
    }

    /**
     * Returns whatever createFileWithThreshold gives back, which may be null. Callers check both
     * null and exists before downloading.
     */
    protected JFile createPosterFile(String resourceId) {
        String path = getPosterDefaultPath(resourceId);
        String fileName = resourceId + "-cover.jpg";
        if (!path.startsWith(File.separator)) {
            path = File.separator + path;
        }
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        path = path + fileName;
        boolean phoneStorage = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
        JFile file = StorageManager.getInstance().createFileWithThreshold(true, path, false, 0,
                true, 314572800L, phoneStorage);
        return file;
    }

    /**
     * Each DAO getter follows the same pattern: fetch from the shared helper once, cache the DAO
     * in the instance field, and on SQLException print it and return null. Callers must therefore
     * null-check the result.
     */
    protected HomeDao getHomeDao() {
        if (null == homeDao) {
            try {
                homeDao = databaseHelper.getDao(Home.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return homeDao;
    }

    protected LookDao getLookDao() {
        if (null == lookDao) {
            try {
                lookDao = databaseHelper.getDao(Look.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return lookDao;
    }

    protected LikeDao getLikeDao() {
        if (null == likeDao) {
            try {
                likeDao = databaseHelper.getDao(Like.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return likeDao;
    }

    protected HistoryDao getHistoryDao() {
        if (null == historyDao) {
            try {
                historyDao = databaseHelper.getDao(History.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return historyDao;
    }

    /**
     * The id is built from today's date in yyyyMMdd form and the VDAILY type. Every call on the
     * same day gives the same id, so saveWeekly finds and refreshes one daily row per day instead
     * of creating new ones.
     */
    protected Weekly makeDaily() {
        Weekly weekly = new Weekly();
        String dailyId = ChannelType.createResourceId(DateUtil.formatMillis("yyyyMMdd", System.currentTimeMillis()), ChannelType.VDAILY);
        weekly.setId(dailyId);
        weekly.setTypeId(ChannelType.VDAILY.getType());
        long nowTime = System.currentTimeMillis();
        weekly.setcTime(nowTime);
        weekly.setuTime(nowTime);
        // The title is the formatted month and day followed by a string resource, and the
        // description is another string resource. Both need this.context to be set.
        weekly.setTitle(DateUtil.formatMillis("MM月dd", System.currentTimeMillis()) + context.getResources().getString(R.string.all_content2));
        weekly.setDesc(context.getResources().getString(R.string.all_content));
        weekly.setIsNewOil(1);
        return weekly;
    }

    /**
     * Copies id, times, title, description and type from the weekly. The result is always marked
     * new and not deleted.
     */
    protected Home makeHome(Weekly weekly) {
        Home home = new Home();
        home.setId(weekly.getId());
        home.setcTime(weekly.getcTime());
        home.setuTime(weekly.getuTime());
        home.setTitle(weekly.getTitle());
        home.setDesc(weekly.getDesc());
        home.setType(weekly.getTypeId());
        home.setIsNewOil(1);
        home.setDeleted(0);
        return home;
    }

    protected WeeklyDao getWeeklyDao() {
        if (null == weeklyDao) {
            try {
                weeklyDao = databaseHelper.getDao(Weekly.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return weeklyDao;
    }

    protected WeeklyResourceDao getWeeklyResourceDao() {
        if (null == weeklyResourceDao) {
            try {
                weeklyResourceDao = databaseHelper.getDao(WeeklyResource.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return weeklyResourceDao;
    }

    /**
     * A row that already exists keeps its cTime and type; only deleted, isNewOil and uTime are
     * refreshed. A new row gets a type only when ChannelType.getType can resolve the id.
     * createOrUpdate then inserts or updates by id.
     */
    protected void saveResourceToHome(Resource resource) {
        HomeDao homeDao = getHomeDao();
        if (null != homeDao) {
            try {
                long date = System.currentTimeMillis();
                Home home = homeDao.queryForId(resource.getId());
                if (null == home) {
                    home = new Home();
                    home.setId(resource.getId());
                    home.setcTime(date);
                    ChannelType channelType = ChannelType.getType(resource.getId());
                    if (null != channelType) {
                        home.setType(channelType.getType());
                    }
                }

                home.setDeleted(0);
                home.setIsNewOil(1);
                home.setuTime(date);
                homeDao.createOrUpdate(home);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * weeklyId, cTime and type are set only when the row is new. An existing row keeps its old
     * weekly even if a different weekly is passed, while title, description, uTime and the flags
     * are refreshed every time.
     */
    protected void saveResourceToWeeklyResource(Resource resource, Weekly weekly) {
        WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
        if (null != weeklyResourceDao) {
            long date = System.currentTimeMillis();
            try {
                WeeklyResource weeklyResource = weeklyResourceDao.queryForId(resource.getId());
                if (null == weeklyResource) {
                    weeklyResource = new WeeklyResource();
                    weeklyResource.setId(resource.getId());
                    weeklyResource.setCtime(date);
                    weeklyResource.setWeeklyId(weekly.getId());
                    ChannelType channelType = ChannelType.getType(resource.getId());
                    if (null != channelType) {
                        weeklyResource.setType(channelType.getType());
                    }
                }
                weeklyResource.setUtime(date);
                weeklyResource.setIsNewOil(1);
                weeklyResource.setDeleted(0);

                weeklyResource.setDesc(resource.getDesc());
                weeklyResource.setTitle(resource.getTitle());
                weeklyResourceDao.createOrUpdate(weeklyResource);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When no weekly is given, only IMAGETEXT, IMAGEALBUM and SHORT resources are put under
     * today's daily group. Other types, or an id with no resolvable type, save nothing here. After
     * that, the Weekly row, then the Home row, then the WeeklyResource row are each created or
     * refreshed, in that order.
     */
    protected void saveWeekly(Resource resource, Weekly weekly) {
        if (null == weekly) {
            ChannelType channelType = ChannelType.getType(resource.getId());
            if (null != channelType) {
                if (ChannelType.IMAGETEXT.getType() == channelType.getType()
                        || ChannelType.IMAGEALBUM.getType() == channelType.getType()
                        || ChannelType.SHORT.getType() == channelType.getType()) {
                    weekly = makeDaily();
                }
            }
        }
        if (null != weekly) {
            // The weekly id is set on the passed Resource object only; this method does not
            // persist the resource itself.
            resource.setWeeklyId(weekly.getId());

            WeeklyDao weeklyDao = getWeeklyDao();
            if (null != weeklyDao) {
                Weekly temp = null;
                try {
                    temp = weeklyDao.queryForId(weekly.getId());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    if (null != temp) {
                        temp.setuTime(System.currentTimeMillis());
                        temp.setIsNewOil(1);
                        temp.setDeleted(0);
                        weeklyDao.update(temp);
                        // Replacing weekly with the stored row means makeHome below copies the
                        // stored title and times, not those of a freshly made daily.
                        weekly = temp;
                    } else {
                        weeklyDao.create(weekly);
                    }
                } catch (SQLException e) {
                }
            }

            HomeDao homeDao = getHomeDao();
            if (null != homeDao) {
                long date = System.currentTimeMillis();
                Home home = makeHome(weekly);
                try {
                    Home temp = homeDao.queryForId(home.getId());
                    if (null != temp) {
                        temp.setIsNewOil(1);
                        temp.setDeleted(0);
                        temp.setuTime(date);
                        homeDao.update(temp);
                    } else {
                        homeDao.create(home);
                    }
                } catch (SQLException e) {
                }
            }
            saveResourceToWeeklyResource(resource, weekly);
        }
    }

    /**
     * Defaults isDownload to 1.
     */
    public boolean saveToDb(Resource resource) {
        return saveToDb(resource, 1);
    }

    /**
     * Stamps the resource as new with matching cTime and uTime. It stores a JSON object with the
     * pkgVersion and pkgId preferences (empty strings when unset) and copies the data_source
     * preference. At this level it only fills fields on the object, writes nothing and returns
     * false.
     */
    public boolean saveToDb(Resource resource, int isDownload) {
        resource.setIsDownload(isDownload);
        resource.setIsNewOil(1);
        long currentTimeMillis = System.currentTimeMillis();
        resource.setcTime(currentTimeMillis);
        resource.setuTime(currentTimeMillis);
        // pkgId & pkgVersion
        GlobalConfig globalConfig = GlobalConfig.getInstance(context);
        Map<String, String> versionMap = new HashMap<>();
        versionMap.put("pkgVersion", globalConfig.getString("package_version", ""));
        versionMap.put("pkgId", globalConfig.getString("package_id", ""));
        resource.setSourceVersion(converter.toJsonString(versionMap));
        resource.setDataSource(globalConfig.getString("data_source", ""));
        return false;
    }

    public boolean download(final File file, String remoteFile, ProgressListener listener, OilingState oilingState, final boolean decrypt) {
        boolean oiling = true;
        if (null != oilingState) {
            oiling = oilingState.isOiling();
        }
        DebugLog.debug(TAG, "download," + file + ",serverFile=" + remoteFile + ",isOiling=" + oiling + ",decrypt=" + decrypt);
        if (oiling) {
            // cleared when the partial download has to be deleted; otherwise the file is handed to the media scanner
            boolean keepFile = true;
            boolean mkdirs = true;
            File dir = null;
            long totalSize = 0;
            long hasOilSize = 0;
            String absFilePathName = file.getAbsolutePath();
            // The parent directory is taken from the last separator of the absolute path. When it
            // already exists, mkdirs keeps its initial true, so no check follows.
            int lastIndex = absFilePathName.lastIndexOf(File.separator);
            if (-1 != lastIndex) {
                String parentFile = absFilePathName.substring(0, lastIndex);
                dir = new File(parentFile);
                if (!dir.exists()) {
                    mkdirs = dir.mkdirs();
                }
            }
            // A failed mkdirs is tolerated if the directory exists anyway, for example because
            // another thread created it in between.
            if (!mkdirs) {
                if (null == dir) {
                    DebugLog.error(TAG, "download,null == dir," + file);
                    return false;
                } else {
                    if (!dir.exists()) {
                        DebugLog.error(TAG, "download,dir not exists," + file);
                        return false;
                    }
                }
            }
            File tempFile = new File(absFilePathName + ".temp");
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            BufferedInputStream inputStream = null;
            try {
                Response response = execute(remoteFile);
                // Only HTTP 200 is accepted here; a 206 or any other code goes to the failure
                // branch. No Range header is sent, so the transfer always starts from byte 0.
                if (null != response && 200 == response.code()) {
                    fos = new FileOutputStream(tempFile);
                    bos = new BufferedOutputStream(fos);
                    byte[] buffer = new byte[1024 * 8];// 8k
                    ResponseBody responseBody = response.body();
                    // OkHttp reports -1 when the length is unknown, and that -1 is what the
                    // listener receives as the total.
                    totalSize = responseBody.contentLength();
                    if (null != listener) {
                        listener.onStarted(totalSize, hasOilSize);
                    }
                    inputStream = new BufferedInputStream(responseBody.byteStream());
                    int readLength = 0;
                    int offset = 0;
                    BslSecure bslSecure = null;
                    if (decrypt) {
                        bslSecure = BslSecure.getInstance(context);
                    }
                    while (true) {
                        readLength = inputStream.read(buffer, 0, buffer.length);
                        if (-1 == readLength) {
                            bos.flush();
                            fos.flush();
                            // A failed rename falls out of the loop to the cleanup below, which
                            // deletes both the target and the temp file and reports through
                            // onFailed.
                            if (tempFile.renameTo(file)) {
                                if (null != listener) {
                                    listener.onCompleted(totalSize, hasOilSize);
                                }
                                return true;
                            } else {
                                DebugLog.error(TAG, "download,rename failure," + tempFile);
                            }
                            break;
                        } else {
                            // 用户取消下载
                            if (null != oilingState && !oilingState.isOiling()) {
                                keepFile = false;
                                return false;
                            } else {
                                if (decrypt) {
                                    // BslSecure.decrypt works on the buffer in place and returns
                                    // an offset. That offset is passed into the call for the next
                                    // chunk, so the chunks must be handled strictly in stream
                                    // order.
                                    offset = bslSecure.decrypt(buffer, readLength, offset);
                                }
                                bos.write(buffer, 0, readLength);
                                hasOilSize += readLength;
                                // 用户取消下载
                                if (null != oilingState && !oilingState.isOiling()) {
                                    keepFile = false;
                                    return false;
                                } else {
                                    if (null != listener) {
                                        // Progress for each chunk is reported through onProgress;
                                        // onCompleted is only sent once the file has been renamed
                                        // into place.
                                        listener.onProgress(totalSize, hasOilSize);
                                    }
                                }
                            }
                        }
                    }
                    // The loop is left only through break, after a failed rename, so this reports
                    // the failure and clears keepFile.
                    keepFile = false;
                    error(totalSize, hasOilSize, listener, oilingState);
                } else {
                    DebugLog.error(TAG, "null == response || 200 != response.code()");
                    keepFile = false;
                    error(totalSize, hasOilSize, listener, oilingState);
                }
            } catch (Exception e) {
                DebugLog.error(TAG, "", e);
                keepFile = false;
                error(totalSize, hasOilSize, listener, oilingState);
            } finally {
                close(bos);
                close(fos);
                close(inputStream);
                // Runs on every exit from the try block, including the early returns. On success
                // keepFile stays true and the final file is handed to the media scanner. On a
                // cancel or error, both the target file and the temp file are deleted, so an older
                // file at the target path is removed too.
                if (!keepFile) {
                    FileUtil.deleteFile(file, true);
                    FileUtil.deleteFile(tempFile, true);
                } else {
                    fileScan(file.getAbsolutePath());
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Reports the end of a failed download through onFailed, but only while no oiling state is
     * given or it is still oiling, so a user cancel produces no callback.
     */
    private void error(long totalSize, long hasOilSize, ProgressListener listener, OilingState oilingState) {
        if (null == oilingState || oilingState.isOiling()) {
            if (null != listener) {
                listener.onFailed(totalSize, hasOilSize);
            }
        }
    }

    /**
     * Asks the media scanner to index the file by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with
     * a file URI built from the absolute path.
     */
    protected void fileScan(String absFilePathName) {
        Uri uri = Uri.parse("file:///" + absFilePathName);
        context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public boolean download(final File file, String sftpFile, ItemStatusListener l) {
        RandomAccessFile raf = null;
        BufferedInputStream inputStream = null;
        DebugLog.debug(TAG, "download," + file + ",serverFile = " + sftpFile);
        boolean mkdirs = false;
        File dir = null;
        String absFilePathName = file.getAbsolutePath();
        int lastIndex = absFilePathName.lastIndexOf(File.separator);
        if (-1 != lastIndex) {
            String parentFile = absFilePathName.substring(0, lastIndex);
            dir = new File(parentFile);
            if (!dir.exists()) {
                mkdirs = dir.mkdirs();
            } else {
                mkdirs = true;
            }
        }
        // Same directory rule as the other download: a failed mkdirs only matters if the directory
        // still does not exist.
        if (!mkdirs) {
            if (null == dir) {
                DebugLog.error(TAG, "download,null == dir," + file);
                return false;
            } else {
                if (!dir.exists()) {
                    DebugLog.error(TAG, "download,dir not exists," + file);
                    return false;
                }
            }
        }

        try {
            raf = new RandomAccessFile(absFilePathName + ".temp", "rw");
            Request request = new Request.Builder().url(sftpFile).header("action", "download").header("RANGE", "bytes=" + 0 + "-").build();
            Response response = execute(request);
            if (null != response && (response.code() >= 200 && response.code() < 300)) {
                DebugLog.debug(TAG, "response.code() = " + response.code());
                byte[] buffer = new byte[2048];
                ResponseBody responseBody = response.body();
                inputStream = new BufferedInputStream(responseBody.byteStream());
                int readLength = 0;
                while (true) {
                    readLength = inputStream.read(buffer, 0, buffer.length);
                    if (-1 == readLength) {
                        break;
                    } else {
                        raf.write(buffer, 0, readLength);
                        if (null != l) {
                            l.onStatus(readLength);
                        }
                    }
                }
                File tempFile = new File(absFilePathName + ".temp");
                if (tempFile.renameTo(file)) {
                    return true;
                } else {
                    DebugLog.error(TAG, "download,rename failure," + tempFile);
                    // A failed rename deletes the temp file and returns false.
                    FileUtil.deleteFile(tempFile, false);
                    return false;
                }
            } else {
                if (null == response) {
                    DebugLog.error(TAG, "response is null");
                } else {
                    DebugLog.error(TAG, "response.code() = " + response.code());
                }
                return false;
            }
        } catch (IOException e) {
            DebugLog.error(TAG, "network Error");
            // A network IOException also deletes the temp file, while a non-2xx response above
            // leaves it in place.
            FileUtil.deleteFile(new File(absFilePathName + ".temp"), false);
            e.printStackTrace();
            return false;
        } finally {
            close(inputStream);
            close(raf);
        }
    }


    /**
     * Resumable download driven by the OilItem status and an optional OilFile holding saved
     * progress. An OilFile already marked downloaded returns true at once. Status 3 or 4 returns
     * false before any I/O. Directory failures set the item status to 6 or 7.
     */
    public boolean download(File file, String serverFile, OilEventListener l, OilItem item, OilFile oilFile) {
        if (null != oilFile && oilFile.isDownload()) {
            return true;
        } else {
            RandomAccessFile raf = null;
            BufferedInputStream inputStream = null;
            boolean decrypt = item.isDecrypt();
            DebugLog.debug(TAG, "download," + file + ",serverFile = " + serverFile + ",decrypt = " + decrypt + "resourceId = " + item.getResourceId());
            if (item.getStatus() == 3 || item.getStatus() == 4) {
                return false;
            }

            boolean mkdirs = false;
            File dir = null;
            String absFilePathName = file.getAbsolutePath();
            int lastIndex = absFilePathName.lastIndexOf(File.separator);
            if (lastIndex != -1) {
                String parentFile = absFilePathName.substring(0, lastIndex);
                dir = new File(parentFile);
                if (!dir.exists()) {
                    mkdirs = dir.mkdirs();
                } else {
                    mkdirs = true;
                }
            }
            if (!mkdirs) {
                if (null == dir) {
                    DebugLog.error(TAG, "download,null == dir," + file);
                    OilBiz.getInstance(context).updateItemStatus(item, 6);
                    return false;
                } else {
                    if (!dir.exists()) {
                        DebugLog.error(TAG, "download,dir not exists," + file);
                        OilBiz.getInstance(context).updateItemStatus(item, 7);
                        return false;
                    }
                }
            }
            try {
                raf = new RandomAccessFile(absFilePathName + ".temp", "rw");
                Response response;
                // With saved progress, the Range header asks for the bytes after hasOilSize.
                // Otherwise the OilFile's local file is pointed at the temp path and the request
                // starts from byte 0.
                if (null != oilFile && oilFile.getHasOilSize() != 0) {
                    DebugLog.debug(TAG, "range = " + oilFile.getHasOilSize());
                    Request request = new Request.Builder().url(serverFile).header("action", "download").header("RANGE", "bytes=" + oilFile.getHasOilSize() + "-").build();
                    response = execute(request);
                } else {
                    DebugLog.debug(TAG, "No range");
                    if (null != oilFile)
                        oilFile.setLocalFile(absFilePathName + ".temp");
                    Request request = new Request.Builder().url(serverFile).header("action", "download").header("RANGE", "bytes=" + 0 + "-").build();
                    response = execute(request);
                }

                if (null != response && (response.code() >= 200 && response.code() < 300)) {
                    DebugLog.debug(TAG, "response.code() = " + response.code() + ", episode = " + item.getEpisode());
                    byte[] buffer = new byte[2048];
                    ResponseBody responseBody = response.body();
                    inputStream = new BufferedInputStream(responseBody.byteStream());
                    int readLength;
                    if (l != null) {
                        l.onStart();
                    }

                    BslSecure bslSecure = null;
                    if (decrypt) {
                        bslSecure = BslSecure.getInstance(context);
                    }
                    int offset = 0;
                    if (null != oilFile) {
                        // The saved decryption offset is restored, and the file position is moved
                        // to the end of the saved bytes. New data is then appended after what an
                        // earlier call wrote, and decryption carries on where it stopped.
                        offset = oilFile.getOffset();
                        raf.seek(oilFile.getHasOilSize());
                        if (200 == response.code() && oilFile.getHasOilSize() != 0) {
                            // The whole body was returned, so the bytes already stored are read
                            // and dropped, and contentLength is the full size.
                            long skip = oilFile.getHasOilSize();
                            while (skip > 0) {
                                int n = inputStream.read(buffer, 0, (int) Math.min(buffer.length, skip));
                                if (-1 == n) {
                                    throw new IOException("body shorter than saved size");
                                }
                                skip -= n;
                            }
                            oilFile.setTotalSize(responseBody.contentLength());
                        } else {
                            // With a 206 partial response, contentLength covers only the rest of
                            // the file. For example, 1000 saved bytes plus a 500-byte body give a
                            // total of 1500.
                            oilFile.setTotalSize(responseBody.contentLength() + oilFile.getHasOilSize());
                        }
                    }
                    while (true) {
                        readLength = inputStream.read(buffer, 0, buffer.length);
                        if (-1 == readLength) {
                            break;
                        } else {
                            if (decrypt) {
                                offset = bslSecure.decrypt(buffer, readLength, offset);
                            }
                            raf.write(buffer, 0, readLength);
                            // The OilFile's offset and byte count are updated after every chunk,
                            // so whatever is saved on a stop or error matches what the temp file
                            // holds.
                            if (null != oilFile) {
                                oilFile.setOffset(offset);
                                oilFile.addHasOilsize(readLength);
                            }
                            if (l != null) {
                                l.onStatus(readLength);
                            }
                            // The item status is checked after each chunk is written. Status 3 or
                            // 4 saves the OilFile progress and returns false; the temp file is
                            // kept so a later call can resume it.
                            if (item.getStatus() == 3) {
                                if (null != oilFile) {
                                    OilBiz.getInstance(context).saveOilFile(oilFile);
                                }
                                return false;
                            }
                            if (item.getStatus() == 4) {
                                if (null != oilFile) {
                                    OilBiz.getInstance(context).saveOilFile(oilFile);
                                }
                                return false;
                            }
                        }
                    }

                    File tempFile = new File(absFilePathName + ".temp");
                    boolean result = tempFile.renameTo(file);
                    if (result) {
                        if (null != oilFile) {
                            oilFile.setLocalFile(absFilePathName);
                        }

                        // The rename has already happened when this size check runs. For example,
                        // a total of 1500 with only 1400 bytes received sets status 2 and returns
                        // false, even though the file now carries the final name.
                        if (null != oilFile && oilFile.getHasOilSize() != oilFile.getTotalSize()) {
                            OilBiz.getInstance(context).updateItemStatus(item, 2);    //check file size fail
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        DebugLog.error(TAG, "download,rename failure," + tempFile);
                        return false;
                    }

                } else {
                    // A null response sets status 2 and a non-2xx code sets status 3. In both
                    // cases any OilFile progress is saved, so a later call resumes from the same
                    // point.
                    if (null == response) {
                        DebugLog.error(TAG, "response is null");
                        OilBiz.getInstance(context).updateItemStatus(item, 2);
                    } else {
                        DebugLog.error(TAG, "response.code() = " + response.code());
                        OilBiz.getInstance(context).updateItemStatus(item, 3);
                    }
                    OilBiz oilBiz = OilBiz.getInstance(context);
                    if (null != oilFile) {
                        oilBiz.saveOilFile(oilFile);
                    }
                    return false;
                }

            } catch (IOException e) {
                DebugLog.error(TAG, "network Error");
                e.printStackTrace();
                OilBiz oilBiz = OilBiz.getInstance(context);
                if (null != oilFile) {
                    oilBiz.saveOilFile(oilFile);
                }
                // On an IOException, the progress is saved and the status is set to 1.
                OilBiz.getInstance(context).updateItemStatus(item, 1);
                return false;
            } finally {
                close(inputStream);
                close(raf);
            }
        }
    }

    /**
     * Reads the whole body into memory in 32-byte chunks, running each chunk through BslSecure
     * when decrypt is true. The offset is carried from chunk to chunk as in the downloads. It
     * returns null when the body stream cannot be opened or a read throws.
     */
    public byte[] decrypt(Response response, boolean decrypt) {
        int offset = 0;
        byte[] result = null;
        ResponseBody responseBody = response.body();
        InputStream inputStream;
        try {
            inputStream = responseBody.byteStream();
        } catch (Exception e) {
            DebugLog.error(TAG, "", e);
            inputStream = null;
        }
        if (null == inputStream) {
            DebugLog.error(TAG, "decrypt,null==inputStream");
        } else {
            BslSecure bslSecure = BslSecure.getInstance(context);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[32];
            try {
                while (true) {
                    int readLength = inputStream.read(buffer);
                    if (-1 == readLength) {
                        return outputStream.toByteArray();
                    }
                    if (decrypt) {
                        offset = bslSecure.decrypt(buffer, readLength, offset);
                    }
                    outputStream.write(buffer, 0, readLength);
                }
            } catch (IOException e) {
                DebugLog.error(TAG, "", e);
            }
        }
        return result;
    }

    /**
     * Builds a plain GET request with no extra headers.
     */
    public Response execute(String url) {
        Request request = new Request.Builder().url(url).build();
        return execute(request);
    }

    /**
     * Runs the call synchronously on the calling thread. It returns null instead of throwing when
     * OkHttp raises an IOException, which is why every caller checks for a null response.
     */
    public Response execute(Request request) {
        DebugLog.verbose(TAG, "execute,request range=" + request.header("RANGE"));
        Response response = null;
        try {
            response = httpClient.newCall(request).execute();
            DebugLog.verbose(TAG, "execute,response##" + response);
        } catch (IOException e) {
            DebugLog.error(TAG, "", e);
        }
        return response;
    }

    public String getBslPosterUrl(String poster, String decryptKey) {
        return poster + File.separator + decryptKey;
    }

    /**
     * Both the read and delete lookups resolve the path through getRelativeFile and let
     * StorageManager choose the volume; only the VolumeOpt differs.
     */
    public JFile lookupFileForRead(String resourceId, String remoteFile) {
        String file = getRelativeFile(resourceId, remoteFile);
        return StorageManager.getInstance().lookupFileSuitable(file, StorageManager.VolumeOpt.READ);
    }

    public JFile lookupFileForDelete(String resourceId, String remoteFile) {
        String file = getRelativeFile(resourceId, remoteFile);
        return StorageManager.getInstance().lookupFileSuitable(file, StorageManager.VolumeOpt.DELETE);
    }

    /**
     * The primary and secondary lookups name the volume and pass the caller's VolumeOpt through
     * unchanged.
     */
    public JFile lookupFilePrimary(String resourceId, String remoteFile, StorageManager.VolumeOpt volumeOpt) {
        DebugLog.debug(TAG, "lookupFileFromPrimaryVolume,id=" + resourceId + ",url=" + remoteFile);
        String file = getRelativeFile(resourceId, remoteFile);
        return StorageManager.getInstance().lookupFilePrimary(file, volumeOpt);
    }

    public JFile lookupFileSecondary(String resourceId, String remoteFile, StorageManager.VolumeOpt volumeOpt) {
        DebugLog.debug(TAG, "lookupFileFromSecondaryVolume,id=" + resourceId + ",url=" + remoteFile);
        String file = getRelativeFile(resourceId, remoteFile);
        return StorageManager.getInstance().lookupFileSecondary(file, volumeOpt);
    }

    /**
     * True only when lookupVideoFile finds an existing file, under either of the two names it
     * tries.
     */
    protected boolean commonVideoDownload(String resourceId, String localFile, String title, int idx, int totalIndex) {
        JFile file = lookupVideoFile(resourceId, localFile, title, idx, totalIndex);
        return null != file && file.exists();
    }

    /**
     * Looks for a directory named after the resourceId under the configured P2P root first, then
     * under the default root. The empty prefix array means no filter, so any non-empty file
     * anywhere below counts as ready. A null root is skipped.
     */
    public boolean p2pVideoDownload(String resourceId, long fileSize, StorageManager.VolumeOpt volumeOpt) {
        String p2pPath = AppUtils.getP2pDir(volumeOpt);
        boolean ready = false;
        if (null != p2pPath) {
            p2pPath += File.separator + resourceId + File.separator;
            long videoSize = effectiveFileSize(p2pPath, new String[0]);
            ready = videoSize > 0;
        }
        if (!ready) {
            p2pPath = AppUtils.getP2pDirDefault(volumeOpt);
            if (null != p2pPath) {
                p2pPath += File.separator + resourceId + File.separator;
                long videoSize = effectiveFileSize(p2pPath, new String[0]);
                ready = videoSize > 0;
            }
        }
        return ready;
    }

    /**
     * Tries the getVideoCnName name first and falls back to the name taken from remoteFile. For
     * example, title "T", idx 2 and totalIndex 10 are tried first as "T_2_10.mp4".
     */
    public JFile lookupVideoFile(String resourceId, String remoteFile, String title, int idx, int totalIndex) {
        String fileName = getVideoCnName(remoteFile, title, idx, totalIndex);
        JFile file = lookupFileForRead(resourceId, fileName);
        if (null == file || !file.exists()) {
            file = lookupFileForRead(resourceId, remoteFile);
        }
        return file;
    }

    /**
     * Same two-name fallback as lookupVideoFile, but only on the primary volume with READ.
     */
    public JFile lookupVideoFileFromPrimary(String resourceId, String remoteFile, String title, int idx, int totalIndex) {
        String fileName = getVideoCnName(remoteFile, title, idx, totalIndex);
        JFile file = lookupFilePrimary(resourceId, fileName, StorageManager.VolumeOpt.READ);
        if (null == file || !file.exists()) {
            file = lookupFilePrimary(resourceId, remoteFile, StorageManager.VolumeOpt.READ);
        }
        return file;
    }

    /**
     * Same two-name fallback on the secondary volume only. deleteVideoFiles runs this after the
     * primary variant so copies on both volumes are found.
     */
    public JFile lookupVideoFileFromSecondary(String resourceId, String remoteFile, String title, int idx, int totalIndex) {
        String fileName = getVideoCnName(remoteFile, title, idx, totalIndex);
        JFile file = lookupFileSecondary(resourceId, fileName, StorageManager.VolumeOpt.READ);
        if (null == file || !file.exists()) {
            file = lookupFileSecondary(resourceId, remoteFile, StorageManager.VolumeOpt.READ);
        }
        return file;
    }

    /**
     * remoteFile is not used. Callers in this class pass episode as idx and Video.getIdx as
     * totalIndex, which matches the name that renameVideoFileToCnName produces.
     */
    public String getVideoCnName(String remoteFile, String title, int idx, int totalIndex) {
        return title + "_" + idx + "_" + totalIndex + ".mp4";
    }

    /**
     * The relative path comes from getRelativeFile. fileSize and the phone_storage preference are
     * passed to StorageManager, which decides where the file is created.
     */
    public JFile createFile(String resourceId, String remoteFile, long fileSize) {
        DebugLog.debug(TAG, "getFile,id=" + resourceId + ",url=" + remoteFile + ",size=" + fileSize);
        boolean phoneStorage = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
        String file = getRelativeFile(resourceId, remoteFile);
        JFile jFile = StorageManager.getInstance().createFileWithThreshold(true, file, false, fileSize,
                true, 314572800L, phoneStorage);
        return jFile;
    }


    /**
     * Renames the file in place to "<title>_<episode>_<idx>.mp4" inside the same directory. It
     * returns the new absolute path, or null if the rename fails.
     */
    protected String renameVideoFileToCnName(Video video, File srcFile) {
        String fileName = video.getTitle() + "_" + video.getEpisode() + "_" + video.getIdx() + ".mp4";
        String absFilePathName = srcFile.getAbsolutePath();
        String parentPath = org.apache.commons.io.FilenameUtils.getFullPath(absFilePathName);
        String fileNameCn = parentPath + fileName;
        File destFile = new File(fileNameCn);
        if (srcFile.renameTo(destFile)) {
            return fileNameCn;
        } else {
            DebugLog.error(TAG, "renameVideoFileToCnName,rename failure," + srcFile.getAbsolutePath() + "," + fileNameCn);
            return null;
        }
    }

    /**
     * Renames the file back to the name part of video.getLocalFile, keeping srcFile's directory. A
     * failure is only logged.
     */
    protected void renameVideoFileToEnName(Video video, File srcFile) {
        String absFilePathName = video.getLocalFile();
        absFilePathName = org.apache.commons.io.FilenameUtils.getName(absFilePathName);
        String parentPath = org.apache.commons.io.FilenameUtils.getFullPath(srcFile.getAbsolutePath());
        String fileNameEn = parentPath + absFilePathName;
        File destFile = new File(fileNameEn);
        if (srcFile.renameTo(destFile)) {
        } else {
            DebugLog.error(TAG, "renameVideoFileToEnName,rename failure," + srcFile.getAbsolutePath() + "," + fileNameEn);
        }
    }

    /**
     * Checks the external directory first and falls back to the internal one only when the first
     * has no non-empty file. With the null paths this class returns, the result is false.
     */
    public boolean hasEffectiveResource(String resourceId, String[] temps, StorageManager.VolumeOpt volumeOpt) {
        boolean result = false;
        int count = 0;
        JFile directory = getResourceExternalAbsolutePath(resourceId, volumeOpt);
        if (null != directory && directory.exists()) {
            String dirPath = directory.getFile().getAbsolutePath();
            count = effective(dirPath, temps);
            if (count > 0) {
                result = true;
            }
        }
        if (!result) {
            directory = getResourceInternalAbsolutePath(resourceId, volumeOpt);
            if (null != directory && directory.exists()) {
                String dirPath = directory.getFile().getAbsolutePath();
                count = effective(dirPath, temps);
                if (count > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * For a non-P2P video, both name variants are looked up on both volumes and deleted. For a P2P
     * video with a non-blank stormBox, the cid directory is deleted under both P2P roots. A P2P
     * video with a blank stormBox deletes nothing.
     */
    protected void deleteVideoFiles(Video video) {
        DebugLog.debug(TAG, "deleteVideoFiles");
        if (null == video) {
            return;
        }
        if (!video.isFromP2P()) {
            JFile videoFile = lookupVideoFileFromPrimary(video.getResourceId(), video.getLocalFile(), video.getTitle(), video.getEpisode(), video.getIdx());
            if (null != videoFile && videoFile.exists()) {
                FileUtil.deleteFile(videoFile.getFile(), true);
            }
            videoFile = lookupVideoFileFromSecondary(video.getResourceId(), video.getLocalFile(), video.getTitle(), video.getEpisode(), video.getIdx());
            if (null != videoFile && videoFile.exists()) {
                FileUtil.deleteFile(videoFile.getFile(), true);
            }
        } else if (org.apache.commons.lang3.StringUtils.isNotBlank(video.getStormBox())) {
            String p2pPath = AppUtils.getP2pDir(StorageManager.VolumeOpt.DELETE);
            if (org.apache.commons.lang3.StringUtils.isNotBlank(p2pPath)) {
                FileUtil.deleteFile(new File(p2pPath + File.separator + video.getCid()), true);
            }

            p2pPath = AppUtils.getP2pDirDefault(StorageManager.VolumeOpt.DELETE);
            if (org.apache.commons.lang3.StringUtils.isNotBlank(p2pPath)) {
                FileUtil.deleteFile(new File(p2pPath + File.separator + video.getCid()), true);
            }
        }
    }

    /**
     * Wraps the single suffix into a one-element filter array.
     */
    protected long effectiveFileSize(String filePath, String suffix) {
        String[] temps = new String[]{suffix};
        return effectiveFileSize(filePath, temps);
    }

    /**
     * Walks the tree breadth-first, using the LinkedList as a queue, and sums file lengths. The
     * filter is applied at every level, so a subdirectory is only entered when its own name
     * passes. For example, an unfiltered directory with a.ts of 100 bytes and sub/b.ts of 50 bytes
     * gives 150.
     */
    protected long effectiveFileSize(String filePath, String[] temps) {
        File[] files = getFiles(filePath, temps);
        if (null == files || files.length < 1) {
            return 0;
        } else {
            long size = 0;
            LinkedList<File> alls = new LinkedList<>();
            alls.addAll(Arrays.asList(files));
            while (!alls.isEmpty()) {
                File file = alls.poll();
                if (file.isFile()) {
                    size = size + file.length();
                } else if (file.isDirectory()) {
                    File[] subs = getFiles(file.getAbsolutePath(), temps);
                    if (null != subs) {
                        alls.addAll(Arrays.asList(subs));
                    }
                }
            }
            return size;
        }
    }

    /**
     * Uses the same breadth-first walk as effectiveFileSize but counts files longer than zero
     * bytes. A missing directory or one with no matching entries gives 0.
     */
    protected int effective(String filePath, String[] temps) {
        File[] files = getFiles(filePath, temps);
        if (null == files || files.length < 1) {
            return 0;
        } else {
            int effective = 0;
            LinkedList<File> alls = new LinkedList<>();
            alls.addAll(Arrays.asList(files));
            while (!alls.isEmpty()) {
                File file = alls.poll();
                if (file.isFile()) {
                    long size = file.length();
                    if (size > 0) {
                        effective += 1;
                    }
                } else if (file.isDirectory()) {
                    File[] subs = getFiles(file.getAbsolutePath(), temps);
                    if (null != subs) {
                        alls.addAll(Arrays.asList(subs));
                    }
                }
            }
            return effective;
        }
    }

    public void saveForDefaultPackage(Resource resource) {

    }

    /**
     * Loads the window from 0 up to now, remembering now as startTime for later pull-downs. The
     * created time of the last item becomes endTime, which getPullUpData uses as its cursor. A
     * null or empty result keeps the old items and endTime.
     */
    public void getDataForInitial(PageState pageState) {
        DebugLog.debug(TAG, "getDataForInitial");
        pageState.startTime = System.currentTimeMillis();
        List<ListItem> items = getDataList(pageState, 0, pageState.startTime);
        if (null != items && !items.isEmpty()) {
            DebugLog.debug(TAG, "getDataForInitial,size=" + items.size());
            ListItem item = items.get(items.size() - 1);
            pageState.endTime = item.getCreated();
            pageState.items = items;
        }
    }

    /**
     * Queries from 0 up to the current endTime and appends the results. hasMore is reset to false
     * first and is true only when this call returned items, in which case endTime moves to the
     * last item's created time.
     */
    public void getPullUpData(PageState pageState) {
        DebugLog.debug(TAG, "getPullUpData");
        List<ListItem> items = getDataList(pageState, 0, pageState.endTime);
        pageState.hasMore = false;
        if (null != items && !items.isEmpty()) {
            pageState.hasMore = true;
            DebugLog.debug(TAG, "getPullUpData,size=" + items.size());
            ListItem item = items.get(items.size() - 1);
            pageState.endTime = item.getCreated();
            pageState.items.addAll(items);
        }
    }

    /**
     * Queries from startTime up to now and puts the results in front of the existing items.
     * startTime moves to now only when items came back, so an empty pull leaves the window start
     * unchanged for the next try.
     */
    public void getPullDownData(PageState pageState) {
        DebugLog.debug(TAG, "getPullDownData");
        long endTime = System.currentTimeMillis();
        List<ListItem> items = getDataList(pageState, pageState.startTime, endTime);
        if (null != items && !items.isEmpty()) {
            DebugLog.debug(TAG, "getPullDownData,size=" + items.size());
            pageState.startTime = endTime;
            if (pageState.items.size() > 0) {
                pageState.items.addAll(0, items);
            } else {
                pageState.items.addAll(items);
            }
        }
    }

    /**
     * Soft delete that sets deleted to 1. With a weeklyId, only the WeeklyResource row matching
     * both the id and that weekly is marked; without one, the Home row is marked. Returns true
     * when at least one row changed. Rows marked here stop counting in deleteWeeklyOrDaily's
     * check.
     */
    public boolean markDelete(String resourceId, String weeklyId) {
        boolean result = false;
        if (org.apache.commons.lang3.StringUtils.isNotBlank(weeklyId)) {
            WeeklyResourceDao dao = getWeeklyResourceDao();
            if (null != dao) {
                UpdateBuilder<WeeklyResource, String> updateBuilder = dao.updateBuilder();
                try {
                    updateBuilder.updateColumnValue("deleted", 1);
                    updateBuilder.where().eq("id", resourceId).and().eq("weeklyId", weeklyId);
                    result = dao.update(updateBuilder.prepare()) > 0;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            HomeDao dao = getHomeDao();
            if (null != dao) {
                UpdateBuilder<Home, String> updateBuilder = dao.updateBuilder();
                try {
                    updateBuilder.updateColumnValue("deleted", 1);
                    updateBuilder.where().eq("id", resourceId);
                    result = dao.update(updateBuilder.prepare()) > 0;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Hard delete by id from Home when weeklyId is blank, otherwise from WeeklyResource (matched
     * on id only), followed by the Look and Like rows with the same id. It returns false only when
     * the first DAO cannot be fetched; SQL errors are printed and the result is still true.
     */
    public boolean deleteResource(String resourceId, String weeklyId) {
        boolean result = false;
        if (org.apache.commons.lang3.StringUtils.isBlank(weeklyId)) {
            HomeDao dao = getHomeDao();
            if (null == dao) {
                return result;
            }
            DeleteBuilder<Home, String> deleteBuilder = dao.deleteBuilder();
            try {
                deleteBuilder.where().eq("id", resourceId);
                dao.delete(deleteBuilder.prepare());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            WeeklyResourceDao dao = getWeeklyResourceDao();
            if (null == dao) {
                return result;
            }
            DeleteBuilder<WeeklyResource, String> deleteBuilder = dao.deleteBuilder();
            try {
                deleteBuilder.where().eq("id", resourceId);
                dao.delete(deleteBuilder.prepare());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        LookDao lookDao = getLookDao();
        if (null != lookDao) {
            try {
                lookDao.deleteById(resourceId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        LikeDao likeDao = getLikeDao();
        if (null != likeDao) {
            try {
                likeDao.deleteById(resourceId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Sets isNewOil on the Home row when weeklyId is blank, otherwise on the WeeklyResource row.
     * The two-argument overload is then always called, even after an SQLException.
     */
    public void updateNewOil(String resourceId, String weeklyId, int value) {
        try {
            if (org.apache.commons.lang3.StringUtils.isBlank(weeklyId)) {
                HomeDao homeDao = getHomeDao();
                UpdateBuilder<Home, String> updateBuilder = homeDao.updateBuilder();
                updateBuilder.updateColumnValue("isNewOil", value);
                updateBuilder.where().eq("id", resourceId);
                homeDao.update(updateBuilder.prepare());
            } else {
                WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
                UpdateBuilder<WeeklyResource, String> updateBuilder = weeklyResourceDao.updateBuilder();
                updateBuilder.updateColumnValue("isNewOil", value);
                updateBuilder.where().eq("id", resourceId);
                weeklyResourceDao.update(updateBuilder.prepare());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        updateNewOil(resourceId, value);
    }

    /**
     * Returns false at this level; the three-argument updateNewOil ignores its result.
     */
    protected boolean updateNewOil(String resourceId, int value) {
        return false;
    }
}
