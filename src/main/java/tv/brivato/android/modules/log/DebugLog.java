/*
 * Wraps android.util.Log so every message goes out under one fixed tag, prefixed with the calling
 * thread's id and name and the caller's tag, and only while a static debug flag is on. The flag
 * starts false and is set from the manifest by loadDebugFlag, so calls made before that, or in
 * builds whose meta-data lacks a true DEBUG entry, log nothing.
 */
package tv.brivato.android.modules.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class DebugLog {

    /**
     * Shared by all callers; written only by loadDebugFlag and read without synchronization.
     */
    private static boolean debugEnabled = false;

    // Reads the boolean "DEBUG" entry from the application's manifest meta-data.
    public static void loadDebugFlag(Context ctx) {
        // A null context leaves the flag at whatever value it already had.
        if (null != ctx) {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is only printed; ai stays null and the branch below turns
                // logging off.
                e.printStackTrace();
            }
            if (null != ai && null != ai.metaData) {
                debugEnabled = ai.metaData.getBoolean("DEBUG", false);
            } else {
                debugEnabled = false;
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d("jyz", formatMessage(tag, msg));
        }
    }

    public static void debug(String tag, String msg, Throwable ex) {
        if (debugEnabled) {
            Log.d("jyz", formatMessage(tag, msg), ex);
        }
    }

    public static boolean isDebugEnabled(){
        return debugEnabled;
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e("jyz", formatMessage(tag, msg));
        }
    }

    public static void error(String tag, String msg, Throwable ex) {
        if (debugEnabled) {
            Log.e("jyz", formatMessage(tag, msg), ex);
        }
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled) {
            Log.w("jyz", formatMessage(tag, msg));
        }
    }

    public static void warn(String tag, String msg, Throwable ex) {
        if (debugEnabled) {
            Log.w("jyz", formatMessage(tag, msg), ex);
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i("jyz", formatMessage(tag, msg));
        }
    }

    public static void verbose(String tag, String msg, Throwable ex) {
        if (debugEnabled) {
            Log.v("jyz", formatMessage(tag, msg), ex);
        }
    }

    public static void verbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v("jyz", formatMessage(tag, msg));
        }
    }

    /**
     * Example: tag "Pool" and msg "start" on thread 12 named "main" give "12-main##Pool:start".
     */
    private static String formatMessage(String tag, String msg) {
        Thread thread = Thread.currentThread();
        return thread.getId() + "-" + thread.getName() + "##" + tag + ":" + msg;
    }
}
