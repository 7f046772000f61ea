/*
 * Routes taps on the album screen's action button: in shopping mode it opens the ad page,
 * otherwise it saves the current image.
 */
package tv.brivato.android.main.detailpage.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ImageAlbumDetailActivity activity;

	ActionClickListener(ImageAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isShopping){
			activity.openAdDetail();
		}else{
			activity.saveImageToAlbum();
		}
	}
}
