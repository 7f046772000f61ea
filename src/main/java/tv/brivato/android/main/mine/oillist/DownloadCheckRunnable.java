/*
 * Checks storage and network for a single entry, then posts one of three follow-ups to the
 * fragment's handler: a not-enough-space toast, a mobile-network confirm dialog, or the step that
 * adds the item.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

class DownloadCheckRunnable implements Runnable {
	// space kept free on the volume: 300 MB
	private static final long THRESHOLD = 300L << 20;

	final OilEntryAdapter adapter;

	final OilEntry entry;

	DownloadCheckRunnable(OilEntryAdapter adapter, OilEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void run() {
		boolean usePhone = GlobalConfig.getInstance(adapter.context).getBoolean("phone_storage", false);
		// Same reserve rule as the bulk start: free bytes on the write volume minus 314,572,800.
		long freeSpace = StorageManager.getInstance().getFreeSpace(StorageManager.VolumeOpt.WRITE, usePhone) - THRESHOLD;

		OilBiz oilBiz = OilBiz.getInstance(adapter.context);
		OilData oilData = oilBiz.queryOilDataById(entry.getId());
		// If the entry id has no database record, nothing happens and no message is shown.
		if (oilData != null) {
			if (freeSpace < oilData.getTotalSize() - oilData.getHasOilSize()) {
				adapter.fragment.handler.post(new DownloadStorageToastRunnable(this));
			} else {
				// On a mobile connection the user must confirm before the item is started.
				if (NetworkUtils.getCurrentType() == NetworkType.MOBILE) {
					adapter.fragment.handler.post(new MobileConfirmDialogRunnable(this, oilData));
				} else {
					adapter.fragment.handler.post(new AddOilItemRunnable(this, oilData));
				}
			}
		}
	}
}
