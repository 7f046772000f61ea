package tv.brivato.android.main.detailpage.photoView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import tv.brivato.android.modules.log.DebugLog;

/**
 * ViewPager for the photo album that swallows the IllegalArgumentException
 * ("pointerIndex out of range") the support ViewPager throws on some multi-touch
 * gestures while a child photo is being zoomed.
 */
public class HackyViewPager extends ViewPager {

	private static final String TAG = "HackyViewPager";

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			DebugLog.warn(TAG, "onInterceptTouchEvent: " + e.getMessage());
			// Returning false leaves the event with the child, so the zoomed photo keeps the
			// gesture.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			DebugLog.warn(TAG, "onTouchEvent: " + e.getMessage());
			// Returning false reports the event as unhandled; the bad gesture is dropped rather
			// than crashing.
			return false;
		}
	}
}
