package tv.brivato.android.biz;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.Staff;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.jni.BslSecure;
import tv.brivato.android.modules.oil.online.OnlinePlayCallback;
import tv.brivato.android.modules.oil.online.OnlinePlayItem;
import tv.brivato.android.modules.oil.online.OnlineServer;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.FileUtils;
import tv.brivato.android.utils.ThreadPool;

import tv.brivato.android.modules.log.DebugLog;
public class OnlinePlayBiz extends BaseBiz {
    /**
     * Created on first start and replaced whenever the existing server is no longer running.
     */
    private OnlineServer onlineServer;

    /**
     * Most recently started item; setOnlinePlayItemStatus and getOnlinePlayItemStatus act only on
     * this one, not on older tasks still in the map.
     */
    private OnlinePlayItem onlinePlayItem;

    private MovieBiz movieBiz;

    /**
     * Tasks that are registered but not yet finished, keyed by task id; pool threads remove
     * entries through taskDone while other threads iterate it in stopOtherTask, hence the
     * concurrent map.
     */
    private Map<Integer,OnlinePlayItem>onlineItemHashMap;

    private static OnlinePlayBiz instance;

    private Callback callback;

    /**
     * Next task id, starting at 1 and incremented inside the synchronized startOnlinePlayTask.
     */
    private int id;

    /**
     * Bytes reported through Callback since the last task start; startOnlinePlayTask polls it and
     * resets it.
     */
    private long totalSize;
    private static int tryTimes;

