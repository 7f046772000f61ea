/*
 * Toggles the soft keyboard with SHOW_IMPLICIT and HIDE_NOT_ALWAYS, then sleeps 100 ms on the
 * running thread, ignoring any interruption.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {
	final PlayerOverlay parent;

	ShowInputRunnable(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) parent.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
	}
}
