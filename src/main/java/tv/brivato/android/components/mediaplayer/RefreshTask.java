/*
 * Each time the timer fires, asks the parent to post a UI update.
 */
package tv.brivato.android.components.mediaplayer;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	final PlayerOverlay parent;

	RefreshTask(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.postUiUpdate();
	}
}
