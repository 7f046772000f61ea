/*
 * Abstract base for one download run, called oiling here, whose subclasses supply prepareTask,
 * addTasks, addTaskArray, doExecute and onRelease. run takes a Wi-Fi lock, sets oiling, clears the
 * item maps, tells the handler, broadcasts a start intent, starts a two-second progress timer and
 * then calls doExecute. Items sit in the items map keyed by id, and pausing or stopping a selected
 * item removes it through taskDone. When items becomes empty, stop(NONE) calls releaseAllResource,
 * which undoes that setup and reports the status code to the handler. Walks over items take the
 * ReentrantLock, and taskDone, stop and releaseAllResource are also synchronized on the task.
 */
package tv.brivato.android.modules.oil;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.aidl.TotalProgress;
import tv.brivato.android.modules.threadpool.QueueingCompletionService;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ap.ApOilTask;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.services.IOilHandler;
import tv.brivato.android.utils.ThreadPools;

public abstract class OilTask implements Runnable, OilingState, OilTaskListener {

    /**
     * Package-visible so NetworkChangeChecker and ProgressTimerTask log under the same tag.
     */
    static final String              TAG = OilTask.class.getSimpleName();
    /**
     * Receives start, stop and progress callbacks; run and releaseAllResource skip it when it is
     * null.
     */
    public IOilHandler               oilHandler;
    protected int retryCount;
    protected WifiManager.WifiLock wifiLock;
    /**
     * Volatile because the progress timer thread reads it; it is true from run until
     * releaseAllResource, and stop does nothing while it is false.
     */
    protected volatile boolean oiling;
    private Timer progressTimer;
    protected Context context;

    /**
     * Cache of OilEntry objects per item id, so getRunningEntries refreshes the same entry on each
     * poll instead of creating one; cleared at run start and on release.
     */
    private LinkedHashMap<String, OilEntry> oilEntries;


    /**
     * Items of the current run keyed by id; taskDone removes them, and an empty map after a
     * removal stops the run.
     */
    protected volatile HashMap<String, OilItem> items;

    /**
     * Shared queue from ThreadPools, reset here and again when unexecuted tasks are removed.
     */
    protected QueueingCompletionService downloadManager;
    protected volatile long lastUpdateTime;
    /**
     * Asked to scheduleNext right after a selected item is removed by a pause or a stop.
     */
    protected TaskExecutor         scheduler = new TaskExecutor();
    protected Map<String, Weekly> weeklyMap;
    private BslOilBiz bslOilBiz;
    /**
     * Recomputed by updateTotalProgress on each timer tick and reset on release.
     */
    public TotalProgress totalProgress;
    /**
     * Held by taskDone, stop and the methods that build snapshots or totals from items, so those
     * walks do not overlap a removal in taskDone.
     */
    protected ReentrantLock lock = new ReentrantLock();

 

    /**
     * Each new task resets the shared queue it takes from ThreadPools.
     */
    public OilTask(Context context) {
        this.context = context;
        oilEntries = new LinkedHashMap<String, OilEntry>();
        items = new HashMap<String, OilItem>();
        downloadManager = ThreadPools.getQueueOne();
        downloadManager.reset();
        this.weeklyMap = new HashMap<String, Weekly>();
        bslOilBiz = new BslOilBiz(context);
        totalProgress = new TotalProgress();
    }

    public abstract void prepareTask();

    public abstract void addTasks(List<OilItem> downloadItems);

    public abstract void addTaskArray(OilItem[] downloadItems);

    public abstract void doExecute();

    public abstract void onRelease();

    /**
     * 移除没有执行的任务
     */
    private void removeUnexecutedTasks() {
        DebugLog.debug(TAG, "removeNoExecuteTask");
        // Drains the pending queue one element at a time, then clears it and resets the manager;
        // releaseAllResource calls this so queued work does not outlast the run.
        BlockingQueue queue = downloadManager.getQueue2();
        while (!queue.isEmpty()) {
            queue.remove();
        }
        queue.clear();
        downloadManager.reset();
    }

    /**
     * Sends action_start; releaseAllResource sends the matching action_end.
     */
    private void showStartNotification() {
        DebugLog.debug(TAG, "showNotification");
        Intent p2pIntent = new Intent("action_start");

        context.sendBroadcast(p2pIntent);
    }

    private void sendStopNotification() {
        DebugLog.debug(TAG, "removeNotification");
        Intent intent = new Intent("action_end");
        context.sendBroadcast(intent);
    }

