/*
 * Binder returned to local clients so they can reach the PlaybackService instance directly through
 * getService.
 */
package tv.brivato.android.components.mediaplayer;

import android.os.Binder;

class PlaybackBinder extends Binder {

    final PlaybackService service;

    PlaybackBinder(PlaybackService service) {
        this.service = service;
    }

    PlaybackService getService() {
        return service;
    }
}
