/*
 * Dialog callback whose confirm button runs the fragment's pending task; cancel does nothing.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.components.popup.DialogCallback;

class FragmentRefreshCallback implements DialogCallback {

	final OilEntryFragment fragment;

	FragmentRefreshCallback(OilEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.startPendingTask();
	}

	@Override
	public void onCancel() {
	}
}
