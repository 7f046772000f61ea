/*
 * Runnable that calls prepareTask on the service's oil controller before passing the given list to
 * addTasks.
 */
package tv.brivato.android.services;

import java.util.List;

class OilListTask implements Runnable {
	final RemoteServiceStub owner;
	final List list;

	OilListTask(RemoteServiceStub owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		owner.service.oilController.prepareTask();
		owner.service.oilController.addTasks(list);
	}
}
