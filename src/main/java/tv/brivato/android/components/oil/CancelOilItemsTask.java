/*
 * Sends a cancel for the given ids to the oil service on a background thread; if the binder call
 * fails, the manager restarts its service.
 */
package tv.brivato.android.components.oil;

import android.os.RemoteException;

import java.util.List;

import tv.brivato.android.modules.log.DebugLog;

/**
 * Runs on the background executor and passes the ids to the service's pauseEntries, which pauses
 * the ids in the current run; for every id outside it or paused while waiting the service reports
 * the stored entry back through the observer, so the UI drops its waiting label.
 */
class CancelOilItemsTask implements Runnable {
	final OilManager manager;
	final List<String> ids;

	CancelOilItemsTask(OilManager manager, List<String> ids) {
		this.manager = manager;
		this.ids = ids;
	}

	@Override
	public void run() {
		try {
			manager.service.pauseEntries(ids);
		} catch (RemoteException e) {
			DebugLog.error(OilManager.TAG, "cancelOilItems", e);
			// The ids are not sent again after the restart, so a cancel that hits a dead binder is
			// dropped.
			manager.restartService();
		}
	}
}
