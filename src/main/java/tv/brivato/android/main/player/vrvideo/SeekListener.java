/*
 * Records where the user drags the seek bar and seeks there on release, stopping the progress loop
 * meanwhile so its updates don't move the bar back; onSeekComplete restarts it. Both steps act
 * only while playing.
 */
package tv.brivato.android.main.player.vrvideo;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final BFWCVRVideoActivity activity;
	int seekPosition;
	SeekListener(BFWCVRVideoActivity activity) {
		this.activity = activity;
		seekPosition = 0;
	}
	public void onProgressChanged(SeekBar seek, int position,
			boolean fromUser) {
		if (fromUser) {
			if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
				activity.progressRunning = 0;
				activity.progressThread = null;
				seekPosition = position;
			}
		}
	}

	public void onStartTrackingTouch(SeekBar seek) {}

	public void onStopTrackingTouch(SeekBar seek) {
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.seekTo(seekPosition);
		}
	}

}
