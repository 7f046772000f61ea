/*
 * Timer job that HotSpotDownloader.startTimer schedules every second. While the owner is
 * downloading, it pushes getProgressPercent to the owner's callback; once the run ends, each tick
 * does nothing.
 */
package tv.brivato.android.modules.oil.hotspot;

import android.os.RemoteException;

import java.util.TimerTask;

/**
 * 刷新进度
 */
class ProgressTimerTask extends TimerTask {
    final HotSpotDownloader owner;

    ProgressTimerTask(HotSpotDownloader downloader) {
        this.owner = downloader;
    }

    @Override
    public void run() {
        if (owner.downloading) {
            try {
                owner.downloadCallback.onHotspotProgress(owner.getProgressPercent());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
