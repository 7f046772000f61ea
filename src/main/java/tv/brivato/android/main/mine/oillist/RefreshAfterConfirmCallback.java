package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.components.popup.DialogCallback;

/**
 * On confirm, pauses the selected entries and then leaves edit mode.
 */
class RefreshAfterConfirmCallback implements DialogCallback {

	final OilEntryFragment fragment;

	RefreshAfterConfirmCallback(OilEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.pauseSelected();
		fragment.exitEditMode();
	}

	@Override
	public void onCancel() {
	}
}
