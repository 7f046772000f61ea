package tv.brivato.android.components.oil;

import android.os.RemoteException;

import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.log.DebugLog;

/**
 * Runs on the background executor and hands a list of items to the service; the type of the
 * first item decides which oil controller the service uses.
 */
class StartOilItemsTask implements Runnable {
	final OilManager manager;
	final List<OilItem> items;

	StartOilItemsTask(OilManager manager, List<OilItem> items) {
		this.manager = manager;
		this.items = items;
	}

	@Override
	public void run() {
		try {
			manager.service.startOilByList(items);
		} catch (RemoteException e) {
			DebugLog.error(OilManager.TAG, "startOilByList", e);
			// Unlike StartOilTask, this keeps nothing on failure, so a list start lost to a dead
			// service is not replayed.
			manager.restartService();
		}
	}
}
