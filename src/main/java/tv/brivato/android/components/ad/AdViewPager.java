package tv.brivato.android.components.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Ad banner pager that reports a tap (a touch released without moving past the touch slop) to its
 * single-touch listener; swipes page as in any ViewPager.
 */
public class AdViewPager extends ViewPager {

    private AdSlideListener singleTouchListener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public AdViewPager(Context context) {
        this(context, null);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled to the screen density, so a tap allows the same physical wobble on
        // every device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(AdSlideListener listener) {
        this.singleTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The down position is kept so that ACTION_UP can measure how far the finger
                // travelled.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that stayed within the slop counts as a tap; a drag just pages.
                if (singleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    singleTouchListener.onAutoScroll();
                }
                break;
        }
        // The event always reaches the pager as well, so a tap is reported and swipes still page.
        return super.onTouchEvent(ev);
    }
}
