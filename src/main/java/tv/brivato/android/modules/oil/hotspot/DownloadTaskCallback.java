package tv.brivato.android.modules.oil.hotspot;

import android.os.RemoteException;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ItemStatusListener;

/**
 * 子任务回调
 */
class DownloadTaskCallback implements ItemStatusListener {
    /**
     * Keeps the task in order to reach its id and its owner.
     */
    final ResourceDownloadTask task;

    DownloadTaskCallback(ResourceDownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public void onStart() {
        DebugLog.debug(HotSpotDownloader.TAG, "start task id = " + task.resourceId);
    }

    /**
     * A step report carries a failure code (20 or 21), which fails the whole run.
     */
    @Override
    public void onStep(int downStatus) {
        DebugLog.error(HotSpotDownloader.TAG, "error id = " + task.resourceId + ", errorCode = " + downStatus);
        task.owner.resultCode = 2;
    }

    @Override
    public void onSize(long nTempFileSize) {
        // The size is added to the progress total even when the item already exists.
        DebugLog.debug(HotSpotDownloader.TAG, "item exit id = " + task.resourceId + "size = " + nTempFileSize);

        task.owner.downloadedBytes += nTempFileSize;

    }

    @Override
    public void onFinish() {
        DebugLog.debug(HotSpotDownloader.TAG, "success task id = " + task.resourceId);
        // The resource id is used as both the entry id and its resource.
        OilEntry oilEntity = new OilEntry();
        oilEntity.setOilResource(task.resourceId);
        oilEntity.setId(task.resourceId);

        try {
            task.owner.downloadCallback.onEntryFinished(oilEntity);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logged; unlike onStep it does not mark the run as failed.
     */
    @Override
    public void onError(int nError) {
        DebugLog.warn(HotSpotDownloader.TAG, "warning id = " + task.resourceId + ", errorCode = " + nError);
    }

    /**
     * The status value is a byte count read since the last report, so it is added as a delta.
     */
    @Override
    public void onStatus(int nStep) {
        task.owner.downloadedBytes += nStep;
    }
}
