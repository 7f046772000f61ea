/*
 * Closes the album screen when its back button is tapped, by finishing ImageAlbumDetailActivity.
 */
package tv.brivato.android.main.detailpage.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ImageAlbumDetailActivity activity;

	BackClickListener(ImageAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
