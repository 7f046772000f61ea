/*
 * On a logo click, reruns the server check with true, so the download starts only if the server
 * proves usable; otherwise a toast is shown.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.view.View;

class StartClickListener implements View.OnClickListener {

	final HotSpotDownloadActivity activity;

	StartClickListener(HotSpotDownloadActivity outter) {
		activity = outter;
	}

	@Override
	public void onClick(View v) {
		activity.checkServerState(true);
	}
}
