/*
 * Message handler for PlayerController, held through WeakHandler. Message 5 re-applies the screen
 * orientation unless the lock checkbox is checked. Message 24 carries new video dimensions in arg1
 * and arg2 and triggers updateVideoSize. Every other message goes to the controller's
 * eventHandler.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.WeakHandler;

public class PlayerHandler extends WeakHandler<PlayerController> {

    final PlayerController controller;

    /**
     * The reference argument is stored as the controller field. The controller argument is what
     * WeakHandler holds and later passes to onMessage as reference.
     */
    public PlayerHandler(PlayerController reference, PlayerController controller) {
        super(controller);
        this.controller = reference;
    }

    @Override
    protected void onMessage(PlayerController reference, Message msg) {
        if (msg.what == 5) {
            if (controller.lockCheckBox.isChecked()) {
                DebugLog.verbose(reference.tag, "is Locked : true");
            } else {
                // Known readings map directly: 0 and 2 switch to portrait, 1 and 3 to landscape,
                // and any other value changes nothing.
                int current = reference.currentOrientation;
                int last = reference.lastOrientation;
                DebugLog.verbose(reference.tag, "PlayerHandler,handleMessage,current=" + current + ",last=" + last);
                // When the reading is unknown, a last reading of 1 or 3 still means landscape.
                // Otherwise the display's current rotation decides: 90 or 270 degrees gives
                // landscape, 0 or 180 gives portrait.
                if (current == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    if (last == 1 || last == 3) {
                        reference.switchToLandscape();
                    } else {
                        // Without a context the rotation cannot be read, so the orientation is
                        // left unchanged.
                        if (reference.context != null) {
                            WindowManager wm = (WindowManager) reference.context.getSystemService(Context.WINDOW_SERVICE);
                            int rotation = wm.getDefaultDisplay().getRotation();
                            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                                DebugLog.verbose(reference.tag, "adjustOriention,Surface.ROTATION_90 || Surface.ROTATION_270");
                                reference.switchToLandscape();
                            } else if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                                DebugLog.verbose(reference.tag, "adjustOriention,Surface.ROTATION_0 || Surface.ROTATION_180");
                                reference.switchToPortrait();
                            }
                        }
                    }
                } else if (current == 0) {
                    reference.switchToPortrait();
                } else if (current == 1) {
                    reference.switchToLandscape();
                } else if (current == 2) {
                    reference.switchToPortrait();
                } else if (current == 3) {
                    reference.switchToLandscape();
                }
            }
        } else if (msg.what == 24) {
            // Example: arg1 1280 and arg2 720 store a 1280x720 size before updateVideoSize runs
            // with it.
            controller.videoWidth = msg.arg1;
            controller.videoHeight = msg.arg2;
            controller.updateVideoSize();
        } else {
            // Handle event customly.
            controller.eventHandler.handleMessage(msg);
        }
    }

}
