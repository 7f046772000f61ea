/*
 * Copies the seek bar's progress into GradeSeekBar's grade and label, but only for changes the
 * user makes.
 */
package tv.brivato.android.main.comment;

import android.widget.SeekBar;

import tv.brivato.android.modules.log.DebugLog;

class GradeSeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

	final GradeSeekBar gradeSeekBar;

	GradeSeekBarProgressListener(GradeSeekBar gradeSeekBar) {
		this.gradeSeekBar = gradeSeekBar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Programmatic setProgress calls are ignored here, so they never overwrite grade or
		// recolour the text.
		if (fromUser) {
			DebugLog.verbose(GradeSeekBar.TAG, "user progress=" + progress);
			gradeSeekBar.grade = progress;
			gradeSeekBar.setGradeTextAndTextColor(progress);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
