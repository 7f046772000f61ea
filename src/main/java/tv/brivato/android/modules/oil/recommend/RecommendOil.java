/*
 * Runs the download of recommended items. startOilEnqueue and resumeOilEnqueue register each item
 * in downloadQueue and in the inherited downloadHashMap, record it through OilDataBiz, report it
 * to oilHandler and then call prepareResource. prepareResource drains the queue and submits one
 * DetailTask per id to serialExecutor. DetailTask fetches the resource detail and, for SHORT or
 * MOVIE channel types, passes it to a DownloadTask on the oil thread pool. DownloadTask picks a
 * TaskFile by the detail's runtime type and reports progress and outcome through an OilCallback.
 * Status 3 makes the tasks report a pause and status 4 makes them delete the resource and report a
 * stop.
 */
package tv.brivato.android.modules.oil.recommend;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.biz.oil.RecommendOilBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.oil.Oil;
import tv.brivato.android.modules.oil.OilCallback;
import tv.brivato.android.modules.oil.OilErrorStatus;
import tv.brivato.android.modules.oil.OilListener;
import tv.brivato.android.modules.oil.OilTaskListener;
import tv.brivato.android.modules.oil.OilType;
import tv.brivato.android.modules.oil.recommend.task.MovieTaskFile;
import tv.brivato.android.modules.oil.recommend.task.SVideoTaskFile;
import tv.brivato.android.modules.oil.recommend.task.TaskFile;
import tv.brivato.android.modules.p2p.P2pImpl;
import tv.brivato.android.modules.threadpool.ExecutorCompletionService;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.utils.ThreadPool;

import tv.brivato.android.modules.log.DebugLog;
/**
 * Oil implementation tagged with OilType.RECOMMEND; it passes itself to its tasks as both
 * OilTaskListener and OilListener.
 */
public class RecommendOil extends Oil {
    private final String TAG = RecommendOil.class.getSimpleName();
    private Context context;
    private RecommendOilBiz oilBiz;
    private P2pImpl p2pImpl;
    /**
     * FIFO of item ids waiting for prepareResource to submit them; the items themselves stay in
     * downloadHashMap under the same id.
     */
    private ArrayDeque<String> downloadQueue;

    public RecommendOil(Context context, P2pImpl p2pImpl) {
        super(context);
        this.context = context;
        oilBiz = new RecommendOilBiz(context);
        this.p2pImpl = p2pImpl;
        downloadQueue = new ArrayDeque<String>();
    }

    @Override
    public void runOil() {
        // The loop exits only through the break, which follows a successful tryLock, so the
        // finally block unlocks a lock this thread holds. run() starts only when nothing is
        // oiling, and oilType is set first so run() sees the RECOMMEND code.
        try {
            // spin until the stopping lock is acquired
            while (true) {
                boolean isLocked = stoppingLock.tryLock();
                if (isLocked) {
                    if (!isOiling) {
                        this.oilType = OilType.RECOMMEND.getCode();
                        this.run();
                    }
                    break;
                }
            }
        } finally {
            stoppingLock.unlock();
        }
    }

    @Override
    public void execute() {
        // Clears only the id-to-item map, not downloadQueue or mSize.
        downloadHashMap.clear();
    }

    @Override
    public void release() {
    }


