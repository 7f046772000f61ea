package tv.brivato.android.components.oil;

import android.os.RemoteException;

import tv.brivato.android.modules.log.DebugLog;

/**
 * Runs on the background executor and asks the service to start the hotspot download.
 */
class HotspotDownloadTask implements Runnable {
	final OilManager manager;

	HotspotDownloadTask(OilManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			// The outcome comes back through OilObserver: clearEntries at the start, removeEntryAt
			// per percent, then setStatus.
			manager.service.startHotspot();
		} catch (RemoteException e) {
			DebugLog.error(OilManager.TAG, "startHotspot", e);
			// A failed remote call is treated as a dead service, and the request is not retried.
			manager.restartService();
		}
	}
}
