/*
 * Handles the mobile-network confirm dialog. Confirming starts the one item built from the dialog
 * runnable's data, marks its entry waiting and refreshes the list; cancel leaves everything
 * untouched.
 */
package tv.brivato.android.main.mine.oillist;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.entities.oil.aidl.OilItem;

class MobileConfirmCallback implements DialogCallback {

	final MobileConfirmDialogRunnable parent;

	MobileConfirmCallback(MobileConfirmDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		OilManager oilManager = OilManager.getInstance(parent.parent.adapter.context);
		List<OilItem> list = new ArrayList<>();
		list.add(new OilItem(parent.data));
		oilManager.startOilItems(list);
		// parent.parent is the DownloadCheckRunnable that holds the adapter and the entry.
		parent.parent.entry.setWaitingStatus(1);
		parent.parent.adapter.fragment.refreshList();
	}

	@Override
	public void onCancel() {
	}
}
