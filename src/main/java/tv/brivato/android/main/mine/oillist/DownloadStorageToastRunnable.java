/*
 * Shows the not-enough-space-for-download toast, using the adapter's context reached through the
 * check runnable that posted it.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;

class DownloadStorageToastRunnable implements Runnable {

	final DownloadCheckRunnable parent;

	DownloadStorageToastRunnable(DownloadCheckRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		ToastUtil.show(parent.adapter.context, parent.adapter.context.getString(R.string.error_not_enough_space_for_download));
	}
}
