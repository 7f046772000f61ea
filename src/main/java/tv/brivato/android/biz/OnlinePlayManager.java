/*
 * Manages online playback: it starts and stops a local HTTP server on the loopback address, passes
 * detail lookups to BslOilBiz, and runs playback tasks that download a byte range, decrypt it and
 * write it into a local file. startTask registers a numbered OnlineItem, sets progress 2 on every
 * earlier task, hands the new item to an OilLoginTask on a worker pool, then polls totalSize until
 * data arrives. streamTask does the download and keeps polling the task's progress value, so other
 * callers can pause it or end it by changing that value.
 */
package tv.brivato.android.biz;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.main.player.PlayDataResponse;
import tv.brivato.android.main.player.PlayResponse;
import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.Staff;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.jni.BslSecure;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.online.OnlineItem;
import tv.brivato.android.modules.oil.online.OnlineServer;
import tv.brivato.android.modules.oil.online.OnlineStatusListener;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.utils.FileUtil;
import tv.brivato.android.utils.ThreadPools;

/**
 * 在线播放文件管理
 */
public class OnlinePlayManager extends OilResourceBase {

    /**
     * Parses the album string of a fetched movie into MovieAlbumDto objects.
     */
    private MovieResourceManager albumHelper;

    private OnlineServer server;

    /**
     * Tasks keyed by their id, in the order they were started; stopOtherTasks walks this map.
     */
    private LinkedHashMap<Integer, OnlineItem> tasks;

    /**
     * The most recently started task; updateTaskStatus and getTaskStatus act only on this one.
     */
    private OnlineItem currentTask;

    /**
     * Created once on the first startTask and then shared by every later OilLoginTask.
     */
    private ProgressListener taskExecutor;

    private static OnlinePlayManager instance;

    /**
     * Starts at 1 and is incremented under startTask's lock, so ids are never reused within one
     * process.
     */
    private int nextTaskId;

    private OnlinePlayManager(Context context) {
        super(context);
        this.context = context;
        albumHelper = new MovieResourceManager(context);
        tasks = new LinkedHashMap<Integer, OnlineItem>();
        nextTaskId = 1;
    }

