package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.utils.ClickCallback;

/**
 * Any click dismisses the dialog.
 */
class ViewClickListener implements ClickCallback {
	final PlayerOverlay parent;

	ViewClickListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onViewClicked(View v) {
		parent.dismissDialog();
	}
}
