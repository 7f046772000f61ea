/*
 * On a click of the info button, shows a toast and reruns the server check with false, so no
 * download is started from here.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.view.View;

import tv.brivato.android.components.ToastUtil;

class CancelClickListener implements View.OnClickListener {

	final HotSpotDownloadActivity activity;

	CancelClickListener(HotSpotDownloadActivity outter) {
		activity = outter;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.show(activity,
				activity.getString(2131099950));
		activity.checkServerState(false);
	}
}
