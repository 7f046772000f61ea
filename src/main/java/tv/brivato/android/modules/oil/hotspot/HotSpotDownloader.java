/*
 * Runs one hotspot download over a list of parts. startDownload fetches the bundle, records each
 * part name in pendingTasks and pendingIds, starts a one-second progress timer and submits one
 * ResourceDownloadTask per id to taskExecutor. Tasks and their DownloadTaskCallback write the
 * package-private resultCode and downloadedBytes, and each task ends by calling onTaskFinished to
 * remove its id. When the map becomes empty, the timer stops, a result broadcast goes out, and
 * downloadCallback receives the final progress and result code. setCallback must come before
 * startDownload, because startDownload calls the callback directly.
 */
package tv.brivato.android.modules.oil.hotspot;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import tv.brivato.android.biz.oil.HotSpotOilBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.entities.oil.model.OilBundle;
import tv.brivato.android.entities.oil.model.OilPart;
import tv.brivato.android.model.ad.AdDetail;
import tv.brivato.android.model.app.AppDetail;
import tv.brivato.android.model.imageAlbum.ImageAlbumDetail;
import tv.brivato.android.model.imageText.ImageTextDetail;
import tv.brivato.android.model.localFile.LocalFileDetail;
import tv.brivato.android.model.movie.MovieDetail;
import tv.brivato.android.model.svideo.SVideoDetail;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.OilingState;
import tv.brivato.android.modules.oil.TaskExecutor;
import tv.brivato.android.services.IOilHandler;

/**
 * 热点加速任务
 */
public class HotSpotDownloader implements OilingState {

    static final String TAG = HotSpotDownloader.class.getSimpleName();
    /**
     * 1 means no part has failed yet and 2 means at least one did. startDownload sets it to 1, and
     * afterwards it only moves to 2.
     */
    int resultCode;
    /**
     * True between a successful startDownload and the last onTaskFinished. It blocks a second run
     * and gates the timer's progress reports.
     */
    boolean downloading;
    IOilHandler downloadCallback;
    /**
     * Bytes reported so far by the task callbacks, added as deltas and compared with totalBytes
     * for the percentage.
     */
    long downloadedBytes;
    private long totalBytes;
    /* context */
    private Context context;
    private String channelId;
    /* 加油客户端 */
    private HotSpotOilBiz oilBiz;
    protected TaskExecutor taskExecutor = new TaskExecutor();
    /* 下载进度更新定时器 */
    private Timer timer;
    /**
     * Maps part name to part for every part not yet finished; the run ends when this map becomes
     * empty.
     */
    private volatile HashMap<String, OilPart> pendingTasks;
    /**
     * Part names waiting to be submitted; submitPendingTasks drains this queue.
     */
    private ArrayDeque<String> pendingIds;

    public HotSpotDownloader(Context context, String channelId) {

        oilBiz = new HotSpotOilBiz(context);
        this.channelId = channelId;
        this.context = context;
        pendingIds = new ArrayDeque<String>();
        pendingTasks = new HashMap<String, OilPart>();
    }

    /**
     * Builds an empty detail object whose class matches the channel type derived from the id, then
     * stamps the id on it. SHORT and VIDEO both give SVideoDetail, and a type without a case gives
     * null.
     */
    public static OilHotSpotSource createResourceById(String id) {
        OilHotSpotSource resource = null;
        ChannelType type = ChannelType.getType(id);
        switch (type) {
            case MOVIE:
                resource = new MovieDetail();
                break;
            case SHORT:
                resource = new SVideoDetail();
                break;

            case APP:
                resource = new AppDetail();
                break;

            case IMAGETEXT:
                resource = new ImageTextDetail();
                break;

            case IMAGEALBUM:
                resource = new ImageAlbumDetail();
                break;

            case VIDEO:
                resource = new SVideoDetail();
                break;

            case AD:
                resource = new AdDetail();
                break;
            case LOCALFILE:
                resource = new LocalFileDetail();
                break;

            default:
                break;
        }
        if (resource != null) {
            ((Resource) resource).setId(id);
        }
        return resource;
    }

