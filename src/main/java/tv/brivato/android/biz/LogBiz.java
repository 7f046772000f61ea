package tv.brivato.android.biz;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.ActiveLogData;
import tv.brivato.android.modules.report.logData.LogData;
import tv.brivato.android.modules.report.logData.PvLogData;
import tv.brivato.android.modules.report.logData.VVLogData;
import tv.brivato.android.modules.report.logData.VideoTimeLogData;
import tv.brivato.android.modules.report.logData.VideoViewLogData;

/**
 * The app's analytics hub: builds the log records (page views, clicks, downloads, searches, app
 * events, likes, play reports), hands them to {@link ReportDispatcher} for saving and upload, and
 * looks up the per-resource channel info (box data source and package) that several records
 * carry. Record building that sleeps or touches the database runs on one background thread, so
 * records are saved in the order they were asked for.
 */
public class LogBiz {
    private static final String TAG = "LogBiz";

    /** Collector that receives the batched, gzipped log file from LoggerUploadService. */
    private static final String LOG_UPLOAD_URL = "http://stats.example/log/upload";

    /** Boundary that LoggerUploadService writes around its single multipart part. */
    private static final String UPLOAD_CONTENT_TYPE = "multipart/form-data; boundary=******";

    private static LogBiz instance;

    final Context context;
    final GlobalConfig preferences;

    /**
     * One thread runs every job in submission order, so records are saved in call order and the
     * sleeps below never block the caller.
     */
    private final ExecutorService logExecutor = Executors.newSingleThreadExecutor();

    /** Open page-view records by page tag; stopPvLog closes and reports the matching one. */
    private final HashMap<String, PvLogData> pvLogs = new HashMap<String, PvLogData>();

    /** Watch-time record of the online playback in progress, or null when none is open. */
    private VideoTimeLogData watchLog;

    private OkHttpClient httpClient;

    private LogBiz(Context context) {
        // Keeps the application context so no activity is held; the given context is used when no
        // application context is available.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = GlobalConfig.getInstance(this.context);
    }

