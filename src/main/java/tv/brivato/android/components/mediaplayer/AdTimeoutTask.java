/*
 * TimerTask fired after the ad wait. If PlayADTask still shows NoResponse, it cancels the pending
 * loader and posts AdTimeoutRunnable to the activity's UI thread.
 */
package tv.brivato.android.components.mediaplayer;

import java.util.TimerTask;

import tv.brivato.android.modules.log.DebugLog;

class AdTimeoutTask extends TimerTask {

    final PlayADTask adTask;
    final boolean skipFallback;

    AdTimeoutTask(PlayADTask task, boolean skipFallback) {
        this.adTask = task;
        this.skipFallback = skipFallback;
    }

    @Override
    public void run() {
        DebugLog.debug(PlayADTask.TAG, "Get AdContent Status: " + adTask.status.toString());
        // Only NoResponse triggers the fallback. Any other status set by a loader leaves this run
        // doing nothing but logging.
        if (adTask.status == PlayADTask.ADResponseStatus.NoResponse) {
            // Make sure NoResponse.
            adTask.loadTask.cancel(true);
            adTask.activity.runOnUiThread(new AdTimeoutRunnable(this));
        }
    }
}
