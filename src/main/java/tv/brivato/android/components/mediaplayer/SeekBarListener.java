/*
 * Ties the seek bar to playback: the time label follows every progress change, seekingByUser stays
 * true while a drag lasts so VisibilityTimerTask keeps the controls up, and releasing the thumb
 * seeks and re-arms the hide delay.
 */
package tv.brivato.android.components.mediaplayer;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerOverlay parent;

	SeekBarListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onProgressChanged(android.widget.SeekBar seekBar,
			int progress, boolean fromUser) {
		// Runs for programmatic progress updates too, not only for drags.
		parent.currentTimeText.setText(parent.formatTime(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		parent.seekingByUser = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		parent.seekingByUser = false;
		parent.seekToPosition(seekBar.getProgress());
		parent.showControlsAfter(parent.controlsHideDelay);
	}
}
