/*
 * Any click it receives closes the episode popup.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {
	final PlayerOverlay parent;

	PlayerClickListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.dismissEpisodePopup();
	}
}
