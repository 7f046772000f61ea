/*
 * When the input dialog is cancelled, clears inputDialogShowing before calling dismissInputDialog,
 * then logs the cancel.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.DialogInterface;

import tv.brivato.android.modules.log.DebugLog;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final PlayerOverlay parent;

	DialogCancelListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.inputDialogShowing = false;
		parent.dismissInputDialog();
		DebugLog.error("Cancel", "per=");
	}
}
