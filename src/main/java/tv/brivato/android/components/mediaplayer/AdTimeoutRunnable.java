/*
 * UI-thread step of the ad timeout. It ends the ad phase through onAdComplete unless the timeout
 * task was built with skipFallback.
 */
package tv.brivato.android.components.mediaplayer;

class AdTimeoutRunnable implements Runnable {

    final AdTimeoutTask timeoutTask;

    AdTimeoutRunnable(AdTimeoutTask timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void run() {
        if (!timeoutTask.skipFallback) {
            timeoutTask.adTask.onAdComplete();
        }
    }
}
