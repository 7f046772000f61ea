/*
 * Computes storage figures for MineFragment and hands them to its handler. The largest file size
 * becomes the used segment, and the usable space left after a reserve becomes the free segment.
 * Both items are written to the fragment before message 0 is sent, so MineHandler reads them
 * complete.
 */
package tv.brivato.android.main.mine;

import tv.brivato.android.R;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;

class StorageProgressTask implements Runnable {

	StorageProgressTask(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		long maxFileSize = 0L;
		StorageManager sm = StorageManager.getInstance();
		// The phone_storage flag, which AdvancedSettingActivity stores, selects which volumes are
		// counted.
		boolean mounted = GlobalConfig.getInstance(fragment.hostContext).getBoolean(
				"phone_storage",
				false
		);
		// reserve 300MB
		long avail = sm.getCombinedUsableSpace(StorageManager.VolumeOpt.WRITE, mounted) - 30l * 10 * 1024 * 1024;
		if (avail > 0) {
			long maxSize = sm.getMaxFileSize(StorageManager.VolumeOpt.WRITE, mounted);
			if (maxSize >= 0) {
				maxFileSize = maxSize;
			}
		} else {
			// When the reserve uses up all the space, free is set to 1 so the segment stays
			// positive; for example, 200 MB usable minus 314,572,800 bytes is negative and becomes
			// 1.
			avail = 1;
			maxFileSize = sm.getMaxFileSize(StorageManager.VolumeOpt.WRITE, mounted);
		}
		DebugLog.debug("MineFragment", "updateProgress:" + maxFileSize + "," + avail);

		fragment.usedStorageItem = new ProgressItem();
		fragment.usedStorageItem.value = (float) maxFileSize;
		fragment.usedStorageItem.resId = R.color.storage_used;

		fragment.freeStorageItem = new ProgressItem();
		fragment.freeStorageItem.value = (float) avail;
		fragment.freeStorageItem.resId = R.color.storage_free;

		fragment.handler.sendEmptyMessage(0);
	}

	final MineFragment fragment;
}
