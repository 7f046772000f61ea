package tv.brivato.android.main.mine.hotspot.activity;

import android.os.AsyncTask;

import tv.brivato.android.components.ToastUtil;

class ServerStateCheckTask extends AsyncTask<Void, Void, Boolean> {

	final HotSpotDownloadActivity activity;
	
	/**
	 * Whether the check was started by a click: if so, start the download when
	 * the server is usable, or show a toast when it is not.
	 */
	private final boolean showToast;

	public ServerStateCheckTask(HotSpotDownloadActivity outter, boolean toast) {
		activity = outter;
		showToast = toast;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Runs on a background thread. onPostExecute then applies the result on the main thread.
		return activity.oilBiz.isHotSpotServerEnable();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// refresh the ssid
		activity.refreshSsid(result);
		// The button's image and clickability follow each check. Only a check started by a click
		// (showToast) can start the download or show a toast.
		if (result == true) {
			activity.toggleButton.setClickable(true);
			activity.toggleButton.setImageResource(2130837700);
			if (showToast) {
				activity.oilManager.startHotspotDownload();
			}
		} else {
			activity.toggleButton.setClickable(false);
			activity.toggleButton.setImageResource(2130837699);
			if (showToast) {
				ToastUtil
						.show(activity.getApplicationContext(),
								activity.getString(2131099945));
			}
		}
	}

}
