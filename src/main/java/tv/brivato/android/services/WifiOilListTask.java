/*
 * Runnable that prepares the service's oil controller, then adds the given task list through
 * addTasks.
 */
package tv.brivato.android.services;

import java.util.List;

class WifiOilListTask implements Runnable {
	final RemoteServiceStub owner;
	final List list;

	WifiOilListTask(RemoteServiceStub owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		owner.service.oilController.prepareTask();
		// start
		owner.service.oilController.addTasks(list);
	}
}
