/*
 * Processes one hotspot part. run fetches the part's detail through HotSpotOilBiz, picks a
 * BaseTask subclass from the detail's class, attaches a DownloadTaskCallback and runs the task on
 * the calling thread. Each branch of run ends with one owner.onTaskFinished call using the
 * original resource's id, and any failure sets owner.resultCode to 2.
 */
package tv.brivato.android.modules.oil.hotspot;

import android.content.Context;

import tv.brivato.android.biz.oil.HotSpotOilBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.model.app.AppDetail;
import tv.brivato.android.model.imageAlbum.ImageAlbumDetail;
import tv.brivato.android.model.localFile.LocalFileDetail;
import tv.brivato.android.model.movie.MovieDetail;
import tv.brivato.android.model.svideo.SVideoDetail;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.hotspot.task.BaseTask;
import tv.brivato.android.modules.oil.hotspot.task.CopyTask;
import tv.brivato.android.modules.oil.hotspot.task.DeleteTask;
import tv.brivato.android.modules.oil.hotspot.task.MoveTask;
import tv.brivato.android.modules.oil.hotspot.task.ScanTask;
import tv.brivato.android.modules.oil.hotspot.task.SyncTask;

/**
 * 下载单个资源文件
 */
class ResourceDownloadTask implements Runnable {
    final HotSpotDownloader owner;
    private Context context;
    private HotSpotOilBiz oilBiz;
    private OilHotSpotSource resource;
    private String channelId;
    /**
     * Captured once from the resource; DownloadTaskCallback reads it for logging and as the id of
     * the finished entry.
     */
    String resourceId;

    public ResourceDownloadTask(HotSpotDownloader downloader, Context context, HotSpotOilBiz oilBiz,
                                OilHotSpotSource resource, String channelId) {
        this.owner = downloader;

        this.context = context;
        this.oilBiz = oilBiz;
        this.resource = resource;
        this.channelId = channelId;
        resourceId = ((Resource) resource).getId();
    }

    @Override
    public void run() {
        DebugLog.debug(HotSpotDownloader.TAG, "download task start id = " + resourceId);

        // A null detail means the part cannot be processed, so it is marked failed and finished at
        // once.
        OilHotSpotSource detail = oilBiz.fetchResourceDetail(channelId, resource);

        if (detail == null) {
            owner.resultCode = 2;
            owner.onTaskFinished(((Resource) resource).getId());
            return;
        } else {
            Resource r = (Resource) detail;
            BaseTask task = null;
            // Any detail class not tested in this chain leaves task null, which counts as a
            // failure below.
            if (r instanceof AppDetail) {
                task = new CopyTask(context, channelId, detail);

            } else if (r instanceof SVideoDetail) {
                task = new SyncTask(context, channelId, detail);

            } else if (r instanceof MovieDetail) {
                task = new ScanTask(context, channelId, detail);

            } else if (r instanceof LocalFileDetail) {
                task = new MoveTask(context, channelId, detail);

            } else if (r instanceof ImageAlbumDetail) {
                task = new DeleteTask(context, channelId, detail);

            }
            if (task != null) {
                // The callback adds byte deltas to the owner's counter, marks the run failed on
                // step reports and forwards finished entries to the owner's IOilHandler.
                task.setListener(new DownloadTaskCallback(this));

                // An exception from the task is logged and counts as a failure for the whole run.
                try {
                    task.run();

                } catch (Exception e) {
                    DebugLog.error(HotSpotDownloader.TAG, "", e);
                    owner.resultCode = 2;
                }
            } else {
                owner.resultCode = 2;
            }
            // Uses the original resource's id, which createResourceById set from the part name, so
            // it matches the key stored in pendingTasks.
            owner.onTaskFinished(((Resource) resource).getId());
            return;
        }

    }
}
