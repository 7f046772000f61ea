/*
 * Shows a confirm popup with the prompt, cancel and alert strings. It passes itself to the
 * callback, so confirming can reach the checked entry and its database record.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.R;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.db.OilData;

class MobileConfirmDialogRunnable implements Runnable {

	final DownloadCheckRunnable parent;

	final OilData data;

	MobileConfirmDialogRunnable(DownloadCheckRunnable parent, OilData data) {
		this.parent = parent;
		this.data = data;
	}

	@Override
	public void run() {
		DialogHelper.showPopupConfirm(parent.adapter.fragment.getActivity(), R.string.prompt, R.string.cancel, R.string.alert,
				new MobileConfirmCallback(this));
	}
}
