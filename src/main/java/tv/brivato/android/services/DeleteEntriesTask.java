/*
 * Deletes a batch of resources by id on a background thread. An id the current controller is still
 * downloading and manages to stop is skipped; every other id is removed through OilBiz and
 * reported to the service's callback as an entry whose id and resource id are both that id.
 */
package tv.brivato.android.services;

import android.os.RemoteException;

import java.util.List;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.oil.aidl.OilEntry;

class DeleteEntriesTask implements Runnable {
	final RemoteServiceStub owner;
	final List list;

	DeleteEntriesTask(RemoteServiceStub owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		OilBiz oilBiz = OilBiz.getInstance(owner.service);
		for (String id : (List<String>) list) {
			if (owner.service.oilController != null
					&& owner.service.oilController.isOilingResource(id)
					&& owner.service.oilController.stopOilItem(id)) {
				// 下载中: stopped, its download deletes and reports it when it stops
				continue;
			}
			oilBiz.deleteResource2(id);
			OilEntry entry = new OilEntry();
			entry.setId(id);
			entry.setResourceId(id);
			try {
				owner.service.callback.onEntryDeleted(entry);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
