/*
 * Hides the fragment's prompt layout, but only outside edit mode; in edit mode its visibility is
 * left as it is.
 */
package tv.brivato.android.main.mine.oillist;

import android.view.View;

class HideLoadingRunnable implements Runnable {

	final OilEntryFragment fragment;

	HideLoadingRunnable(OilEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.editMode) {
			fragment.promptLayout.setVisibility(View.GONE);
		}
	}
}
