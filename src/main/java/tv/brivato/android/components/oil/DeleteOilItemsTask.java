package tv.brivato.android.components.oil;

import android.os.RemoteException;

import java.util.List;

import tv.brivato.android.modules.log.DebugLog;

/**
 * Runs on the background executor and asks the service to delete the resources with these ids;
 * ids downloading in the current run are stopped and deleted when their download stops.
 */
class DeleteOilItemsTask implements Runnable {
	final OilManager manager;
	final List<String> ids;

	DeleteOilItemsTask(OilManager manager, List<String> ids) {
		this.manager = manager;
		this.ids = ids;
	}

	@Override
	public void run() {
		try {
			manager.service.deleteEntries(ids);
		} catch (RemoteException e) {
			DebugLog.error(OilManager.TAG, "deleteOilItems", e);
			// Nothing keeps these ids, so the delete is not sent again on reconnect; only
			// StartOilTask leaves its request for OnConnectedTask to replay.
			manager.restartService();
		}
	}
}
