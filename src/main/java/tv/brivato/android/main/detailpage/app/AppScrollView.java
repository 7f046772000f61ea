/*
 * ScrollView that also closes its hosting activity on a fast rightward swipe. Each touch event
 * feeds a VelocityTracker that is created on demand and recycled when the finger lifts. Move
 * events compare the finger's raw position with the one saved on down, and check the horizontal
 * speed against fixed thresholds. All other scrolling is left to ScrollView.
 */
package tv.brivato.android.main.detailpage.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;

import tv.brivato.android.R;
import tv.brivato.android.modules.log.DebugLog;

public class AppScrollView extends ScrollView {
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;

    public AppScrollView(Context context) {
        super(context);
    }

    public AppScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called only on ACTION_UP, after trackMovement has just made sure the tracker exists.
     */
    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private void trackMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    /**
     * A unit of 1000 gives pixels per second. The absolute value drops the direction, so only the
     * distance test tells a right swipe from a left one.
     */
    private float getScrollVelocity() {
        final int pixelsPerSecond = 1000;
        velocityTracker.computeCurrentVelocity(pixelsPerSecond);

        return Math.abs(velocityTracker.getXVelocity());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugLog.verbose("AppScrollView", "onTouchEvent----wc---");
        trackMovement(event);
        boolean eventConsumed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                DebugLog.verbose("AppScrollView", "action down mXdown = " + downX + "mYDown=" + downY);
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:

                float moveX = event.getRawX();
                float moveY = event.getRawY();
                float mXDistance = moveX - downX;
                // Positive when the finger has moved up; a downward drag is negative and always
                // passes the under-100 test.
                float mYDistance = downY - moveY;
                DebugLog.verbose("AppScrollView", "mXmove = " + moveX + "mXDown = " + downX);
                float speed = getScrollVelocity();
                DebugLog.verbose("AppScrollView", "action move,distance = " + mXDistance + "speed=" + speed + "distanceY=" + mYDistance);

                // 快速右滑时关闭当前页面
                if (mXDistance > 150 && speed > 300 && mYDistance < 100) {
                    DebugLog.verbose("AppScrollView", "finish activity");
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    eventConsumed = true;
                }

                break;
        }

        // A finishing swipe returns true without passing the event on to ScrollView.
        return eventConsumed || super.onTouchEvent(event);
    }

}
