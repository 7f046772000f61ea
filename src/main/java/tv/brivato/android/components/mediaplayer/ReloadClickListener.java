/*
 * On click, hides the player controls first and then runs the parent's next action.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final PlayerOverlay parent;

	ReloadClickListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.hideControls();
		parent.handleNextAction();
	}
}
