/*
 * Opens the parent's input dialog, passing the parent's own context.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final PlayerOverlay parent;

	MenuClickListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.showInputDialog(parent.context);
	}
}
