/*
 * Makes the fragment's prompt layout visible, but only outside edit mode; in edit mode it stays as
 * it is.
 */
package tv.brivato.android.main.mine.oillist;

import android.view.View;

class ShowLoadingRunnable implements Runnable {

	final OilEntryFragment fragment;

	ShowLoadingRunnable(OilEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.editMode) {
			fragment.promptLayout.setVisibility(View.VISIBLE);
		}
	}
}
