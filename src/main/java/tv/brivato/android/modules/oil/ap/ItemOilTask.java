/*
 * Items enter through addTaskArray or addTasks, which start the run if needed and call enqueue.
 * enqueue stores each item in both items (from OilTask) and active, then schedules a DetailStep.
 * The DetailStep fetches the detail and passes a DownloadStep to downloadManager. The DownloadStep
 * runs the subclass download with an ItemListener whose complete() reports the outcome; finish
 * then releases the item. Every step first checks isCurrent, comparing identity with the entry in
 * items, so a step left over from a paused, replaced or ended item does nothing. Pause and stop
 * arrive only as status changes (3 or 4) on the shared OilItem, which the steps check between
 * phases.
 */
package tv.brivato.android.modules.oil.ap;

import android.content.Context;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.OilErrorStatus;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.oil.OilTask;
import tv.brivato.android.modules.oil.download.OilDownloadTask;
import tv.brivato.android.modules.p2p.P2pImpl;

/**
 * An oil run that handles each item in two steps: its detail is fetched on the serial scheduler
 * (the item is "selected" while it holds that slot), then its files are downloaded on the oil
 * download pool by the existing biz download methods. Subclasses say where the detail comes from,
 * which download method a detail goes to and which network the errors are reported for.
 * Item statuses: 1 waiting, 2 downloading, 3 paused, 4 stopped (deleted), 5 done.
 * Handler calls, as the UI reads them: addEntry an item was queued, onEntryPaused it paused,
 * onEntryFinished it finished, onEntryDeleted it was deleted, onEntryFailed(entry, networkType)
 * it failed.
 */
public abstract class ItemOilTask extends OilTask {

    private static final String TAG = ItemOilTask.class.getSimpleName();

    /**
     * Items queued by this run and not finished yet, kept apart from items because
     * releaseAllResource clears items before onRelease runs.
     */
    private final ConcurrentHashMap<String, OilItem> active = new ConcurrentHashMap<String, OilItem>();

    /**
     * The service's P2P engine; null when it found no storage for it.
     */
    protected final P2pImpl p2pImpl;

    /**
     * p2pImpl may be null; only downloadByP2p checks it.
     */
    protected ItemOilTask(Context context, P2pImpl p2pImpl) {
        super(context);
        this.p2pImpl = p2pImpl;
    }

    /**
     * Fetches the full detail of the item; returns null when it cannot be had, after setting the
     * item's error status where the source tells why.
     */
    protected abstract Resource fetchDetail(Resource emptyResource, OilItem item);

    /**
     * Downloads the detail's files through the biz classes, reporting to listener. Returns false
     * when this run has no download for that kind of resource.
     */
    protected abstract boolean download(Resource detail, OilItem item, OilEventListener listener);

    /**
     * NetworkType code sent with an item's error, so the UI names the network that failed.
     */
    protected abstract int getNetworkType();

    /**
     * Runs one of the P2P download tasks. Without a P2P engine the item is paused with error 16,
     * the code the biz uses for a P2P task that cannot start.
     */
    protected void downloadByP2p(OilDownloadTask task, OilItem item, OilEventListener listener) {
        // This return does not call the listener, so ItemListener.complete later finds neither
        // success nor failure and relies on the error code set here.
        if (p2pImpl == null) {
            DebugLog.error(TAG, "no p2p engine," + item.getId());
            OilBiz.getInstance(context).updateItemStatus(item, 16);
            return;
        }
        task.setProgressListener(listener);
        task.setCompletionListener(this);
        task.execute();
    }

    /**
     * Starts the run unless one is already going; run() returns once doExecute has set it up.
     */
    @Override
    public synchronized void prepareTask() {
        // The method is synchronized with the oiling check, so two callers cannot both start a
        // run.
        if (!oiling) {
            run();
        }
    }

    /**
     * New items: each is stored as waiting and queued. Like addTasks it holds the task's monitor
     * (taken before OilTask's lock, as taskDone does), so a last item finishing elsewhere cannot
     * end the run while items are being added.
     */
    @Override
    public synchronized void addTaskArray(OilItem[] downloadItems) {
        DebugLog.debug(TAG, "addTaskArray," + (downloadItems == null ? 0 : downloadItems.length));
        if (!oiling) {
            run();
        }
        if (downloadItems != null) {
            for (OilItem item : downloadItems) {
                // isNew sets the creation time and inserts a new stored row; resumed items from
                // addTasks only update their status.
                enqueue(item, true);
            }
        }
        // If nothing was queued (null array, null ids or unsupported kinds) and the run has no
        // earlier items, the run just started is stopped again with OilErrorStatus.NONE.
        stopIfEmpty();
    }

