/*
 * Tracks whether the player's surface exists. Creation marks it available and starts
 * preparePlayback unless the controller is released; destruction marks it unavailable.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.SurfaceHolder;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {

    final PlayerController controller;

    PlayerSurfaceCallback(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // After release, a newly created surface is ignored, so playback is not prepared again.
        if (!controller.released) {
            controller.surfaceAvailable = true;
            controller.preparePlayback();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        controller.surfaceAvailable = false;
    }

}
