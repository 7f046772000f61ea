/*
 * Posted from onProgress so the ring and the percent text change on the UI thread. For example,
 * progress 42 sets the ring to 42 and the text to "42%".
 */
package tv.brivato.android.main.mine.hotspot.activity;

class DownloadProgressRunnable implements Runnable {

	final HotSpotDownloadActivity activity;

	final int progress;
	
	DownloadProgressRunnable(HotSpotDownloadActivity outter, int p) {
		activity = outter;
		progress = p;
	}
	
	@Override
	public void run() {

		// show progress
		activity.progressBar.setProgress(progress);
		activity.percentText.setText(progress + "%");

	}
}
