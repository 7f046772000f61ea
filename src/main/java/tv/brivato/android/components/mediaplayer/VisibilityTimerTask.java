/*
 * When the timer fires during a seek-bar drag it calls showControlsAfter again with the same
 * value; otherwise it posts GONE for the controls.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import java.util.TimerTask;

class VisibilityTimerTask extends TimerTask {
	final PlayerOverlay parent;
	final int value;

	VisibilityTimerTask(final PlayerOverlay parent, final int value) {
		this.parent = parent;
		this.value = value;
	}

	@Override
	public void run() {
		if (parent.seekingByUser) {
			parent.showControlsAfter(value);
		} else {
			parent.postSetControlsVisibility(View.GONE);
		}
	}
}
