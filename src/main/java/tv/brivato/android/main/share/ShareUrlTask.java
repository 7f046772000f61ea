package tv.brivato.android.main.share;

import android.content.Context;

/**
 * Background job for the share screen: writes the share logo to the SD card through
 * {@link ShareActivity#saveLogoToSdcard()} so the file work stays off the UI thread.
 */
class ShareUrlTask implements Runnable {

	final Context context;
	final ShareActivity activity;

	ShareUrlTask(Context context, ShareActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * The task keeps the activity reachable until run returns, even if the screen has closed.
	 */
	@Override
	public void run() {
		activity.saveLogoToSdcard();
	}
}