    /**
     * Stored items picked up again (resume): each is set back to waiting and queued.
     */
    @Override
    public synchronized void addTasks(List<OilItem> downloadItems) {
        DebugLog.debug(TAG, "addTasks," + (downloadItems == null ? 0 : downloadItems.size()));
        if (!oiling) {
            run();
        }
        if (downloadItems != null) {
            for (OilItem item : downloadItems) {
                enqueue(item, false);
            }
        }
        stopIfEmpty();
    }

    @Override
    public void doExecute() {
        DebugLog.debug(TAG, "doExecute");
        // run() has just emptied items, so nothing from an earlier run is still tracked.
        active.clear();
    }

    /**
     * Items still waiting or downloading when the run ends are paused, so a download in progress
     * stops after its current chunk and keeps its resume point.
     */
    @Override
    public void onRelease() {
        DebugLog.debug(TAG, "onRelease,active=" + active.size());
        OilBiz oilBiz = OilBiz.getInstance(context);
        // active is used here because items is already empty by the time onRelease runs.
        for (OilItem item : active.values()) {
            // Only waiting (1) and downloading (2) items change; done, stopped and already paused
            // items keep their status.
            if (item.getStatus() == 1 || item.getStatus() == 2) {
                item.setStatus(3);
                oilBiz.updateStatus(item.getId(), 3);
            }
        }
        active.clear();
    }

    private void stopIfEmpty() {
        // items holds every unfinished item of the run, not just this call's items, so a run that
        // is still busy is never stopped here.
        if (items.isEmpty()) {
            DebugLog.debug(TAG, "no item to oil");
            stop(OilErrorStatus.NONE);
        }
    }

    /**
     * An item already in the run is only switched back to waiting when it was paused; an item of
     * a kind with no empty resource (so no detail) is left out.
     */
    private void enqueue(OilItem item, boolean isNew) {
        if (item == null || item.getId() == null) {
            return;
        }
        OilBiz oilBiz = OilBiz.getInstance(context);
        OilItem current = items.get(item.getId());
        if (current != null) {
            // A waiting or downloading duplicate is ignored. A paused one gets status 1, a cleared
            // error code and a fresh addEntry, but no new step is scheduled here.
            if (current.getStatus() == 3) {
                current.setStatus(1);
                current.setErrorCode(0);
                oilBiz.updateOilItemStatus(current);
                sendEntry(current);
            }
            return;
        }
        // Without a resource id, the item id is used to pick the empty resource.
        String resourceId = item.getResourceId() != null ? item.getResourceId() : item.getId();
        Resource emptyResource = ChannelType.createEmptyResourceDto(resourceId);
        if (emptyResource == null) {
            DebugLog.warn(TAG, "enqueue,unsupported resource " + item.getId());
            return;
        }
        item.setStatus(1);
        item.setErrorCode(0);
        item.setSelected(false);
        if (isNew) {
            item.setCTime(System.currentTimeMillis());
            oilBiz.saveOilItem(item);
        } else {
            oilBiz.updateOilItemStatus(item);
        }
        // The item is put into items before its step is scheduled, so isCurrent already holds when
        // DetailStep runs.
        items.put(item.getId(), item);
        active.put(item.getId(), item);
        sendEntry(item);
        // The scheduler runs DetailSteps one after another, so only one item at a time is
        // selected.
        scheduler.execute(new DetailStep(item, emptyResource));
    }

    /**
     * True while the item is still this object in the running run; false once it was taken out
     * (paused while selected, or the run ended).
     */
    private boolean isCurrent(OilItem item) {
        // The check uses identity (==), not equals. If an item is taken out and the same id is
        // queued again as a new OilItem, steps still holding the old object become stale.
        return oiling && items.get(item.getId()) == item;
    }

