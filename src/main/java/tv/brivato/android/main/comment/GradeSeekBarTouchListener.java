/*
 * Moves the grade label to follow the finger along the seek bar, keeping it within the bar's
 * width.
 */
package tv.brivato.android.main.comment;

import android.view.MotionEvent;
import android.view.View;

import tv.brivato.android.modules.log.DebugLog;

class GradeSeekBarTouchListener implements View.OnTouchListener {

	final GradeSeekBar gradeSeekBar;

	GradeSeekBarTouchListener(GradeSeekBar gradeSeekBar) {
		this.gradeSeekBar = gradeSeekBar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// X is shifted left by 50 and clamped to the range 0 to width minus 80; for example, width
		// 600 with x 700 gives 520, and x 30 gives 0.
		int left = (int) event.getX() - 50;
		DebugLog.verbose(GradeSeekBar.TAG, "left=" + left);
		if (left < 0) {
			left = 0;
		} else if (left > gradeSeekBar.seekBar.getWidth() - 80) {
			left = gradeSeekBar.seekBar.getWidth() - 80;
		}
		DebugLog.verbose(GradeSeekBar.TAG, "left111111111=" + left);
		gradeSeekBar.setGradeTextPosition(left);
		// Returning false leaves the touch for the SeekBar itself to handle.
		return false;
	}
}