    /**
     * The context from the first call is kept; contexts passed to later calls are ignored.
     */
    public static OnlinePlayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlinePlayManager.class) {
                if (instance == null) {
                    instance = new OnlinePlayManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从任务列表移除任务
     */
    private void removeTask(OnlineItem task) {
        DebugLog.debug(TAG, "stop OnlinePlayTask, taskId=" + task.getId() + ",status=" + task.getProgress());
        tasks.remove(Integer.valueOf(task.getId()));
    }

    /**
     * 开始服务
     */
    final synchronized void startServer() {
        DebugLog.debug(TAG, "onlinePlay, startOnlineServer");
        // A running server is reused, and a new one is built only when none exists or the old one
        // has stopped; init must run before start.
        if (server == null || !server.isRunning()) {
            String rootDir = context.getApplicationContext().getFilesDir().getPath();
            server = new OnlineServer("127.0.0.1", 8081, rootDir, context);
            server.init();
            server.start();
        }
    }

    /**
     * 停止服务
     */
    final synchronized void stopServer() {
        DebugLog.debug(TAG, "onlinePlay, stopOnlineServer");
        // Tasks are flagged before the server stops, so any stream loop sees a progress other than
        // 1 and returns.
        stopOtherTasks();
        if (server != null && server.isRunning()) {
            server.stop();
            // 清除在线播放缓存文件
            getInstance(context).clearCache();
        }
    }

    /**
     * 获取影片详细信息
     */
    public MovieDto getMovieDetail(String type, String id) {
        // A null result means the type string has no matching resource type.
        Resource source = ChannelType.createEmptyResourceDto(type);
        if (null == source)
            return null;
        BslOilBiz bslOilBiz = new BslOilBiz(context);
        Resource resource = bslOilBiz.fetchResourceDetail(source, id);
        if (resource == null)
            return null;
        // The cast assumes that the type yields a MovieDto; any other Resource subclass throws
        // ClassCastException.
        MovieDto movie = (MovieDto) resource;
        List<MovieAlbumDto> list = albumHelper.parseAlbums(movie.getAlbums());
        // A movie with no parsable albums is treated as unavailable, and the method returns null.
        if (list.size() == 0)
            return null;
        List<MovieAlbumDto> albumList = new ArrayList<MovieAlbumDto>();
        albumList.addAll(list);
        movie.setMovieAlbumDtos(albumList);
        // The staff string is converted into a list of Staff objects through the inherited
        // converter.
        List<Staff> staffList = converter.fromBody(movie.getStaff(), ArrayList.class, Staff.class);
        movie.setStaffObj(staffList);
        return movie;
    }

    public SVideoDto getSVideoDetail(String type, String id) {
        Resource source = ChannelType.createEmptyResourceDto(type);
        if (null == source)
            return null;
        BslOilBiz bslOilBiz = new BslOilBiz(context);
        Resource resource = bslOilBiz.fetchResourceDetail(source, id);
        if (resource == null)
            return null;
        // Same fetch path as getMovieDetail, but with no album or staff post-processing.
        SVideoDto video = (SVideoDto) resource;
        return video;
    }

    public PlayDataResponse getMaLongDetail(String id) {
        BslOilBiz bslOilBiz = new BslOilBiz(context);
        PlayDataResponse playdate = bslOilBiz.fetchMaLongDetail(id);
        if (playdate == null)
            return null;
        return playdate;
    }

    /**
     * 获取马龙播放资源
     */
    public PlayResponse getMalong(String id) {
        BslOilBiz bslOilBiz = new BslOilBiz(context);
        PlayResponse response = bslOilBiz.fetchMalong(id);
        if (response == null)
            return null;
        return response;
    }

    public String getFid() {
        BslOilBiz bslOilBiz = new BslOilBiz(context);
        String fid = bslOilBiz.fetchFid();
        if(fid==null){
        	return null;
        }
        return fid;
    }

    /**
     * 启动播放任务，等待数据开始写入后返回
     * 
     * @param id
     * @param file
     * @param path
     * @param range
     */
    public synchronized OnlineItem startTask(String id, File file, String path, String range) {
        // The id is taken before the increment, so the first task gets id 1.
        int currentTaskId = nextTaskId;
        nextTaskId++;
        DebugLog.debug(TAG, "start OnlinePlayTask, resourceId=" + id + ",taskId=" + currentTaskId + ",range=" + range);
        currentTask = new OnlineItem(currentTaskId, id, file, path, range, 1);
        // 停止其他任务
        stopOtherTasks();
        // Reset so that the wait below measures only data written for this task.
        totalSize = 0;
        tasks.put(currentTaskId, currentTask);
        if (taskExecutor == null) {
            taskExecutor = new ProgressListener(this);
        }
        ThreadPools.getWorkerExecutor().execute(new OilLoginTask(this, currentTask, taskExecutor));
        int times = 0;
        // 等待至少64字节数据写入，最多等待约30秒
        while (totalSize < 64 && times < 1 * 60 * 50) {
            times++;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        DebugLog.debug(TAG, "OnlinePlayTask + totalSize=" + totalSize);
        return currentTask;
    }

    /**
     * 更新当前任务状态
     */
    public void updateTaskStatus(int status) {
        // Throws NullPointerException if no task has been started yet.
        currentTask.setProgress(status);
    }

    /**
     * Package-visible byte counter that startTask resets and then polls.
     */
    long totalSize;

    /**
     * 停止所有任务
     */
    private void stopOtherTasks() {
        DebugLog.debug(TAG, "OnlinePlayTask + stopOtherTask ," + tasks.size());
        if (tasks.size() == 0)
            return;
        Iterator<Map.Entry<Integer, OnlineItem>> iterator = tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, OnlineItem> next = iterator.next();
            next.getValue().setProgress(2);
        }
    }

    /**
     * 停服务(异步)
     */
    public void stopServerAsync() {
        new Thread(new StopServerRunnable(this)).start();
    }

    /**
     * 启服务(异步)
     */
    public void startServerAsync() {
        new Thread(new StartServerRunnable(this)).start();
    }

    /**
     * 目录获取(读写)
     */
    public JFile getOnlineFile(VolumeOpt mode) {
        // Looks up the folder on secondary storage when reading or deleting; for writing it
        // creates the folder there, placed on phone storage when the phone_storage preference is
        // set.
        JFile file = null;
        StorageManager instance = StorageManager.getInstance();
        if (!mode.equals(VolumeOpt.WRITE)) {
            file = instance.lookupFileSecondary(File.separator + Path.ONLINE.getPath(), mode);
        } else {
            boolean isPhone = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
            file = instance.createSecondaryFile(false, File.separator + Path.ONLINE.getPath(), false, isPhone);
        }
        return file;
    }

    /**
     * 目录获取(读写)
     */
    public JFile getOnlineCache(VolumeOpt mode) {
        // Same folder path as getOnlineFile, but on primary storage.
        JFile file = null;
        StorageManager instance = StorageManager.getInstance();
        if (!mode.equals(VolumeOpt.WRITE)) {
            file = instance.lookupFilePrimary(File.separator + Path.ONLINE.getPath(), mode);
        } else {
            file = instance.createPrimaryFile(false, File.separator + Path.ONLINE.getPath(), false, true);
        }
        return file;
    }

    /**
     * 异步清除
     */
    public void cleanAsync() {
        new Thread(new FlushTask(this)).start();
    }
    
    /**
     * Deletes the online folder on both secondary and primary storage, skipping any side that is
     * missing.
     */
    public synchronized void clearCache(){
        // 删除在线播放缓存文件
        JFile streamFile = getOnlineFile(VolumeOpt.DELETE);
        if (streamFile != null && streamFile.exists()) {
            FileUtil.deleteFile(streamFile.getFile(), true);
        }
        
        
        JFile cacheFile = getOnlineCache(VolumeOpt.DELETE);
        if (cacheFile != null && cacheFile.exists()) {
            FileUtil.deleteFile(cacheFile.getFile(), true);
        }
    }

    public int getTaskStatus() {
        // 0 means no task has been started in this process.
        if (currentTask == null)
            return 0;
        return currentTask.getProgress();
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Static, so it counts attempts for whichever streamTask call ran last; each call resets it to
     * 0.
     */
    private static int retryCount;

    /**
     * Absolute file offset just past the last written byte, used as the resume point after a read
     * error.
     */
    private static long cachedRange;

    /**
     * 下载在线数据，解密后写入本地文件
     */
    public boolean streamTask(OnlineItem task, OnlineStatusListener origin) {
        DebugLog.debug(TAG, "onlinePlay," + task.getFile() + ",serverFile = " + task.getUrl() + ",taskId=" + task.getId());
        RandomAccessFile out = null;
        BufferedInputStream input = null;
        String range = task.getExtra();
        try {
            // Opened in "rw" mode, so an existing file keeps its bytes and the range is written
            // over it at the computed offset.
            out = new RandomAccessFile(task.getFile().getAbsolutePath(), "rw");
            Response response = null;
            // 状态为5时等待
            while (task.getProgress() == 5) {
                Thread.sleep(1000);
            }
            if (task.getProgress() != 1) {
                return false;
            }
            // Each attempt waits out progress 5 and gives up as soon as progress leaves 1; a null
            // response sleeps 500 ms, so 60 failures take at least about 30 seconds.
            retryCount = 0;
            // 最多请求60次
            while (response == null && retryCount < 60) {
                Log.e(TAG, "---------------try times " + retryCount + ",    chachedRange" + cachedRange);
                retryCount++;
                while (task.getProgress() == 5) {
                    Thread.sleep(1000);
                }
                if (task.getProgress() != 1) {
                    return false;
                }
                // A range that does not start with "bytes=" (including null) is replaced by a
                // request for the whole file.
                if (range != null && range.startsWith("bytes=")) {
                    response = execute(new Request.Builder().url(task.getUrl())
                            .header("action", "play")
                            .header("RANGE", task.getExtra()).build());
                } else {
                    DebugLog.debug(TAG, "No range");
                    response = execute(new Request.Builder().url(task.getUrl())
                            .header("action", "play")
                            .header("RANGE", "bytes=0-").build());
                }
                if (response == null) {
                    Thread.sleep(500);
                }
            }
            byte[] content;
            // Only 2xx statuses are streamed; anything else, or no response after all retries,
            // sets progress 3.
            if (response != null && response.code() >= 200 && response.code() < 300) {
                DebugLog.debug(TAG, "response.code() = " + response.code());
                if (task.getProgress() != 2) {
                    task.setProgress(1);
                }
                content = new byte[2048];
                ResponseBody body = response.body();
                input = new BufferedInputStream(body.byteStream());
            } else {
                if (response == null) {
                    DebugLog.error(TAG, "response is null");
                } else {
                    DebugLog.error(TAG, "response.code() = " + response.code());
                }
                task.setProgress(3);
                return false;
            }
            BslSecure secure = BslSecure.getInstance(context);
            // Passed to decrypt together with each chunk and replaced by its return value, so the
            // position carries across chunk boundaries.
            int index = 0;
            cachedRange = 0;
            if (range != null && range.startsWith("bytes=")) {
                // Example: "bytes=130-" gives minus 3, startFP 130, a seek to offset 130 and index
                // 130 % 64 = 2; "bytes=-500" gives minus 0, so writing starts at offset 0.
                range = range.substring("bytes=".length());
                int minus = range.indexOf('-');
                long startFP = 0;
                // If the range has no start, or the start is not a number, the write starts at 0
                // and cachedRange stays 0.
                if (minus > 0) {
                    try {
                        startFP = Long.parseLong(range.substring(0, minus));
                        cachedRange = startFP;
                    } catch (NumberFormatException nfe) {
                        DebugLog.warn(TAG, "serveFile", nfe);
                    }
                }
                out.seek(startFP);
                long file_len = startFP;
                long rev = file_len % 64;
                index = (int) rev;
            }
            while (true) {
                int read;
                try {
                    // Reads up to 2048 bytes; read may be smaller, and only read bytes are
                    // decrypted and written.
                    read = input.read(content, 0, content.length);
                } catch (IOException ioe) {
                    // 读取中断时从已缓存位置重新请求
                    task.setExtra("bytes=" + cachedRange + "-");
                    // Recurses with a range that starts at cachedRange, so the new call reopens
                    // the file, seeks there and resets retryCount; this call's streams close in
                    // finally afterwards.
                    return streamTask(task, origin);
                }
                if (read == -1) {
                    break;
                }
                index = secure.decrypt(content, read, index);
                out.write(content, 0, read);
                // Advanced only after a successful write, so a resume never skips bytes that were
                // not written.
                cachedRange += read;
                while (task.getProgress() == 5) {
                    Thread.sleep(1000);
                }
                if (task.getProgress() != 1) {
                    return false;
                }
                // Reported after each chunk is written and only while the task is still active.
                origin.onStatusChanged(read);
            }
            return true;
        } catch (Exception e) {
            DebugLog.error(TAG, "OnlinePlayTask + network Error");
            // Any other failure, including errors while opening the file or seeking, sets progress
            // 4.
            task.setProgress(4);
            e.printStackTrace();
            return false;
        } finally {
            close(input);
            close(out);
        }
    }

    /**
     * @return Ensure the parent directory of downloading file exists.
     */
    public boolean ensureParentDir(File file) {
        boolean success = false;
        String parent;
        File dir = null;
        // The parent is the path up to the last separator; for example /a/b/c.ts gives /a/b.
        int separatorIndex = file.getAbsolutePath().lastIndexOf(File.separator);
        if (separatorIndex != -1) {
            parent = file.getAbsolutePath().substring(0, separatorIndex);
            dir = new File(parent);
            if (!dir.exists()) {
                success = dir.mkdirs();
            } else
                success = true;
        }
        // If mkdirs returned false but the directory exists afterwards, the method still reports
        // success.
        if (!success) {
            if (null == dir) {
                DebugLog.error(TAG, "download,null == dir," + file);
                success = false;
            } else if (!dir.exists()) {
                DebugLog.error(TAG, "download,dir not exists," + file);
                success = false;
            } else
                success = true;
        }
        return success;
    }

    @Override
    public String getRelativePath(String fid) {
        // Gives the online folder path plus the separator plus fid, for example with fid "abc" the
        // result ends in "/abc".
        return Path.ONLINE.getPath() + File.separator + fid;
    }

}