    private void finish(OilItem item) {
        // The two-argument remove only drops the mapping while it still points to this object, so
        // a newer item with the same id stays tracked.
        active.remove(item.getId(), item);
        // taskDone is skipped for an item that is no longer the run's entry, so a stale step can
        // never end someone else's item.
        if (items.get(item.getId()) == item) {
            taskDone(item);
        }
    }

    /**
     * Reports a paused (3) or stopped (4) item and finishes it; returns false for other statuses.
     */
    private boolean finishIfHalted(OilItem item) {
        if (item.getStatus() == 3) {
            // A non-zero error code also reports the item as failed, not just paused.
            reportPaused(item, item.getErrorCode() != 0);
            finish(item);
            return true;
        } else if (item.getStatus() == 4) {
            reportStopped(item);
            finish(item);
            return true;
        }
        return false;
    }

    /**
     * Makes sure the item is paused, in memory and stored, then reports it.
     */
    private void pauseItem(OilItem item, boolean error) {
        // When the item is already paused, the status write is skipped and only the report goes
        // out.
        if (item.getStatus() != 3) {
            item.setStatus(3);
            OilBiz.getInstance(context).updateStatus(item.getId(), 3);
        }
        reportPaused(item, error);
    }

    private void reportPaused(OilItem item, boolean error) {
        DebugLog.debug(TAG, "paused," + item.getId() + ",errorCode=" + item.getErrorCode());
        // The downloaded size is stored before the UI is told, even when there is no handler, so
        // the resume point survives.
        OilBiz.getInstance(context).updateHasOilSize(item.getId(), item.getHasOilSize());
        if (oilHandler == null) {
            return;
        }
        OilEntry entry = new OilEntry(item);
        try {
            oilHandler.onEntryPaused(entry);
            if (error) {
                // The failure is sent after the pause and uses the same entry object.
                oilHandler.onEntryFailed(entry, getNetworkType());
            }
        } catch (RemoteException e) {
            DebugLog.error(TAG, "reportPaused", e);
        }
    }

    private void reportStopped(OilItem item) {
        DebugLog.debug(TAG, "stopped," + item.getId());
        OilBiz.getInstance(context).deleteResource2(item.getId());
        if (oilHandler == null) {
            return;
        }
        try {
            oilHandler.onEntryDeleted(new OilEntry(item));
        } catch (RemoteException e) {
            DebugLog.error(TAG, "reportStopped", e);
        }
    }

    private void reportSuccess(OilItem item) {
        DebugLog.debug(TAG, "success," + item.getId());
        item.setStatus(5);
        // On success the stored oil data is deleted, not just marked done.
        OilBiz.getInstance(context).deleteOilDataById(item.getId());
        if (oilHandler != null) {
            try {
                oilHandler.onEntryFinished(new OilEntry(item));
            } catch (RemoteException e) {
                DebugLog.error(TAG, "reportSuccess", e);
            }
        }
        // An episode number above 0 is appended to the title, e.g. episode 3 gives "title3".
        sendSuccessNotification(item.getTitle() + (item.getEpisode() > 0 ? item.getEpisode() : ""));
    }

    private void sendEntry(OilItem item) {
        if (oilHandler == null) {
            return;
        }
        try {
            oilHandler.addEntry(new OilEntry(item));
        } catch (RemoteException e) {
            DebugLog.error(TAG, "sendEntry", e);
        }
    }

    /**
     * Fetches one item's detail on the scheduler and hands the download to the download pool.
     */
    private class DetailStep implements Runnable {
        private final OilItem item;
        private final Resource emptyResource;

        DetailStep(OilItem item, Resource emptyResource) {
            this.item = item;
            this.emptyResource = emptyResource;
        }