    /**
     * Double-checked lazy singleton: the Context passed on the first call is the one kept for the
     * life of the instance.
     */
    public static OnlinePlayBiz getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlinePlayBiz.class) {
                if (instance == null) {
                    instance = new OnlinePlayBiz(context);
                }
            }
        }
        return instance;
    }

    private OnlinePlayBiz(Context context) {
        super(context);
        this.context = context;
        this.movieBiz = new MovieBiz(context);

        onlineItemHashMap = new ConcurrentHashMap<Integer, OnlinePlayItem>();

        id = 1;
    }

    /**
     * Moves the server start off the calling thread; startOnlineServer is synchronized, so
     * overlapping start and stop requests run one at a time.
     */
    public void startOnlineServerThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                startOnlineServer();
            }
        }).start();
    }

    private synchronized void startOnlineServer() {
        DebugLog.debug(TAG, "onlinePlay, startOnlineServer");
        // Reuses a running server, so repeated calls do not create a second server on the same
        // port.
        if (onlineServer == null || !onlineServer.isRunning()) {
            String wwwroot = context.getApplicationContext().getFilesDir()
                    .getPath();
            onlineServer = new OnlineServer("127.0.0.1", 8081, wwwroot,
                    context);
            onlineServer.init();
            onlineServer.start();
        }
    }

    public void stopOnlineServerThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                stopOnlineServer();
            }
        }).start();
    }

    private synchronized void stopOnlineServer() {
        DebugLog.debug(TAG, "onlinePlay, stopOnlineServer");
        // Flags tasks first so their download loops break at the next status check, before the
        // server goes away.
        stopOtherTask();
        if (onlineServer != null && onlineServer.isRunning()) {
            onlineServer.stop();
            // Buffers are cleared only when a running server was stopped.
            OnlinePlayBiz.getInstance(context).deleteOnlineBuff();
        }
    }

    /**
     * Sets status 2 on every registered item without removing it; each task's own thread removes
     * it through taskDone once its loop notices the new status.
     */
    private void stopOtherTask(){
        DebugLog.debug(TAG, "OnlinePlayTask + stopOtherTask ," + onlineItemHashMap.size());
        if(onlineItemHashMap.size() != 0){
            Set<Map.Entry<Integer, OnlinePlayItem>> entries = onlineItemHashMap.entrySet();
            for (Map.Entry<Integer, OnlinePlayItem> entry : entries){
                entry.getValue().setStatus(2);
            }
        }
    }

    public synchronized OnlinePlayItem startOnlinePlayTask(String resourceId, File localFile, String url, String range) {
        // Task ids come from a counter guarded by this method's lock.
        int taskId = id++;
        DebugLog.debug(TAG, "start OnlinePlayTask, resourceId=" + resourceId + ",taskId=" + taskId + ",range=" + range);

        onlinePlayItem = new OnlinePlayItem(taskId, resourceId, localFile, url, range, 1);

        // Called before the new item is added to the map, so only older tasks get status 2.
        stopOtherTask();

        // Reset so the wait below counts only bytes that arrive after this point; older tasks stop
        // calling progress once they see status 2.
        totalSize = 0;
        onlineItemHashMap.put(taskId, onlinePlayItem);

        // One Callback instance is shared by every task and adds into totalSize.
        if(callback == null){
            callback = new Callback();
        }
        ThreadPool.getOnlinePlayThreadPool().execute(
                new OnlinePlayTask(onlinePlayItem, callback));

        // wait up to ~30s for the first bytes to arrive
        int timeCount = 0;
        // 3000 iterations of 10 ms give the roughly 30 s limit; the item is returned even if fewer
        // than 64 bytes arrived, so callers must check getTotalSize or the status themselves.
        while (totalSize < 64 && timeCount < 3000) {
            timeCount ++;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        DebugLog.debug(TAG, "OnlinePlayTask + totalSize=" + totalSize);
        return onlinePlayItem;
    }

    public void setOnlinePlayItemStatus(int status){
        onlinePlayItem.setStatus(status);
    }

    /**
     * Runs on the pool thread after the task ends, whatever the outcome.
     */
    private void taskDone(OnlinePlayItem onlinePlayItem) {
        DebugLog.debug(TAG, "stop OnlinePlayTask, taskId=" + onlinePlayItem.getTaskId()
                + ",status=" + onlinePlayItem.getStatus());
        onlineItemHashMap.remove(onlinePlayItem.getTaskId());
    }

    public long getTotalSize(){
        return totalSize;
    }

    public int getOnlinePlayItemStatus(){
        // Returns 0 while no task has been started yet.
        return onlinePlayItem == null ? 0 : onlinePlayItem.getStatus();
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String getRelativePath(String id) {
        return Path.ONLINE.getPath() + File.separator + id;
    }


    /**
     * Builds an empty resource for the id and lets BslOilBiz fill it from detailJson, then casts
     * the result to MovieDto. It keeps only the albums chosen by getLowestMovieAlbum and parses
     * the staff JSON into objects. Returns null when the id yields no resource, when the fill
     * fails or when no album remains.
     */
    public MovieDto getMovieDetail(String movieId, String detailJson) {
        MovieDto resultDto;
        Resource dto = ChannelType.createEmptyResourceDto(movieId);
        if (dto == null) {
            resultDto = null;
        } else {
            BslOilBiz bslOilBiz =  new BslOilBiz(context);
            Resource resourceDto = bslOilBiz.fetchResourceDetail(dto,detailJson);
            if(resourceDto == null){
                resultDto = null;
            }else{
                resultDto = (MovieDto)resourceDto;
                List<MovieAlbumDto> lowestMovieAlbum = movieBiz.getLowestMovieAlbum(resultDto.getAlbums());
                if(lowestMovieAlbum.size() == 0){
                    resultDto = null;
                }else{
                    // The chosen albums are copied into a new list before being stored on the DTO.
                    List<MovieAlbumDto> movieAlbumDtos = new ArrayList<>();
                    movieAlbumDtos.addAll(lowestMovieAlbum);
                    resultDto.setMovieAlbumDtos(movieAlbumDtos);
                    List<Staff> s = converter.fromBody(resultDto.getStaff(), ArrayList.class, Staff.class);
                    resultDto.setStaffObj(s);
                }

            }
        }
        return resultDto;
    }

    /**
     * Same lookup and fill as getMovieDetail, with no album or staff processing; the result is
     * cast to SVideoDto.
     */
    public SVideoDto getSVideoDetail(String movieId,String detailJson){
        SVideoDto result;
        Resource dto = ChannelType.createEmptyResourceDto(movieId);
        if(dto == null){
            result = null;
        }else{
            BslOilBiz bslOilBiz =  new BslOilBiz(context);
            Resource resourceDto = bslOilBiz.fetchResourceDetail(dto, detailJson);
            if(resourceDto == null){
                result = null;
            }else{
                result = (SVideoDto)resourceDto;
            }
        }
        return result;
    }

    /**
     * Only ensures the parent directory exists; the file itself is not created. Example: /x/y/a.ts
     * checks /x/y. Returns true when mkdirs succeeded or the directory already existed, and false
     * when the path has no separator or the directory is still missing.
     */
    public boolean createFile(File localFile) {
        boolean retValue = false;
        int slash = localFile.getAbsolutePath().lastIndexOf(File.separator);
        File dir = null;
        if (slash != -1) {
            String path = localFile.getAbsolutePath().substring(0, slash);
            dir = new File(path);
            if (!dir.exists()) {
                retValue = dir.mkdirs();
            }
        }

        // A failed mkdirs still counts as success if the directory exists by now.
        if (!retValue) {
            if (null == dir) {
                DebugLog.error(TAG, "download,null == dir," + localFile);
                return retValue;
            }
            if (!dir.exists()) {
                DebugLog.error(TAG, "download,dir not exists," + localFile);
                return retValue;
            }
        }
        return true;
    }

    /**
     * Downloads the item's range from the server, decrypts it and writes it into the local file.
     * On a read error the download resumes from the last cached position.
     */
    public boolean onlinePlay(OnlinePlayItem onlinePlayItem,OnlinePlayCallback callback) {
        DebugLog.debug(TAG, "onlinePlay," + onlinePlayItem.getLocalFile()
                + ",serverFile = " + onlinePlayItem.getUrl() + ",taskId="
                + onlinePlayItem.getTaskId());

        boolean retValue = false;

        BufferedInputStream bis = null;
        // Opened in "rw" mode, so the file is created if absent and bytes before the write offset
        // are left intact.
        RandomAccessFile rfile = null;

        String range = onlinePlayItem.getRange();
        // Absolute file offset of the next byte to write; a read error resumes from this value.
        long cachedRange = 0;

        try {
            rfile = new RandomAccessFile(onlinePlayItem.getLocalFile().getAbsolutePath(), "rw");

            Response response = null;

            // Before the first request, waits in 1 s steps while the status is 5.
            while (onlinePlayItem.getStatus() == 5) {
                Thread.sleep(1000);
            }

            // Any status other than 1 returns false without a request and without changing the
            // status.
            if (onlinePlayItem.getStatus() == 1) {
                // Up to 60 request attempts, 500 ms apart when no response comes back. tryTimes
                // is static and so shared by every task.
                tryTimes = 0;
                while(response == null && tryTimes < 60){
                    Log.e(TAG,"---------------try times "+tryTimes + ",    cachedRange"+cachedRange);
                    tryTimes++;
                    while(onlinePlayItem.getStatus() == 5){
                        Thread.sleep(1000);
                    }
                    if(onlinePlayItem.getStatus() == 1){

                        // Uses the item's own range header only when it has the "bytes=" form;
                        // otherwise asks for the whole file from offset 0.
                        if(range!=null && range.startsWith("bytes=")){
                            Request request = new Request.Builder()
                                    .url(onlinePlayItem.getUrl())
                                    .addHeader("action", "play")
                                    .addHeader("RANGE", onlinePlayItem.getRange())
                                    .build();
                            response = execute(request);
                        }else{
                            DebugLog.debug(TAG,"No range");
                            Request request = new Request.Builder()
                                    .url(onlinePlayItem.getUrl())
                                    .addHeader("action", "play")
                                    .addHeader("RANGE", "bytes=0-")
                                    .build();
                            response = execute(request);
                        }
                        // A null response from execute counts as a failed attempt and waits before
                        // the next one.
                        if(response == null){
                            Thread.sleep(500);
                        }
                    }else{
                        // The status changed away from 1 between attempts, so the task ends with
                        // false.
                        return retValue;

                    }
                }

                // Only a 2xx reply is read; the status goes back to 1 unless a stop (2) was set
                // meanwhile.
                if (response != null && response.code() >= 200 && response.code() < 300) {
                    DebugLog.debug(TAG, "response.code() = " + response.code());
                    if (onlinePlayItem.getStatus() != 2) {
                        onlinePlayItem.setStatus(1);
                    }

                    byte[] decryptBuffer = new byte[2048];
                    int readCount;

                    ResponseBody body = response.body();
                    bis = new BufferedInputStream(body.byteStream());
                    BslSecure bslSecure = BslSecure.getInstance(context);
                    int uri_start_pos = 0;

                    // Example: "bytes=1000-" gives start 1000, the file is positioned at 1000 and
                    // decrypt starts at 1000 % 64 = 40. With no "-" after a digit or an unparsable
                    // number, writing starts at 0 and cachedRange stays 0.
                    if (range != null && range.startsWith("bytes=")) {
                        range = range.substring("bytes=".length());
                        int minus = range.indexOf('-');
                        long rangeStartl = 0;
                        if (minus > 0) {
                            try {
                                rangeStartl = Long.parseLong(range.substring(0,
                                        minus));
                                cachedRange = rangeStartl;
                            } catch (NumberFormatException e) {
                                DebugLog.warn(TAG, "serveFile", e);
                            }
                        }
                        rfile.seek(rangeStartl);
                        uri_start_pos = (int)(rangeStartl % 64);

                    }

                    while (true) {
                        try {
                            readCount = bis.read(decryptBuffer, 0, decryptBuffer.length);
                        } catch (IOException e) {
                            onlinePlayItem.setRange("bytes="+cachedRange +"-");
                            return onlinePlay(onlinePlayItem, callback);
                        }
                        // End of stream is the only path that returns true.
                        if (readCount == -1) {
                            retValue = true;
                            break;
                        }

                        // Decrypts the chunk in place; the returned position carries over into the
                        // next chunk.
                        uri_start_pos = bslSecure.decrypt(decryptBuffer, readCount, uri_start_pos);

                        rfile.write(decryptBuffer, 0, readCount);
                        // Advanced only after the write, so a resume never skips unwritten bytes.
                        cachedRange += readCount;
                        while (onlinePlayItem.getStatus() == 5) {
                            Thread.sleep(1000);
                        }
                        // Progress is reported only while the status is 1; any other status stops
                        // the loop with false, and the bytes already written stay in the file.
                        if (onlinePlayItem.getStatus() == 1) {
                            callback.progress(readCount);
                        } else {
                            retValue = false;
                            break;
                        }
                    }
                } else {
                    // Reached when no 2xx reply came back, including all attempts returning null;
                    // the item gets status 3.
                    if(response == null){
                        DebugLog.error(TAG, "response is null");
                    }else{
                        DebugLog.error(TAG, "response.code() = " + response.code());
                    }

                    onlinePlayItem
                            .setStatus(3);
                }

            }

        } catch (Exception e) {
            // Any other exception, including failure to open the file or an interrupted sleep,
            // gives the item status 4.
            DebugLog.error(TAG, "OnlinePlayTask + network Error");
            onlinePlayItem
                    .setStatus(4);
            e.printStackTrace();
        } finally {
            // Both streams are closed on every exit path, including the early returns.
            close(bis);
            close(rfile);
        }
        return retValue;
    }

    public void deleteOnlineBuffThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteOnlineBuff();
            }
        }).start();
    }

    /**
     * Deletes the buffer directory on both the secondary (external) and primary (internal)
     * volumes; it shares the singleton's lock with server start, server stop and task start.
     */
    public synchronized void deleteOnlineBuff() {
        JFile downloadPathFile = getResourceExternalAbsolutePath(StorageManager.VolumeOpt.DELETE);
        if (downloadPathFile != null && downloadPathFile.exists()) {
            FileUtils.deleteFile(downloadPathFile.getFile(), true);
        }
        downloadPathFile = getResourceInternalAbsolutePath(StorageManager.VolumeOpt.DELETE);
        if (downloadPathFile != null && downloadPathFile.exists()) {
            FileUtils.deleteFile(downloadPathFile.getFile(), true);
        }
    }

    /** Get the online play buffer directory on external storage. */
    public JFile getResourceExternalAbsolutePath(StorageManager.VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile file;
        // Any option other than WRITE only looks up an existing directory; WRITE creates it,
        // passing the "phone_storage" setting, which defaults to false.
        if(!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            file = storageManager.lookupFileSecondary(File.separator + Path.ONLINE.getPath(), volumeOpt);
        } else {
            boolean phone_storage = Config.getInstance(context).getBoolean("phone_storage", false);
            file = storageManager.createSecondaryFile(false, File.separator + Path.ONLINE.getPath(), false, phone_storage);
        }
        return file;
    }

    public JFile getResourceInternalAbsolutePath(StorageManager.VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile file;
        // Same split as the external variant, but WRITE passes true as the last flag instead of
        // the config value.
        if(!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            file = storageManager.lookupFilePrimary(File.separator + Path.ONLINE.getPath(), volumeOpt);
        } else {
            file = storageManager.createPrimaryFile(false, File.separator + Path.ONLINE.getPath(), false, true);
        }
        return file;
    }

    /**
     * Adds each decrypted chunk's size to the outer totalSize, which startOnlinePlayTask is
     * polling.
     */
    class Callback implements OnlinePlayCallback {

        @Override
        public void progress(int readCount) {
            totalSize = totalSize + readCount;
        }
    }

    public class OnlinePlayTask implements Runnable {

        private OnlinePlayItem onlinePlayItem;
        private OnlinePlayCallback callback;
        private OnlinePlayBiz onlinePlayBiz;
        private BslOilBiz bslOilBiz;

        OnlinePlayTask(OnlinePlayItem aOnlinePlayItem, OnlinePlayCallback callback) {
            this.onlinePlayItem = aOnlinePlayItem;
            this.callback = callback;
            this.onlinePlayBiz = OnlinePlayBiz.getInstance(context);
            this.bslOilBiz = new BslOilBiz(context);
        }

        @Override
        public void run() {
            // A task superseded before it ran, or otherwise no longer at status 1, only removes
            // itself from the map.
            if (1 != onlinePlayItem.getStatus())
            {
                taskDone(onlinePlayItem);
                return;
            }

            bslOilBiz.doLogin();
            onlinePlayBiz.onlinePlay(onlinePlayItem, callback);//must login
            // onlinePlay catches its own exceptions, so after any outcome inside it the item
            // leaves the map here.
            taskDone(onlinePlayItem);
        }
    }
}