    /**
     * 停止下载管理者
     */
    private void shutdownOil() {
        DebugLog.debug(TAG, "shutdownOil");
        ThreadPools.getQueueOne().shutdownNow();
        ThreadPools.getQueueOne().shutdown();
    }



    private void startProgressTimer() {
        // Any earlier timer is cancelled first, so only one ticks; the first tick runs at once
        // (delay 0), then every 2000 ms.
        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer = null ;
        }
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(this), 0, 2* 1000);
    }

    private void stopProgressTimer() {
        progressTimer.cancel();
        progressTimer = null ;
    }


    /**
     * Keeps only the type-to-id pairs whose id is still in items, and returns null rather than an
     * empty map for null or empty input. For example, {1:"a", 2:"b"} with only "a" in items gives
     * {1:"a"}.
     */
    public  ArrayMap getOilEntryList(ArrayMap oilEntryList) {
        if(oilEntryList == null || oilEntryList.size() < 1){
            return null ;
        }
        ArrayMap itemIds = new ArrayMap();
        int len = oilEntryList.size();
        for (int i = 0; i < len; i++) {
            int oilType = (Integer) oilEntryList.keyAt(i);
            String key = (String)oilEntryList.valueAt(i);
            if(items.get(key) != null){
                itemIds.put(oilType, key);
            }
        }
        DebugLog.debug(TAG, "getOilEntryList," + itemIds.toString());
        return itemIds;
    }


    /**
     * True while the item with this id is in the current run, whatever its status.
     */
    public boolean isOilingResource(String id) {
        return items.containsKey(id);
    }

    public void pauseOnNetworkChange(int networkType) {
        // Starts a new thread on every call and returns at once; the checker decides after up to
        // 30 polls 100 ms apart.
        new Thread(new NetworkChangeChecker(this,networkType)).start();
    }

    /**
     * Takes the lock as well, so the removal cannot overlap a snapshot walk, and releases it
     * before stop, which takes it again.
     */
    @Override
    public synchronized void taskDone(OilItem oilItem) {
        DebugLog.debug(TAG, "taskDone," + oilItem.getId());
        lock.lock();
        items.remove(oilItem.getId());
        DebugLog.debug(TAG, "taskDone," + oilItem.getId() + ",downloadlist.size=" + items.size());
        // When the last item leaves, the run ends with NONE; a call for an absent id still stops
        // the run if items is already empty.
        if (items.size() < 1) {
            lock.unlock();
            stop(OilErrorStatus.NONE);
        } else {
            lock.unlock();
        }
    }

    public synchronized void releaseAllResource(OilErrorStatus errorStatus) {
        DebugLog.debug(TAG, "releaseAllResource start");

        // Releases the Wi-Fi lock taken in run.
        if(wifiLock != null ){
            wifiLock.release();
        }
        // Cleared first, so a timer tick that fires during the rest of the release returns without
        // pushing progress.
        oiling = false;
        oilEntries.clear();
        items.clear();
        totalProgress.reset();
        // Failures while dropping queued tasks or in the subclass's onRelease are logged, and the
        // release carries on.
        try {
            removeUnexecutedTasks();
            onRelease();
        } catch (Exception e) {
            DebugLog.error(TAG, "", e);
        }

        DebugLog.debug(TAG, "releaseAllResource,(null==oilHandler)=" + (oilHandler == null));
        if (oilHandler != null) {
            DebugLog.debug(TAG, "releaseAllResource,errorStatus.getCode()=" + errorStatus.getCode());
            try {
                oilHandler.onOilStopped(errorStatus.getCode());
            }catch (RemoteException e){
                // A RemoteException here means the handler's process is gone; it is logged and the
                // stop still completes.
                DebugLog.error(TAG, "releaseAllResource,oil stop but application not running");
            }

            DebugLog.debug(TAG, "releaseAllResource,handler oil stop");
        }
        // The timer is cancelled, the stop broadcast sent and the queue shut down only after the
        // handler has been told.
        stopProgressTimer();
        sendStopNotification();
        shutdownOil();

        // for AP tasks, log the logout unless a JYB item matches the current package version
        if(this instanceof ApOilTask) {

            List<OilData> datas = OilBiz.getInstance(this.context).queryAllOilData();
            String jybVersion = GlobalConfig.getInstance(context).getString("package_version", "");
            DebugLog.debug(TAG, "releaseAllResource   packageVersion = " + jybVersion);
            if (datas != null) {
                for (OilData data : datas) {
                    DebugLog.debug(TAG, "releaseAllResource " + data.getTitle() + "   OilResource = " + data.getOilResource());
                    // A JYB record matches when its resource equals the stored package version, or
                    // when its resource is null and no version is stored; a match returns early
                    // and skips both remaining log lines.
                    if (data.getOilType() == NetworkType.JYB.getCode() && data.getOilResource() == null && jybVersion.isEmpty()) {
                        return;
                    } else if (data.getOilType() == NetworkType.JYB.getCode() && jybVersion.equals(data.getOilResource())) {
                        return;
                    }
                }
            }
            DebugLog.verbose(TAG, "oil end, ap logout");
        }

        DebugLog.verbose(TAG, "releaseAllResource end");
    }

    public void setOilHandler(IOilHandler OilHandler) {
        this.oilHandler = OilHandler;
    }

    @Override
    public boolean isOiling() {
        return this.oiling;
    }

    /**
     * Returns false only when a status-1 item was paused; status-2 items, items with other
     * statuses and unknown ids (which are logged) return true. A status-2 item is marked 3 and
     * stays in items, while a selected status-1 item is also removed through taskDone, which may
     * stop the run, before scheduleNext.
     */
    public boolean pauseOilItem(String fileId) {
        boolean b = true;

        OilItem oilItem = items.get(fileId);
        if (oilItem != null) {
            if (oilItem.getStatus() == 2) {
                oilItem.setStatus(3);
                OilBiz.getInstance(context).updateStatus(fileId, 3);
            } else if (oilItem.getStatus() == 1) {
                oilItem.setStatus(3);
                OilBiz.getInstance(context).updateStatus(fileId, 3);
                if (oilItem.isSelected()) {
                    taskDone(oilItem);
                    scheduler.scheduleNext();
                }

                b = false;
            }
        } else {
            DebugLog.error(TAG, fileId + "is not in statusListener3");
        }
        return b;
    }





    /**
     * Returns true only when the id is in items; it sets the status in memory and in storage but
     * never removes the item or schedules anything.
     */
    public boolean updateItemStatus(String fileId, int status) {
        boolean b = false;
        OilItem oilItem = items.get(fileId);
        if (oilItem != null) {
            oilItem.setStatus(status);
            OilBiz.getInstance(context).updateStatus(fileId, status);
            b = true;
        } else {
            DebugLog.error(TAG, fileId + "is not in statusListener" + status);
        }

        return b;
    }



    /**
     * Runs only while oiling. The release waits for the lock when another thread holds it, for
     * example getOilEntries.
     */
    public synchronized void stop(OilErrorStatus status) {
        // A call after release sees oiling false and does nothing, so repeated stops release only
        // once.
        DebugLog.debug(TAG, "stop,isOiling=" + oiling + ",errorStatus=" + status);
        if (oiling) {
            lock.lock();
            try {
                releaseAllResource(status);
            } finally {
                lock.unlock();
            }

        }


    }


    /**
     * Returns false for unknown ids and for status-1 or status-3 items, which are marked 4 and, if
     * selected, removed and followed by scheduleNext. A status-2 item is marked 4 but left in
     * items and returns true; other statuses are left unchanged and also return true. For example,
     * a selected status-3 item becomes 4, leaves items and yields false.
     */
    public boolean stopOilItem(String fileId) {
        boolean b = true;
        OilItem oilItem = items.get(fileId);
        if (oilItem != null) {
            if (oilItem.getStatus() == 2) {

                DebugLog.debug(TAG, "stopOilItem " + oilItem.getTitle());
                oilItem.setStatus(4);
                OilBiz.getInstance(context).updateStatus(fileId, 4);
            } else if (oilItem.getStatus() == 1 || oilItem.getStatus() == 3) {
                oilItem.setStatus(4);
                OilBiz.getInstance(context).updateStatus(fileId, 4);
                if (oilItem.isSelected()) {
                    taskDone(oilItem);
                    scheduler.scheduleNext();
                }

                b = false;
            } else {
                b = true;
            }
        } else {
            DebugLog.debug(TAG, "stopOilItem " + fileId + " is null");
            b = false;
        }
        return b;

    }


    /**
     * Broadcasts action_success with the given title as an extra.
     */
    public void sendSuccessNotification(String title) {
        DebugLog.debug(OilTask.TAG, "successNotification");
        Intent intent = new Intent("action_success");
        intent.putExtra("title", title);
        context.sendBroadcast(intent);
    }

    /**
     * Sends the figures from the last updateTotalProgress; the speed extra is the formatted
     * number-plus-unit string.
     */
    protected void sendProgressNotification() {
        DebugLog.debug(TAG, "progressNotification");
        Intent intent = new Intent("action_progress");
        intent.putExtra("downloadSize", totalProgress.getHasOilSize());
        intent.putExtra("totalSize", totalProgress.getTotalSize());
        intent.putExtra("speed", totalProgress.getTotalSpeed());
        context.sendBroadcast(intent);
    }

    public void pauseAll() {
        DebugLog.debug(TAG, "pause all");
        // Iterates over a copy, because taskDone removes entries from items during the loop.
        HashMap<String, OilItem> tempList = new HashMap<String, OilItem>();
        tempList.putAll(items);
        for (OilItem item : tempList.values()) {
            DebugLog.debug(TAG, "id = " + item.getId() + " title = " + item.getTitle() + " pause");
            // Every item is set to status 3 whatever it was, but only selected items are removed
            // and followed by scheduleNext.
            item.setStatus(3);
            OilBiz.getInstance(context).updateStatus(item.getId(), 3);
            if (item.isSelected()) {
                new Resource().setId(item.getId());
                // If this removes the last item, stop(NONE) releases the run while the loop goes
                // on over the copy.
                taskDone(item);
                scheduler.scheduleNext();
            }
        }
    }

    public List<OilEntry> getRunningEntries() {


        // This local list shadows the field of the same name; this.oilEntries is the cache.
        List<OilEntry> oilEntries = new ArrayList<OilEntry>();
        lock.lock();
        try {
        Set<Map.Entry<String, OilItem>> entrys = items.entrySet();
        for (Map.Entry<String, OilItem> entry : entrys) {
            OilItem downloadItem = entry.getValue();
            // Only status-2 items are returned; a cached entry is refreshed with updateFromItem,
            // otherwise a new one is built and cached.
            if (downloadItem.getStatus() == 2) {
                OilEntry oilEntry = this.oilEntries.get(downloadItem.getId());
                if (oilEntry == null) {
                    oilEntry = new OilEntry(downloadItem);
                    oilEntries.add(oilEntry);
                    this.oilEntries.put(oilEntry.getId(), oilEntry);
                } else {
                    oilEntry.updateFromItem(downloadItem);
                    oilEntries.add(oilEntry);
                }
            }
        }
        } finally {
            lock.unlock();
        }
        return oilEntries;
    }

    public TotalProgress updateTotalProgress() {
        // Totals restart from zero on each call and count only status-1 and status-2 items.
        totalProgress.setHasOilSize(0) ;
        totalProgress.setTotalSize(0);
        lock.lock();
        try {
        for (Map.Entry<String, OilItem> entry: items.entrySet()) {
            OilItem downloadItem = entry.getValue();
            if (downloadItem.getStatus() != 1 &&
                    downloadItem.getStatus() != 2) {
                continue;
            }
            totalProgress.addHasOilSize(downloadItem.getHasOilSize());
            totalProgress.addTotalSize(downloadItem.getTotalSize());
        }
        } finally {
            lock.unlock();
        }

        long lastReadTime = System.currentTimeMillis();

        if (totalProgress.getLastReadTime() != 0) {
            // getCurrentOilSize holds the bytes added since the last read, so multiplying by 1000
            // and dividing by the elapsed ms gives bytes per second. For example, 512000 bytes
            // over 2000 ms gives 256000, shown as 250 KB/s.
            int progressSpeed = (int) ((totalProgress.getCurrentOilSize() * 1000) / (lastReadTime - totalProgress.getLastReadTime()));
            if (progressSpeed < 0) {
                progressSpeed = 0;
            }

            // Below 1024000 B/s the speed is shown in whole KB/s, below 10485760 in MB/s with two
            // decimals, and above that with one decimal; for example 2097152 gives "2.00" MB/s.
            if (progressSpeed < 1024 * 1000) {
                totalProgress.setTotalSpeedNum("" + progressSpeed / 1024);
                totalProgress.setTotalSpeedUnit("KB/s");
            } else if (progressSpeed < 10 * 1024 * 1024) {
                totalProgress.setTotalSpeedNum(String.format("%.2f", ((float) 1.0 * progressSpeed) / (1024 * 1024)));
                totalProgress.setTotalSpeedUnit("MB/s");
            } else {
                totalProgress.setTotalSpeedNum(String.format("%.1f",
                        ((float) 1.0 * progressSpeed) / (1024 * 1024)));
                totalProgress.setTotalSpeedUnit("MB/s");
            }
            totalProgress.setTotalSpeed(totalProgress.getTotalSpeedNum() + totalProgress.getTotalSpeedUnit());

            // Bytes still to fetch across the counted items. Dividing by the speed gives seconds:
            // 3000000 left at 25000 B/s is 120 s, shown as 2 followed by the minutes suffix, while
            // results above 600 s get a fixed text.
            long leftSpeed = totalProgress.getTotalSize() - totalProgress.getHasOilSize();
            if (progressSpeed > 0) {
                long second = 0;
                if (leftSpeed >= 0) {
                    second = leftSpeed / progressSpeed;
                }
                if (second >= 60) {
                    if (second <= 600) {
                        totalProgress.setRemainTime(second / 60 + "分钟");
                    } else {
                        totalProgress.setRemainTime("<10分钟");
                    }
                } else if (second < 60) {
                    totalProgress.setRemainTime(second + "秒");
                } else {
                    totalProgress.setRemainTime("--");
                }
            } else {
                totalProgress.setRemainTime("--");
            }
            // Resets the byte counter and the timestamp, so the next tick measures only its own
            // interval.
            totalProgress.setCurrentOilSize(0);
            totalProgress.setLastReadTime(lastReadTime);
        } else {
            // The first tick only records the time, since there is no earlier read to measure a
            // speed against.
            totalProgress.setLastReadTime(lastReadTime);
            totalProgress.setTotalSpeed("0");
            totalProgress.setRemainTime("--");
        }
        // Each call also broadcasts the progress intent, so every timer tick sends one.
        sendProgressNotification() ;
        return totalProgress ;
    }



    /**
     * Sums the total sizes of status-1 and status-2 items only, under the lock.
     */
    public long getTotalProgressBytes() {
        long totalSize = 0;
        lock.lock();
        try {
        for (Map.Entry<String, OilItem> entry : items.entrySet()) {
            OilItem downloadItem = entry.getValue();
            if (downloadItem.getStatus() != 1 &&
                    downloadItem.getStatus() != 2) {
                continue;
            }
            totalSize += downloadItem.getTotalSize();
        }
        } finally {
            lock.unlock();
        }
        return totalSize;
    }

    /**
     * Unlike getRunningEntries, this covers every item whatever its status and builds fresh
     * OilEntry objects without the cache; an exception is logged and the array is returned as
     * filled so far.
     */
    public OilEntry[] getOilEntries() {
        DebugLog.debug(OilTask.TAG,"getOilEntries");
        OilEntry[] oilEntries = null;

        try {
            lock.lock();
            oilEntries = new OilEntry[items.size()];
            int i = 0;
            for (Iterator<OilItem> iterator = items.values().iterator(); iterator.hasNext();) {
                OilItem downloadItem = iterator.next();
                oilEntries[i] = new OilEntry(downloadItem);
                i++;
            }
        } catch (Exception ex) {
            DebugLog.error(OilTask.TAG, "getOilEntries Exception", ex);
        }finally {
            lock.unlock();
        }
        return oilEntries;
    }

    @Override
    public void run() {
        DebugLog.debug(TAG, "run in");
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Held until releaseAllResource releases it.
        wifiLock = wifiManager.createWifiLock("oil");
        wifiLock.acquire();

        // Set before the timer starts, because the first tick fires at once and returns while
        // oiling is false.
        oiling = true;
        lastUpdateTime = 0;

        // Drops any items and cached entries left from an earlier run.
        oilEntries.clear();
        items.clear();
        DebugLog.debug(TAG, "run,(oilHandler == null)=" + (oilHandler == null));
        try {
            // Handler failures here are logged, and the run still starts.
            if (oilHandler != null) {
                oilHandler.onOilStarted();
            }
        }  catch (RemoteException e) {
            DebugLog.error(TAG, "run,oil start but application not running", e);
        } catch (Exception e) {
            DebugLog.error(TAG, "run,oil start but application error", e);
        }

        showStartNotification();
        startProgressTimer();

        try {

            // A normal return leaves the run active; it ends only through stop, for example from
            // taskDone when items empties, or from the catch below with INTERNAL_ERROR.
            doExecute();
        } catch (Exception ex) {
            DebugLog.error(TAG, "run,execute error", ex);
            stop(OilErrorStatus.INTERNAL_ERROR);
        }
        DebugLog.debug(TAG, "run end");
    }

}
