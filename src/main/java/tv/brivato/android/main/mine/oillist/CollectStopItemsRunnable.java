/*
 * Starts each list entry with status 3 that has a database record, in sorted key order, while its
 * remaining bytes still fit into the free space minus the reserve. Each started entry is marked
 * waiting, and a list refresh is posted through the fragment's handler.
 */
package tv.brivato.android.main.mine.oillist;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;

class CollectStopItemsRunnable implements Runnable {
	// space kept free on the volume: 300 MB
	private static final long THRESHOLD = 300L << 20;
	final OilEntryFragment fragment;

	CollectStopItemsRunnable(OilEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		boolean usePhone = GlobalConfig.getInstance(fragment.getActivity()).getBoolean("phone_storage", false);


		// Budget example: 1,073,741,824 free bytes minus 314,572,800 leaves 759,169,024; if free
		// space is below the reserve, the budget is negative.
		long freeSpace = StorageManager.getInstance().getFreeSpace(StorageManager.VolumeOpt.WRITE, usePhone) - THRESHOLD;
		OilBiz oilBiz = OilBiz.getInstance(fragment.getActivity());
		List<OilItem> items = new ArrayList<OilItem>();
		for (String id : fragment.sortedKeys) {
			OilEntry entry = fragment.entriesByKey.get(id);
			// A non-downloadable entry posts a network message and is skipped, and the loop goes
			// on to the next key.
			if (!entry.isDownloadable()) {
				fragment.handler.post(new NetworkErrorToastRunnable(this));
				continue;
			}
			if (entry.getStatus() != 3) {
				continue;
			}
			OilData oilData = oilBiz.queryOilDataById(id);
			if (oilData == null) {
				continue;
			}
			// Remaining bytes are the total size minus the size already held. The first item that
			// does not fit posts a storage message and ends the loop, so later items are not
			// tried.
			if (freeSpace < oilData.getTotalSize() - oilData.getHasOilSize()) {
				fragment.handler.post(new StorageFullToastRunnable(this));
				break;
			}
			freeSpace -= oilData.getTotalSize() - oilData.getHasOilSize();
			items.add(new OilItem(oilData));
			// Waiting status 1 makes the adapter show the add-to-download text for this row.
			entry.setWaitingStatus(1);
		}
		// Called even when no item qualified, in which case the list is empty.
		fragment.oilManager.startOilItems(items);
		fragment.handler.post(new RefreshListRunnable(this));
	}
}
