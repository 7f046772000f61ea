// Stand-in for Umeng's push SDK (not served by any registry): push stays off, no server is reached.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/** Keeps the enabled flag the app sets; no push message ever arrives. */
public class PushAgent {
    private static PushAgent instance;
    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart, enabled=" + enabled);
    }

    /**
     * Ignored, unlike Umeng's, which toggles debug logging.
     */
    public void setDebugMode(boolean debug) {
    }
}