        @Override
        public void run() {
            if (!isCurrent(item) || finishIfHalted(item)) {
                return;
            }
            // The finally block clears selected even when fetchDetail throws; an exception leaves
            // detail null and is handled like a missing detail.
            item.setSelected(true);
            Resource detail = null;
            try {
                detail = fetchDetail(emptyResource, item);
            } catch (Exception e) {
                DebugLog.error(TAG, "fetchDetail," + item.getId(), e);
            } finally {
                item.setSelected(false);
            }
            // A pause while selected has already taken the item out of the run.
            if (!isCurrent(item)) {
                return;
            }
            if (detail == null) {
                DebugLog.error(TAG, "no detail," + item.getId());
                if (item.getStatus() == 4) {
                    reportStopped(item);
                } else {
                    // The error flag is true when an error code is set or the item was not already
                    // paused. For example, status 1 with code 0 counts as a failure, while status
                    // 3 with code 0 is a plain pause.
                    pauseItem(item, item.getErrorCode() != 0 || item.getStatus() != 3);
                }
                finish(item);
                return;
            }
            if (detail.getId() == null) {
                // A detail without an id takes the empty resource's id, the one derived in
                // enqueue.
                detail.setId(emptyResource.getId());
            }
            // A pause or stop can arrive while the detail is being fetched, so the item is checked
            // again before any download starts.
            if (finishIfHalted(item)) {
                return;
            }
            // Handing the download to the pool frees the scheduler slot, so the next item's detail
            // fetch can begin while this one downloads.
            downloadManager.execute(new DownloadStep(item, detail));
        }
    }

    /**
     * Downloads one item's files; every path ends with the item finished.
     */
    private class DownloadStep implements Runnable {
        private final OilItem item;
        private final Resource detail;

        DownloadStep(OilItem item, Resource detail) {
            this.item = item;
            this.detail = detail;
        }

        @Override
        public void run() {
            if (!isCurrent(item) || finishIfHalted(item)) {
                return;
            }
            DebugLog.debug(TAG, "download,id=" + item.getId() + ",title=" + item.getTitle());
            // Downloading status is written to memory and storage before the biz download starts.
            item.setStatus(2);
            OilBiz.getInstance(context).updateStatus(item.getId(), 2);
            ItemListener listener = new ItemListener(item);
            // handled starts as true so that a thrown exception is not also logged as "no
            // download"; onError marks it failed instead.
            boolean handled = true;
            try {
                handled = download(detail, item, listener);
            } catch (Exception e) {
                DebugLog.error(TAG, "download," + item.getId(), e);
                listener.onError();
            }
            // When no download exists for this kind, complete() still runs. With neither flag set,
            // the item ends paused, with an error only if a code was set.
            if (!handled) {
                DebugLog.warn(TAG, "no download for " + detail.getClass().getSimpleName());
            }
            // complete() has to run before finish, so the item is reported while it is still the
            // run's current entry.
            listener.complete();
            finish(item);
        }
    }

    /**
     * Collects what the biz download reports and, once it returns, reports the outcome. The biz
     * methods call onStart when files start, onStatus with each chunk's byte count, onResume
     * when the item is paused, onFinish when it is stopped, onPause on success and onError when
     * the P2P task fails.
     */
    private class ItemListener implements OilEventListener {
        private final OilItem item;
        /**
         * The flags are volatile because the biz download may call the listener from other
         * threads, while complete() runs on this step's thread.
         */
        private volatile boolean succeeded;
        private volatile boolean failed;

        ItemListener(OilItem item) {
            this.item = item;
        }

        @Override
        public void onStart() {
            DebugLog.debug(TAG, "download started," + item.getId());
        }

        @Override
        public void onStatus(int readBytes) {
            item.addHasOilSize(readBytes);
            item.addTickBytes(readBytes);
            // Each chunk feeds three counters: the item's stored size, the per-tick bytes used for
            // speed, and the run's total.
            totalProgress.addCurrentOilSize(readBytes);
        }

        @Override
        public void onPause() {
            // Following the biz mapping in the class comment, onPause marks success here.
            succeeded = true;
        }

        @Override
        public void onResume() {
            DebugLog.debug(TAG, "download paused," + item.getId());
        }

        @Override
        public void onFinish() {
            DebugLog.debug(TAG, "download stopped," + item.getId());
        }

        @Override
        public void onError() {
            failed = true;
        }

        /**
         * A download that returns neither done nor stopped leaves the item paused, with an error
         * when the biz set an error code or the P2P task failed.
         */
        void complete() {
            // A stop outranks success, so an item deleted during the download is reported deleted
            // even if its files completed.
            if (item.getStatus() == 4) {
                reportStopped(item);
            } else if (succeeded) {
                reportSuccess(item);
            } else {
                pauseItem(item, failed || item.getErrorCode() != 0);
            }
        }
    }
}
