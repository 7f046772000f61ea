/*
 * One tick of the service's progress timer. While timerRunning is set, it reports the player's
 * current position with message code 17 and schedules the next tick, so clearing the flag stops
 * the loop.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.modules.log.DebugLog;

class PlaybackTimerRunnable implements Runnable {

    final PlaybackService service;

    PlaybackTimerRunnable(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.timerRunning) {
            DebugLog.debug(PlaybackService.TAG, "timerChanged");
            // Update current progress.
            service.handler.dispatchMessage(service.handler.obtainMessage(17, service.player.getCurrentPosition(), 0));
            // Start next tick.
            service.scheduleTimer();
        }
    }

}
