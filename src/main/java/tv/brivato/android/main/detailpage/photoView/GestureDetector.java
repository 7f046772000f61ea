/*
 * Consumes touch events, reports whether a scale or drag is underway, and forwards gestures to a
 * listener.
 */
package tv.brivato.android.main.detailpage.photoView;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);
	public boolean isScaling();
	public boolean isDragging();

	public void setOnGestureListener(OnGestureListener listener);
	
}
