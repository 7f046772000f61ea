/*
 * Shows a short text message near the bottom of the screen, either as a system Toast with a custom
 * layout or as a PopupWindow built from one of two layouts. The last Toast, and the last popup
 * from showAutoDismissPopupwindow, showCommon or showNoTouch, are kept in static fields, so each
 * new call replaces the stored reference and closeIfShowing can reach only the newest popup.
 * noTouchFlag records that this popup came from showNoTouch, and closeNoTouch checks it before
 * closing. The timed variants post a Runnable on a Handler after DELAY and remove it again when
 * the popup is dismissed some other way.
 */
package tv.brivato.android.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import tv.brivato.android.R;

/**
 * 弹出吐司View
 *
 */
public class ToastBottom {
    /**
     * Last Toast from showAutoDismiss; it is cancelled before the next one is built.
     */
    private static Toast mToast;
    /**
     * Newest popup from showAutoDismissPopupwindow, showCommon or showNoTouch. showDealBack keeps
     * its popup in a local and never sets this field.
     */
    private static PopupWindow popupWindow;
    /**
     * Set by showNoTouch and cleared by closeIfShowing, but only when that call finds a showing
     * popup and dismisses it.
     */
    private static boolean noTouchFlag = false;
    /**
     * Milliseconds before a timed popup closes itself.
     */
    private static final int DELAY = 2000;

    public static void showAutoDismiss(Context context, String text) {
        // Cancelling first means a new message replaces the visible one instead of waiting in the
        // toast queue behind it.
        closeToastIfShowing();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_bottom, null);
        TextView btn = (TextView) layout.findViewById(R.id.toast_text);
        btn.setText(text);

        mToast = new Toast(context);
        // The y offset of 200 lifts the toast above the bottom edge; the popup variant uses the
        // same offset.
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 200);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layout);

        mToast.show();
    }

    public static void closeToastIfShowing() {
        // Does nothing until showAutoDismiss has run once, because mToast starts out null.
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public static PopupWindow showAutoDismissPopupwindow(Context context, String text) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_bottom, null);
        // The last constructor argument makes the popup non-focusable, so keys and touches keep
        // going to the window beneath it while the message shows.
        popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);

        TextView text2 = (TextView) layout.findViewById(R.id.toast_text);
        text2.setText(text);

        popupWindow.setFocusable(false);
        // Holds its own popup, so a newer popup shown within DELAY is left alone.
        final PopupWindow own = popupWindow;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (own.isShowing()) {
                    own.dismiss();
                }
            }
        };
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the main thread.
        final Handler handler = new Handler();
        // Removing the callback on dismiss stops the delayed Runnable from running after the popup
        // has already been closed by closeIfShowing or by the caller.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(r);
            }
        });
        popupWindow.setAnimationStyle(R.style.app_toast_anim);
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 200);
        handler.postDelayed(r, DELAY);

        // The caller gets the popup back so it can dismiss it before DELAY runs out.
        return popupWindow;
    }

    /**
     * 点击外部可关闭
     */
      public static void showCommon(Context context, String text) {
          // There is no timer here: the popup stays up until the user touches outside it or
          // closeIfShowing is called.
          LayoutInflater inflater = LayoutInflater.from(context);
          View layout = inflater.inflate(R.layout.view_base_activity_toast, null);
          popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
          TextView btn = (TextView) layout.findViewById(R.id.toast_text);
          btn.setText(text);
          // A background drawable lets the popup receive touches outside its bounds, which
          // setOutsideTouchable needs in order to dismiss it.
          popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
          popupWindow.setOutsideTouchable(true);
          popupWindow.setFocusable(true);
          popupWindow.setAnimationStyle(R.style.app_toast_anim);
          popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
      }


    /**
     * 设置不可点击
     */
    public static void showNoTouch(Context context, String text) {
        // Closes the popup from an earlier showNoTouch first, so at most one such popup is
        // tracked.
        closeNoTouch();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_base_activity_toast, null);
        popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        TextView btn = (TextView) layout.findViewById(R.id.toast_text);
        btn.setText(text);
        // It has no background and no outside-touch dismissal, so only closeIfShowing or
        // closeNoTouch closes it.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.app_toast_anim);
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        noTouchFlag = true;


    }

    /**
     * activtiy 跳转中#返回键
     */
    @Deprecated
    public static void showDealBack(Context context, String text) {
        // The popup lives only in this call, so the back key or the DELAY timer are the only
        // things that close it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_base_activity_toast, null);
        final PopupWindow pop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        TextView btn = (TextView) layout.findViewById(R.id.toast_text);
        btn.setText(text);
        pop.setFocusable(true);
        // The layout must be focusable in touch mode, or the OnKeyListener below never gets the
        // back key.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pop.dismiss();
                    // Returning true consumes the back key, so the activity underneath does not
                    // handle it as well.
                    return true;
                }
                return false;
            }
        });
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        };
        final Handler handler = new Handler();
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(r);
            }
        });
        pop.setAnimationStyle(R.style.app_toast_anim);
        pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        handler.postDelayed(r, DELAY);

    }

    public static boolean closeIfShowing() {
        // Returns true only when the stored popup was showing and got dismissed; in every other
        // case noTouchFlag stays as it was.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                noTouchFlag = false;
                return true;
            }
            return false;
        }
        return false;
    }


    /**
     * 关闭不可点击
     */
    public static boolean closeNoTouch() {
        // Returns true whenever the flag is set, even if closeIfShowing found nothing showing to
        // close.
        if (noTouchFlag) {
            closeIfShowing();
            return true;
        }
        return false;
    }


}
