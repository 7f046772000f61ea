/*
 * Opens the image help dialog through DialogHelper when the help text in HotSpotDownloadActivity
 * is tapped.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.view.View;

import tv.brivato.android.components.popup.DialogHelper;

class HelpClickListener implements View.OnClickListener {

	final HotSpotDownloadActivity activity;

	HelpClickListener(HotSpotDownloadActivity outter) {
		activity = outter;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.showImageDialog(activity);
	}
}
