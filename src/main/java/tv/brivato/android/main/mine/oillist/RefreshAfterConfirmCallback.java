package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.components.popup.DialogCallback;

/**
 * On confirm, deletes the checked entries and then leaves edit mode.
 */
class RefreshAfterConfirmCallback implements DialogCallback {

	final OilEntryFragment fragment;

	RefreshAfterConfirmCallback(OilEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.deleteChecked();
		fragment.exitEditMode();
	}

	@Override
	public void onCancel() {
	}
}
