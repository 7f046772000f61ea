/*
 * Shows a full-screen tutorial overlay, inflated from a given layout, in a popup over a target
 * view's window, and closes it on a tap. One lazily created shared instance holds the popup, so
 * each show call replaces the stored popup that the tap handler later dismisses.
 */
package tv.brivato.android.main.wifi.oilList.tutorials;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tv.brivato.android.R;

import tv.brivato.android.modules.log.DebugLog;
/**
 * 教程
 */
public class DefaultTutorials implements ITutorials {
    public static final String TAG = DefaultTutorials.class.getCanonicalName();
    private PopupWindow mPopupWindow;
    private static DefaultTutorials mInstance;

    public static DefaultTutorials getInstance() {
        if (mInstance == null) {
            mInstance = new DefaultTutorials();
        }

        return mInstance;
    }

    /**
     * The tutorial appears only when the flag is true and the view has a context; otherwise
     * nothing happens.
     */
    public void show(int layoutId, View view, boolean onFouce) {
        if (view == null || view.getContext() == null) {
            return;
        }

        if (onFouce) {
            show(layoutId, view);
        }

    }

    @Override
    public void show(int layoutId, View target) {
        View mView = LayoutInflater.from(target.getContext()).inflate(layoutId, null);
        
        assert mView != null;
        // a click anywhere on the tutorial closes it
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.verbose(TAG, "click");
                // The field is read at click time, so this closes the popup created by the latest
                // show call.
                mPopupWindow.dismiss();
            }
        });

        // Matching the parent in both directions and passing true for focus lets the overlay cover
        // the window and take input while it is open.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(target.getContext().getResources().getDrawable(R.color.background_transparency));
        mPopupWindow.showAtLocation(target, Gravity.NO_GRAVITY, 0, 0);

    }

}
