/*
 * HorizontalScrollView that reports a tap to an optional listener. It saves the raw x of the down
 * event, and on up counts horizontal travel under 10 pixels as a click. Every event still goes to
 * the normal scrolling code, so a tap both fires the listener and reaches HorizontalScrollView.
 */
package tv.brivato.android.main.detailpage.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import tv.brivato.android.modules.log.DebugLog;

public class ClickableHorizontalScrollView extends HorizontalScrollView {


    public ClickableHorizontalScrollView(Context context) {
        super(context);
    }

    public ClickableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClickableHorizontalScrollView(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnCustomClickListener clickListener;
    private float downX;
    private float upX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                DebugLog.verbose("ImageContainer", "action down mXDown=" + downX);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                // Only horizontal travel is measured: down at 200 and up at 206 is a click, while
                // up at 215 is not, and vertical movement is ignored.
                if (Math.abs(upX - downX) < 10) {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
                DebugLog.verbose("ImageContainer", "action up mXUp=" + upX);
                break;
        }
        return super.onTouchEvent(event);

    }

    /**
     * A null listener turns tap reporting off.
     */
    public void setOnCustomClickListener(OnCustomClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
