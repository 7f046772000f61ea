package tv.brivato.android.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages for the user. {@link #show} uses the app's own bottom toast
 * ({@link ToastBottom}, layout toast_bottom), {@link #showToast} a plain system toast. Both may
 * be called from any thread: off the main thread the toast is posted to it. Each kind keeps only
 * its latest toast, so a new message replaces the one on screen instead of queueing behind it.
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted toasts always run on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** The last system toast from showToast, kept so the next one or cancel can remove it. */
    private static Toast systemToast;

    /**
     * Shows the message in the app's bottom toast. Empty messages are ignored.
     */
    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context outlives the screen that asked, so a toast posted late does not
        // hold on to a finished activity.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        final String text = message;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastBottom.showAutoDismiss(appContext, text);
            }
        });
    }

    /**
     * Shows the message in a short system toast. Empty messages are ignored.
     */
    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        final String text = message;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first lets the new message replace the one on screen instead of
                // waiting behind it.
                if (systemToast != null) {
                    systemToast.cancel();
                }
                systemToast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                systemToast.show();
            }
        });
    }

    /**
     * Removes whichever toast from this class is still showing.
     */
    public static void cancel() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastBottom.closeToastIfShowing();
                if (systemToast != null) {
                    systemToast.cancel();
                    systemToast = null;
                }
            }
        });
    }

    private static void runOnMainThread(Runnable action) {
        // On the main thread the action runs at once. Otherwise it is queued, so the caller
        // returns before the toast shows. Posts keep their order, so a later cancel runs after an
        // earlier show.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN_HANDLER.post(action);
        }
    }
}
