/*
 * Reports a batch of entries as paused, off the calling binder thread. An id still downloading on
 * the current controller is passed to pauseOilItem and skipped when that succeeds; for every other
 * id the stored OilData is looked up and sent to the handler captured when the task was built.
 */
package tv.brivato.android.services;

import android.os.RemoteException;

import java.util.List;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.OilEntry;

class NotifyEntriesTask implements Runnable {
	final RemoteServiceStub owner;
	final List list;
	final IOilHandler callback;

	NotifyEntriesTask(RemoteServiceStub owner, List list, IOilHandler callback) {
		this.owner = owner;
		this.list = list;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		OilBiz oilBiz = OilBiz.getInstance(owner.service);
		for (String id : (List<String>) list) {
			if (owner.service.oilController != null
					&& owner.service.oilController.isOilingResource(id)
					&& owner.service.oilController.pauseOilItem(id)) {
				// in oil list and downloading: paused, its download reports it when it stops
				continue;
			}

			OilData oilData = oilBiz.queryOilDataById(id);
			// Ids with no stored record are skipped without any callback.
			if (oilData != null) {
				try {
					callback.onEntryPaused(new OilEntry(oilData));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