    /**
     * One process-wide instance; it keeps the application context of the first caller.
     */
    public static synchronized LogBiz getInstance(Context context) {
        // The method is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new LogBiz(context);
        }
        return instance;
    }

    // ---------------------------------------------------------------- page views

    /**
     * Opens a page-view record with no resource and no package info.
     */
    public void startPvLogSimple(String pageTag) {
        openPvLog(pageTag, new PvLogData(context, pageTag, "", ""));
    }

    /**
     * Opens a page-view record for a box page; with withPackage the package version and id of the
     * box content currently in use ("package_version", "package_id") are sent, else both empty.
     */
    public void startPvLogWithPackage(String pageTag, boolean withPackage) {
        String pkgVersion = "";
        String pkgId = "";
        if (withPackage) {
            pkgVersion = preferences.getString("package_version", "");
            pkgId = preferences.getString("package_id", "");
        }
        openPvLog(pageTag, new PvLogData(context, pageTag, pkgVersion, pkgId));
    }

    /**
     * Opens a page-view record for a resource page; the zone type and zone id come from the
     * prefixed resource id (for example "MOV-42" gives ztid "1" and zid "42"). An id without a
     * known prefix opens a simple record instead.
     */
    public void startPvLogWithInfo(String pageTag, String resId) {
        if (LogType.fromPrefix(resId) == null) {
            startPvLogSimple(pageTag);
            return;
        }
        openPvLog(pageTag, new PvLogData(context, pageTag, resId));
    }

    /**
     * Opens a page-view record whose zone type is given directly (for example the movie category
     * "9" for a TV series) and whose zone id is the resource id without its prefix.
     */
    public void startPvLog(String pageTag, String resId, String zoneType) {
        openPvLog(pageTag, new PvLogData(context, pageTag, resId, zoneType, false));
    }

    /**
     * Closes the open page-view record of this page and reports it in the background; the record
     * is dropped if the page was shown for one second or less. Without an open record nothing
     * happens.
     */
    public void stopPvLog(String pageTag) {
        PvLogData ld;
        // pvLogs is touched from several caller threads; remove inside the lock means a second
        // stop for the same page finds nothing and reports nothing.
        synchronized (pvLogs) {
            ld = pvLogs.remove(pageTag);
        }
        if (ld != null) {
            submit(new ReportLogTask(this, ld));
        }
    }

    /** A tab left: same as stopPvLog. */
    public void PVLogOnPause(String pageTag) {
        stopPvLog(pageTag);
    }

    /** A tab shown: same as startPvLogSimple. */
    public void PVLogOnResume(String pageTag) {
        startPvLogSimple(pageTag);
    }

    /** A box tab shown: same as startPvLogWithPackage. */
    public void PVLogOnResume(String pageTag, boolean withPackage) {
        startPvLogWithPackage(pageTag, withPackage);
    }

    /**
     * A second start for the same page replaces the first, unreported.
     */
    private void openPvLog(String pageTag, PvLogData ld) {
        synchronized (pvLogs) {
            // put replaces an earlier open record of the same page, which is then never reported.
            pvLogs.put(pageTag, ld);
        }
    }

    // ---------------------------------------------------------------- events

    /**
     * Click on a resource or a control of a page. resId may be null for controls; tid is the
     * control code ("card", "12" for download, "11" for open...).
     */
    public void sendClickLog(String resId, String page, String tid) {
        // An id without a known type prefix cannot name its zone; it is sent as a control click.
        if (resId != null && LogType.fromPrefix(resId) == null) {
            DebugLog.warn(TAG, "sendClickLog, unknown id type: " + resId);
            resId = null;
        }
        submit(new DetailLogTask(this, resId, page, tid));
    }

    /**
     * Download progress event of a resource: code "1" start, "2" pause, "3" stop, "4" success;
     * any code after a start carries the seconds since that start.
     */
    public void sendDownloadLog(String resId, String code) {
        submit(new SendLogTask(this, resId, code));
    }

    /**
     * Search event: keyword, result count ("-1" when no result came) and whether it started from
     * a suggestion ("1") or was typed ("0").
     */
    public void sendSearchLog(String keyword, String resultCount, String fromSuggestion) {
        submit(new EventLogTask(this, keyword, resultCount, fromSuggestion));
    }

    /**
     * App opened from a resource card: event "6" with package name, installed version and the
     * resource's channel info. Nothing is sent if the package is not installed.
     */
    public void sendAPPActiveLog(String resId, String packageName) {
        submit(new AppActiveLogTask(this, packageName, resId));
    }

    /**
     * App opened from the downloaded-apps lists; the same active event as sendAPPActiveLog.
     */
    public void uploadChannelLog(String resId, String packageName) {
        sendAPPActiveLog(resId, packageName);
    }

    /**
     * Package installed: event "5", sent only for packages that belong to a downloaded app.
     */
    public void uploadLog(String packageName) {
        submit(new AppInstallLogTask(this, packageName));
    }

    /**
     * Like or unlike of a resource, sent when the like carries a key id.
     */
    public void uploadLike(Like like) {
        submit(new LikeLogTask(this, like));
    }

    /**
     * Saves an activation record with the given tag ("1" first open of the day, "2" new install
     * or upgrade) and then asks for an upload. Called on a worker thread.
     */
    void reportLog(String tag) {
        ActiveLogData ld = new ActiveLogData(context, tag);
        ReportDispatcher.saveLog(context, ld);
        try {
            // An interrupt only cuts the pause short; the upload is still requested.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        ReportDispatcher.uploadLogs(context, false);
    }

    // ---------------------------------------------------------------- playback

    /** Video-view record (start, first frame, end) built by the players. */
    public void uploadData(VideoViewLogData logData) {
        submit(new StatusLogTask(this, logData));
    }

    /** Video-view record of the episode player. */
    public void sendVVLog(VVLogData logData) {
        dispatch(logData);
    }

    /**
     * Opens the watch-time record of an online playback when loading starts. The key joins the
     * two ids, owner first (for example album "12" and video "7" give "12_7").
     */
    public synchronized void startReport(String ownerId, String itemId, String type) {
        // A new startReport replaces a record still open, which is then never reported.
        watchLog = new VideoTimeLogData(context, type, ownerId + "_" + itemId);
    }

    /**
     * First frame shown after loading: records the buffering seconds ("lt") and starts counting
     * watch time.
     */
    public synchronized void pauseReport() {
        // Calls before startReport or after finishReport find null and do nothing.
        if (watchLog != null) {
            watchLog.reportWatchTime();
        }
    }

    /** Playback paused by the user: the running watch time is added up and the count stops. */
    public synchronized void flushReport() {
        if (watchLog != null) {
            watchLog.pauseTimer();
        }
    }

    /** Playback resumed: watch time is counted again. */
    public synchronized void resumeReport() {
        if (watchLog != null) {
            watchLog.startTimer();
        }
    }

    /**
     * Playback ended: writes the total watch time ("vt") and reports the record; a later call
     * does nothing until the next startReport.
     */
    public synchronized void finishReport() {
        if (watchLog != null) {
            watchLog.finishAndReport();
            // dispatch keeps the record object itself, so clearing the field on the next line does
            // not affect the queued save.
            dispatch(watchLog);
            watchLog = null;
        }
    }

    /** Episode player's name for startReport. */
    public void startOnlineVVLog(String mid, String wid, String type) {
        startReport(mid, wid, type);
    }

    /** Episode player's name for pauseReport (first frame). */
    public void firstFrameOnlineVV() {
        pauseReport();
    }

    /** Episode player's name for finishReport. */
    public void stopOnlinePlayVV() {
        finishReport();
    }

    /**
     * Saves the record, waits half a second, then asks for an upload, all on the log thread.
     */
    private void dispatch(final LogData logData) {
        // A null record is ignored rather than queued.
        if (logData == null)
            return;
        submit(new Runnable() {
            @Override
            public void run() {
                ReportDispatcher.saveLog(context, logData);
                try {
                    // This pause holds the single log thread, so every job queued behind it waits
                    // at least half a second.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                ReportDispatcher.uploadLogs(context, false);
            }
        });
    }

    /**
     * Runs a log job on the log thread; a failure loses only that record and never reaches the
     * app.
     */
    private void submit(final Runnable job) {
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A RuntimeException from one job is logged here and the next queued job still
                    // runs.
                    job.run();
                } catch (RuntimeException e) {
                    DebugLog.error(TAG, "log job failed", e);
                }
            }
        });
    }

    // ---------------------------------------------------------------- records and upload

    /**
     * One stored line of a record: the envelope fields as key=value pairs in key order, then the
     * content JSON as "data", all URL-encoded. LoggerSaveService appends "&_sign=...".
     */
    public String buildQueryString(LogData logData) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key, so the same params always give the same line whatever order
        // getParams returns them in.
        Map<String, Object> params = new TreeMap<String, Object>(logData.getParams());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The separator goes only between pairs; with no params the line starts directly with
            // "data=". For params b=2 and a=1 the line is "a=1&b=2&data=...".
            if (sb.length() > 0)
                sb.append('&');
            // String.valueOf writes a null value as the text "null".
            sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        if (sb.length() > 0)
            sb.append('&');
        sb.append("data=").append(encode(logData.getJson().toString()));
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the fallback is not reached; URLEncoder writes a space
            // as "+".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Posts one multipart batch built by LoggerUploadService to the log collector. Returns true
     * only on a 2xx answer; network errors give false so the batch is kept for a later try.
     */
    public boolean uploadLogData(byte[] data) {
        // The boundary in this content type must match the one LoggerUploadService writes into the
        // bytes.
        Request request = new Request.Builder().url(LOG_UPLOAD_URL)
                .post(RequestBody.create(MediaType.parse(UPLOAD_CONTENT_TYPE), data)).build();
        Response response = null;
        try {
            // execute() blocks until the answer arrives, so this must not run on Android's main
            // thread.
            response = getHttpClient().newCall(request).execute();
            DebugLog.verbose(TAG, "uploadLogData, code=" + response.code());
            // isSuccessful is true for codes 200 to 299; any other code keeps the batch.
            return response.isSuccessful();
        } catch (Exception e) {
            DebugLog.error(TAG, "uploadLogData failed, " + e);
            return false;
        } finally {
            if (response != null) {
                // Closing releases the connection even though the body is never read.
                response.close();
            }
        }
    }

    private synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Built once on first use and then shared by all uploads; each of connect, read and
            // write may take up to 30 seconds.
            httpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
        }
        return httpClient;
    }

    // ---------------------------------------------------------------- channel info

    /**
     * Box info stored with a downloaded resource when it was fetched: "dataSource" (the box's
     * mac), "pkgVersion" and "pkgId". Returns null for a blank id, a kind that keeps no such info
     * (video, ad, daily, weekly, local file) or a resource that is not stored locally.
     */
    public HashMap<String, String> getChannelInfo(String resId) {
        ChannelType type = ChannelType.getType(resId);
        // A blank id or one with an unknown prefix has no type and gives null.
        if (type == null)
            return null;
        try {
            switch (type) {
                case MOVIE:
                    return new MovieResourceManager(context).getSourceVersionMap(resId);
                case SHORT:
                    return new SVideoBiz(context).getSourceVersionMap(resId);
                case APP:
                    return new AppBiz(context).getSourceVersionMap(resId);
                case IMAGETEXT:
                    return new ImageTextResourceManager(context).getSourceVersionMap(resId);
                case IMAGEALBUM:
                // Shopping albums are stored with the image albums and share their lookup.
                case SHOPPINGIMAGEALBUM:
                    return new ImageAlbumBiz(context).getSourceVersionMap(resId);
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            // The lookups throw when the row or its source version is missing.
            DebugLog.warn(TAG, "getChannelInfo, no info for " + resId + ": " + e);
            return null;
        }
    }

    /** Same as getChannelInfo. */
    public HashMap<String, String> getDataSourceMessage(String resId) {
        return getChannelInfo(resId);
    }

    /**
     * The website id ("wid") of a stored movie or short video, as text for a click record; empty
     * for other kinds or when the resource is not stored.
     */
    String countChannelItems(String resId) {
        ChannelType type = ChannelType.getType(resId);
        // wid stays 0 for kinds other than movie and short video, and 0 gives "".
        int wid = 0;
        try {
            if (type == ChannelType.MOVIE) {
                wid = new MovieResourceManager(context).getWid(resId);
            } else if (type == ChannelType.SHORT) {
                wid = new SVideoBiz(context).getWid(resId);
            }
        } catch (RuntimeException e) {
            DebugLog.warn(TAG, "countChannelItems, no wid for " + resId + ": " + e);
            wid = 0;
        }
        // Only a positive wid is sent, for example 57 gives "57"; zero or negative gives "".
        return wid > 0 ? String.valueOf(wid) : "";
    }

    /**
     * Channel name of a ChannelType code, as sent in user-action records (1 gives "movie", 2
     * gives "video"); empty for an unknown code.
     */
    String channelLogName(int channelType) {
        for (LogType logType : LogType.values()) {
            // Each ChannelType appears once in LogType, so the first match is the only one.
            if (logType.channelType.getType() == channelType) {
                return logType.getLogName();
            }
        }
        return "";
    }

    /**
     * Log zone types, one per resource kind. Resource ids carry the kind as a prefix ("MOV-42");
     * the zone type id sent as "ztid" is the kind's ChannelType code.
     */
    public enum LogType {
        MOVIE(ChannelType.MOVIE, "movie"),
        SHORT(ChannelType.SHORT, "video"),
        APP(ChannelType.APP, "app"),
        IMAGETEXT(ChannelType.IMAGETEXT, "news"),
        IMAGEALBUM(ChannelType.IMAGEALBUM, "image"),
        VIDEO(ChannelType.VIDEO, "vdo"),
        AD(ChannelType.AD, "ad"),
        VDAILY(ChannelType.VDAILY, "daily"),
        VWEEKLY(ChannelType.VWEEKLY, "weekly"),
        LOCALFILE(ChannelType.LOCALFILE, "local"),
        SHOPPINGIMAGEALBUM(ChannelType.SHOPPINGIMAGEALBUM, "shop");

        private final ChannelType channelType;
        private final String logName;

        LogType(ChannelType channelType, String logName) {
            this.channelType = channelType;
            this.logName = logName;
        }

        /** Zone type id, for example "1" for movies. */
        public String getType() {
            return String.valueOf(channelType.getType());
        }

        public String getPrefix() {
            return channelType.getPrefix();
        }

        /** Channel name used in user-action records. */
        public String getLogName() {
            return logName;
        }

        /**
         * The type whose prefix starts the id, or null for a blank id or an unknown prefix.
         */
        public static LogType fromPrefix(String id) {
            // The prefix is parsed by ChannelType; LogType only maps the result.
            ChannelType channelType = ChannelType.getType(id);
            if (channelType == null)
                return null;
            for (LogType logType : values()) {
                if (logType.channelType == channelType)
                    return logType;
            }
            return null;
        }

        /** Same as fromPrefix. */
        public static LogType getType(String id) {
            return fromPrefix(id);
        }

        /**
         * The id without its type prefix and dash: "MOV-42" gives "42". An id with no known
         * prefix is returned as it is, and null gives "".
         */
        public static String stripPrefix(String id) {
            if (id == null)
                return "";
            LogType logType = fromPrefix(id);
            if (logType == null)
                return id;
            // The dash is removed only when present, so this works whether or not the prefix
            // string includes it; "MOV-42" gives "42".
            String rest = id.substring(logType.getPrefix().length());
            return rest.startsWith("-") ? rest.substring(1) : rest;
        }
    }
}
