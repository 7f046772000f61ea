/*
 * Runs on the UI thread after a download error, restarting the wave and making the logo clickable
 * again.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import tv.brivato.android.components.ToastUtil;

class DownloadFailRunnable implements Runnable {

	final HotSpotDownloadActivity activity;

	final int code;

	DownloadFailRunnable(HotSpotDownloadActivity outter, int ecode) {
		activity = outter;
		code = ecode;
	}

	@Override
	public void run() {
		activity.showWave();
		activity.toggleButton.setClickable(true);
		// check error code
		switch (code) {
		// Codes 1 and 2 each show their own message; any other code shows no toast.
		case 1:
			ToastUtil.show(activity,
					activity.getString(2131099951));
			break;
		case 2:
			ToastUtil.show(activity,
					activity.getString(2131099952));
			break;
		default:
			break;
		}
	}
}
