/*
 * Gesture listener that forwards confirmed single taps and double taps to the controller's
 * eventHandler, then returns the base SimpleOnGestureListener result for each.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PlayerController controller;

    PlayerGestureListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        controller.eventHandler.onDoubleTap(e);
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // onSingleTapConfirmed fires only after the detector rules out a double tap, so a double
        // tap does not also reach onSingleTap.
        controller.eventHandler.onSingleTap(e);
        return super.onSingleTapConfirmed(e);
    }
}
