/*
 * Background job for OilManager.recommendOil that sends the manager's current oilItems to the
 * service's recommend-start call and, on RemoteException, logs and restarts the service.
 */
package tv.brivato.android.components.oil;

import android.os.RemoteException;

import tv.brivato.android.modules.log.DebugLog;

class RecommendOilTask implements Runnable {
	final OilManager manager;

	RecommendOilTask(OilManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			manager.service.startOilByRecommend(manager.oilItems);
		} catch (RemoteException e) {
			DebugLog.error(OilManager.TAG, "startOilByRecommend", e);
			manager.restartService();
		}
	}
}
