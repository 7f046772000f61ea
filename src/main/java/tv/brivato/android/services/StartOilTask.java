/*
 * Runnable that prepares the service's oil controller and then adds the given OilItem array, the
 * same two steps as the recommend task.
 */
package tv.brivato.android.services;

import tv.brivato.android.entities.oil.aidl.OilItem;

class StartOilTask implements Runnable {
	final RemoteServiceStub owner;
	final OilItem[] items;

	StartOilTask(RemoteServiceStub owner, OilItem[] items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void run() {
		owner.service.oilController.prepareTask();
		owner.service.oilController.addTaskArray(items);
	}
}
