/*
 * On click, shows the progress dialog, reloads the data, pauses playback and hides the hint
 * animation, in that order.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final PlayerOverlay parent;

	ResetClickListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.showProgressDialog();
		parent.preloadData();
		parent.pauseMedia();
		parent.hideHintAnim();
	}
}