    @Override
    public void startOilEnqueue(OilItem[] ids) {
        DebugLog.debug(TAG, "enqueue," + Arrays.toString(ids));
        // A null or empty array stops the oil with OilErrorStatus.NONE and changes nothing else.
        if (ids != null && ids.length >= 1) {
            OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
            for (OilItem item : ids) {
                // mSize adds up the sizes of the whole batch; for example, items of 100 and 200
                // bytes add 300.
                mSize += item.getTotalSize();
                item.setStatus(1);
                downloadQueue.add(item.getId());
                downloadHashMap.put(item.getId(), item);
                try {
                    // A RemoteException is only logged, so one failed callback does not stop the
                    // rest of the batch from being queued and saved.
                    oilHandler.oilStarted(new OilEntry(item));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The creation time and status 1 are both set before saveToOilDb, so the saved row
                // carries them.
                item.setCTime(System.currentTimeMillis());
                oilDataBiz.saveToOilDb(item);
            }
            // Called once, after every item in the batch has been queued.
            prepareResource();
        } else {
            stop(OilErrorStatus.NONE);
        }
    }

    private void prepareResource() {
        DebugLog.debug(TAG, "prepareResource,size=" + downloadQueue.size());
        // Drains the queue until poll returns null. An id for which createEmptyResourceDto returns
        // null leaves the queue without a task, but its item stays in downloadHashMap.
        while (true) {
            String id = downloadQueue.poll();
            if (id == null) {
                break;
            }
            Resource resourceDto = ChannelType.createEmptyResourceDto(id);
            if (resourceDto != null) {
                OilItem oilItem = downloadHashMap.get(id);
                resourceDto.setId(id);

                // The same OilItem instance from the map is handed to the task, so later status
                // changes made on the map entry reach the running task.
                serialExecutor.execute(
                        new DetailTask(context, oilBiz, resourceDto, p2pImpl, oilItem, this, this));
            }
        }
        // Stops only when no items are tracked at all.
        if (downloadHashMap.size() < 1) {
            DebugLog.debug(TAG, "prepareResource,downloadHashMap.size() < 1");
            stop(OilErrorStatus.NONE);
        }
    }

    @Override
    public void resumeOilEnqueue(List<OilItem> oilItems) {
        // A null list is ignored. oilStarted is reported for every listed item, whether it was
        // already tracked or newly added.
        if (oilItems == null) {
            return;
        }
        for (OilItem oilItem : oilItems) {
            OilItem downloadListItem = downloadHashMap.get(oilItem.getId());
            if (downloadListItem == null) {
                OilDataBiz.getInstance(context).updateOilStatus(oilItem.getId(), 1);
                oilItem.setStatus(1);
                mSize += oilItem.getTotalSize();
                downloadQueue.add(oilItem.getId());
                downloadHashMap.put(oilItem.getId(), oilItem);
                // Called per new item, so each call drains only what has been queued so far,
                // usually just this id.
                prepareResource();
            } else {
                // An item already tracked with status 3 is set back to 1; items tracked with any
                // other status are left as they are.
                if (downloadListItem.getStatus() == 3) {
                    setOilItemStatus(oilItem.getId(), 1);
                }
            }
            try {
                oilHandler.oilStarted(new OilEntry(oilItem));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * First stage for one item: turns the empty Resource into a full one, then decides whether a
     * download follows.
     */
    private class DetailTask implements Runnable {
        private final String TAG = Detail.class.getSimpleName();
        private Context context;
        private RecommendOilBiz recommendOilBiz;
        private Resource emptyResourceDto;
        private OilTaskListener oilTaskListener;
        private OilItem oilItem;
        private OilListener listener;
        private P2pImpl p2pImpl;

        DetailTask(Context context, RecommendOilBiz recommendOilBiz, Resource emptyResourceDto,
                   P2pImpl p2pImpl, OilItem oilItem,
                   OilTaskListener oilTaskListener, OilListener listener) {
            this.context = context;
            this.recommendOilBiz = recommendOilBiz;
            this.emptyResourceDto = emptyResourceDto;
            this.oilTaskListener = oilTaskListener;
            this.listener = listener;
            this.oilItem = oilItem;
            this.p2pImpl = p2pImpl;
        }

        @Override
        public void run() {
            DebugLog.debug(TAG, "run");
            // Checked before the request, so a paused or deleted item never issues it.
            if (!checkIsOiling()) {
                return;
            }
            // The flag stays set while the detail request runs and is cleared only after a
            // non-null result.
            oilItem.setIsGetDetail(true);
            Resource dto = recommendOilBiz.fetchResourceDetail(emptyResourceDto);
            if (dto == null) {
                // A failed fetch pauses the item and reports a Wi-Fi error, unless it was already
                // paused or deleted while the request ran; in that case checkIsOiling reports it
                // and marks the task done.
                if (oilItem.getStatus() != 3 &&
                        oilItem.getStatus() != 4) {
                    oilItem.setStatus(3);
                    OilDataBiz.getInstance(context).updateOilStatus(
                            oilItem.getId(), 3);
                    OilEntry oilEntry = new OilEntry(oilItem);
                    try {
                        oilHandler.oilPause(oilEntry);
                        oilHandler.oilError(oilEntry, NetworkType.WIFI.getCode());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    oilTaskListener.taskDone(oilItem);
                } else {
                    checkIsOiling();
                }
            } else {
                oilItem.setIsGetDetail(false);
                // Checked again because the status can change while the request is running.
                if (!checkIsOiling()) {
                    return;
                }
                // The type comes from the fetched detail's id. A type other than SHORT or MOVIE
                // ends the item here with taskDone and no download.
                ChannelType channelType = ChannelType.getType(dto.getId());
                if (channelType == ChannelType.SHORT || channelType == ChannelType.MOVIE) {
                    // Download log code "1" is sent just before the hand-off to the download pool.
                    LogBiz.getInstance(context).sendDownloadLog(oilItem.getId(), "1");
                    // The download runs on the oil thread pool, not on the executor that runs this
                    // detail task.
                    ExecutorCompletionService pool = ThreadPool.getOilThreadPool();
                    pool.execute(
                            new DownloadTask(context, dto, p2pImpl, oilItem,
                                    oilTaskListener, listener));
                } else {
                    oilTaskListener.taskDone(oilItem);
                }
            }
        }

        /**
         * Returns true for any status other than 3 and 4. For those two it reports a pause, or
         * deletes the resource and reports a stop, and calls taskDone itself, so callers only need
         * to return.
         */
        private boolean checkIsOiling() {
            if (oilItem.getStatus() == 3) {
                try {
                    oilHandler.oilPause(new OilEntry(oilItem));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                oilTaskListener.taskDone(oilItem);
                return false;
            } else if (oilItem.getStatus() == 4) {
                OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
                oilDataBiz.deleteResource(oilItem.getId());
                try {
                    oilHandler.oilStop(new OilEntry(oilItem));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                oilTaskListener.taskDone(oilItem);
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Second stage for one item: checks the status again, then runs the TaskFile for the resource
     * and turns its callbacks into database updates, handler reports and download logs.
     */
    public class DownloadTask implements Runnable {
        private Context context;
        private Resource resourceDto;
        private OilTaskListener oilTaskListener;
        private OilItem oilItem;
        private P2pImpl p2pImpl;
        private OilDataBiz oilDataBiz;
        private OilListener listener;

        public DownloadTask(Context context, Resource resourceDto, P2pImpl p2pImpl, OilItem oilItem, OilTaskListener oilTaskListener, OilListener listener) {
            this.context = context;
            this.resourceDto = resourceDto;
            this.p2pImpl = p2pImpl;
            this.oilTaskListener = oilTaskListener;
            this.listener = listener;
            this.oilItem = oilItem;
            this.oilDataBiz = OilDataBiz.getInstance(context);
        }

        @Override
        public void run() {
            // Same status 3 and 4 handling as checkIsOiling, but it also sends download log codes
            // "2" and "3".
            if (oilItem.getStatus() == 3) {
                try {
                    oilHandler.oilPause(new OilEntry(oilItem));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                LogBiz.getInstance(context).sendDownloadLog(oilItem.getId(), "2");
                oilTaskListener.taskDone(oilItem);
            } else if (oilItem.getStatus() == 4) {
                oilDataBiz.deleteResource(oilItem.getId());
                try {
                    oilHandler.oilStop(new OilEntry(oilItem));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                LogBiz.getInstance(context).sendDownloadLog(oilItem.getId(), "3");
                oilTaskListener.taskDone(oilItem);
            } else {
                DebugLog.debug("DownloadTask", "run,id=" + resourceDto.getId() + ",title=" + resourceDto.getTitle());
                // SVideoDto and MovieDto each get their own TaskFile. Any other type leaves task
                // null, so the item goes straight to taskDone.
                TaskFile task = null;
                if (resourceDto instanceof SVideoDto) {
                    task = new SVideoTaskFile(context, resourceDto, p2pImpl, oilItem);
                } else if (resourceDto instanceof MovieDto) {
                    task = new MovieTaskFile(context, resourceDto, p2pImpl, oilItem);
                }
                if (task != null) {
                    OilCallback oilCallback = new OilCallback() {
                        @Override
                        public void start() {
                        }

                        @Override
                        public void progress(int readCount) {
                            // Each chunk of readCount bytes is added to the item's total, to its
                            // tick counter and to the shared totalProgress.
                            oilItem.addHasOilSize(readCount);
                            oilItem.addTickBytes(readCount);
                            totalProgress.addCurrentOilSize(readCount);
                        }

                        @Override
                        public void success() {
                            // Status 5 marks completion, and the item's oil data row is removed
                            // rather than updated.
                            oilItem.setStatus(5);
                            oilDataBiz.deleteOilData(oilItem.getId());
                            try {
                                oilHandler.oilSuccess(new OilEntry(oilItem));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            LogBiz.getInstance(context).sendDownloadLog(oilItem.getId(), "4");
                            // The notification text is the title followed by the episode number
                            // when it is positive; for example, title "Show" with episode 3 gives
                            // "Show3", and episode 0 gives "Show".
                            successNotification(oilItem.getTitle() + (oilItem.getEpisode() > 0 ? oilItem.getEpisode() : ""));
                        }

                        @Override
                        public void pause() {
                            // Saves the byte count reached so far; the item's status is not
                            // changed here.
                            oilDataBiz.updateHasOilSize(oilItem.getId(), oilItem.getHasOilSize());
                            try {
                                oilHandler.oilPause(new OilEntry(oilItem));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            LogBiz.getInstance(context).sendDownloadLog(oilItem.getId(), "2");
                        }

                        @Override
                        public void stop() {
                            // Unlike pause, this deletes the item's resource data through
                            // OilDataBiz.
                            oilDataBiz.deleteResource(oilItem.getId());
                            try {
                                oilHandler.oilStop(new OilEntry(oilItem));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            LogBiz.getInstance(context).sendDownloadLog(oilItem.getId(), "3");
                        }

                        @Override
                        public void error() {
                            // An error is kept as status 3 in memory and in the database together
                            // with the saved byte count, and it is reported to the handler as a
                            // pause; no download log is sent.
                            oilItem.setStatus(3);
                            oilDataBiz.updateOilStatus(oilItem.getId(), 3);
                            oilDataBiz.updateHasOilSize(oilItem.getId(), oilItem.getHasOilSize());
                            try {
                                oilHandler.oilPause(new OilEntry(oilItem));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Both callbacks are attached before status 2 is written and execute() is
                    // called.
                    task.setFileDownloadCallback(oilCallback);
                    task.setOilListener(listener);
                    oilItem.setStatus(2);
                    oilDataBiz.updateOilStatus(oilItem.getId(), 2);
                    // Any exception from execute() is logged and swallowed, so taskDone below
                    // still runs.
                    try {
                        task.execute();
                    } catch (Exception e) {
                        DebugLog.error(TAG, "", e);
                    }
                }
                // Reached after execute() returns or throws, and also when no TaskFile matched.
                oilTaskListener.taskDone(oilItem);
            }
        }
    }

}
