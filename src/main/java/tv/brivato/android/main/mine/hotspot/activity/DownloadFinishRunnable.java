/*
 * Runs on the UI thread when the download is ready. It hides the wave, stops the logo from being
 * clicked again, resets the progress ring and shows a toast.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import tv.brivato.android.components.ToastUtil;

class DownloadFinishRunnable implements Runnable {

	final HotSpotDownloadActivity activity;

	DownloadFinishRunnable(HotSpotDownloadActivity outter) {
		activity = outter;
	}

	@Override
	public void run() {
		activity.hideWave();
		activity.toggleButton.setClickable(false);
		activity.progressBar.setProgress(0);
		ToastUtil.show(activity,
				activity.getString(2131099953));
	}
}
