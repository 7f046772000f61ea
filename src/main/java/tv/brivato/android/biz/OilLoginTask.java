package tv.brivato.android.biz;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.online.OnlineItem;
import tv.brivato.android.modules.oil.online.OnlineStatusListener;

/**
 * 在线播放任务: makes sure the target folder exists, then streams the task's data into its
 * local file on a worker thread. A task whose folder cannot be made ends with progress 4 (error).
 */
class OilLoginTask implements Runnable {

    final OnlinePlayManager enclosingInstance;

    private final OnlineItem task;

    private final OnlineStatusListener listener;

    OilLoginTask(OnlinePlayManager enclosingInstance, OnlineItem task, OnlineStatusListener listener) {
        this.enclosingInstance = enclosingInstance;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The folder has to exist before streaming; when it cannot be made the task ends with
        // progress 4 and the listener is never called.
        if (!enclosingInstance.ensureParentDir(task.getFile())) {
            task.setProgress(4);
            return;
        }
        // The result is only logged; the task's own state carries the outcome.
        boolean success = enclosingInstance.streamTask(task, listener);
        DebugLog.debug(enclosingInstance.TAG, "OnlinePlayTask finished, taskId=" + task.getId() + ",success=" + success);
    }

}
