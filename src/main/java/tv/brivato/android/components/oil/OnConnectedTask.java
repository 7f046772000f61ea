package tv.brivato.android.components.oil;

import android.os.RemoteException;

import java.util.Map;

import tv.brivato.android.entities.db.Home;
import tv.brivato.android.modules.log.DebugLog;

/**
 * Runs once the service is bound: registers the observer, pulls the entries of the current run,
 * and replays a startOil that was kept while the service was down.
 */
class OnConnectedTask implements Runnable {
	final OilManager manager;

	OnConnectedTask(OilManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// The observer is registered before the pull, so updates the service sends while the
		// entries are pulled still reach the listeners.
		manager.setOilWatcher();
		try {
			manager.pullOilEntries();
		} catch (RemoteException e) {
			DebugLog.error(OilManager.TAG, "onConnected,pullOilEntries", e);
			manager.restartService();
			return;
		}
		Map<String, Home> homes = manager.homes;
		// A replay needs both. homes is only non-null after a failed StartOilTask.
		if (homes != null && manager.oilItems != null) {
			DebugLog.debug(OilManager.TAG, "onConnected,replay startOil");
			// Cleared first, so a replay that fails again keeps them through StartOilTask only.
			manager.homes = null;
			manager.startOil(manager.oilItems, homes);
		}
	}
}
