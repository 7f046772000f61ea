package tv.brivato.android.components.oil;

import android.os.RemoteException;

import java.util.Map;

import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.log.DebugLog;

/**
 * Runs on the background executor and sends the items with their homes to the service. On a
 * failed call the homes are kept on the manager, so OnConnectedTask replays the start once the
 * restarted service connects.
 */
class StartOilTask implements Runnable {
	final OilManager manager;
	final OilItem[] items;
	final Map<String, Home> homes;

	StartOilTask(OilManager manager, OilItem[] items, Map<String, Home> homes) {
		this.manager = manager;
		this.items = items;
		this.homes = homes;
	}

	@Override
	public void run() {
		try {
			manager.service.startOil(items, homes);
		} catch (RemoteException e) {
			DebugLog.error(OilManager.TAG, "startOil", e);
			// Set before the restart so OnConnectedTask finds it. The items are not kept here; the
			// replay uses manager.oilItems.
			manager.homes = homes;
			manager.restartService();
		}
	}
}