    /**
     * Ids whose type yields no resource are not submitted; they count as failures and are passed
     * straight to onTaskFinished, so their pendingTasks entries are removed.
     */
    private void submitPendingTasks() {

        DebugLog.debug(TAG, "prepareResource,size=" + pendingIds.size());

        String id;
        // Polling removes each id, so an id is submitted at most once each time it is queued.
        while ((id = pendingIds.poll()) != null) {
            OilHotSpotSource resource = createResourceById(id);
            if (resource != null) {
                taskExecutor.execute(new ResourceDownloadTask(this, context, oilBiz, resource, channelId));
            } else {
                resultCode = 2;
                onTaskFinished(id);
            }
        }
    }

    /**
     * Cancels any earlier timer so that only one ProgressTimerTask reports. The new one fires at
     * once and then every 1000 ms.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this), 0, 1000);
    }

    private void stopTimer() {
        timer.cancel();
        timer = null;
    }

    /**
     * Returns 0 when totalBytes is 0, so there is no division by zero. The product is formed in
     * double so it cannot overflow a long, then truncated: 1536 of 2048 bytes gives 75.
     */
    final int getProgressPercent() {
        DebugLog.debug(TAG, "hasDownloadSize = " + downloadedBytes + ", totalSize = " + totalBytes);

        int percent = 0;
        if (totalBytes == 0) {
            percent = 0;
        } else {
            percent = (int) (((double) downloadedBytes * 100) / ((double) totalBytes));
        }
        return percent;
    }

    /**
     * Maps result code 1 to the all-success action and 2 to the one-or-more-failed action, the two
     * strings DownloadNotifier recognizes.
     */
    protected void sendFinishedBroadcast(int resultCode) {
        DebugLog.debug(TAG, "finishedNotification");
        String action = null;
        if (resultCode == 1) {
            action = "action_hot_spot_all_success";
        } else if (resultCode == 2) {
            action = "action_hot_spot_one_more_failed";
        }
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    public void setCallback(IOilHandler callback) {
        this.downloadCallback = callback;
    }

    @Override
    public boolean isOiling() {
        return downloading;
    }

    /**
     * Synchronized with onTaskFinished, so a task on another thread cannot end the run while parts
     * are still being registered and submitted.
     */
    public synchronized void startDownload() {
        DebugLog.debug(TAG, "start hot spot donwload,");

        if (downloading) {
            DebugLog.debug(TAG, "is downloading now,can not start a new task");
        } else {
            OilBundle oilBundle = oilBiz.fetchResourceList();
            List<OilPart> dataList = oilBundle.getParts();
            if (null != dataList && !dataList.isEmpty()) {
                for (OilPart t : dataList) {
                    // put returns null only for a new name, so a name repeated in the bundle is
                    // queued once and counts as one pending task.
                    if (pendingTasks.put(t.getName(), t) == null) {
                        pendingIds.add(t.getName());
                    }
                }
                // The counters and resultCode are reset before any submission, so a failure or
                // byte count from an early task is not overwritten.
                downloading = true;
                totalBytes = oilBundle.getSize();
                downloadedBytes = 0;
                resultCode = 1;
                startTimer();

                try {
                    downloadCallback.onHotspotStarted();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                submitPendingTasks();
            } else {
                // With no parts nothing starts: downloading stays false, no timer runs, and the
                // callback gets no events.
                DebugLog.debug(TAG, "dataList is empty");

            }
        }
    }

    /**
     * 完成任务
     *
     * @param id
     */
    public synchronized void onTaskFinished(String id) {
        // The run ends on the call that leaves the map empty; earlier calls only remove their id.
        pendingTasks.remove(id);
        if (pendingTasks.size() < 1) {
            DebugLog.debug(TAG, "all taskDone");
            stopTimer();
            downloading = false;
            sendFinishedBroadcast(resultCode);

            try {
                // A successful run reports exactly 100 whatever the byte counts were. A failed run
                // reports the percentage actually counted. The result code follows in both cases.
                if (resultCode == 1) {
                    downloadCallback.onHotspotProgress(100);
                } else if (resultCode == 2) {
                    int percent = getProgressPercent();
                    downloadCallback.onHotspotProgress(percent);
                }
                downloadCallback.onHotspotFinished(resultCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

}
