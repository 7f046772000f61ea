/*
 * Closes the image-text screen when its back button is tapped, by finishing
 * ImageTextDetailActivity.
 */
package tv.brivato.android.main.detailpage.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ImageTextDetailActivity activity;

	CloseClickListener(ImageTextDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
