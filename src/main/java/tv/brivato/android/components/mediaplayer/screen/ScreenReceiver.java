/*
 * Broadcast receiver that logs every action it receives and maps the screen-on, screen-off and
 * user-present system broadcasts to the matching ScreenListener callback. When no listener has
 * been set, those broadcasts are only logged. Any other action is also only logged.
 */
package tv.brivato.android.components.mediaplayer.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.brivato.android.modules.log.DebugLog;

public class ScreenReceiver extends BroadcastReceiver {
    private final String TAG = "ScreenBroadcastReceiver";
    /**
     * Replaced on each setListener call, so only the most recently set listener is notified.
     */
    private ScreenListener listener;

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug(TAG, "ScreenBroadcastReceiver,onReceive,action=" + action);
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (listener != null) {
                listener.onScreenOn();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (listener != null) {
                listener.onScreenOff();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (listener != null) {
                listener.onUserPresent();
            }
        }
    }
}
