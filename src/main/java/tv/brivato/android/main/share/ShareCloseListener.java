/*
 * Click handler for the close button; it finishes the given ShareActivity without sharing.
 */
package tv.brivato.android.main.share;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {

	final ShareActivity activity;
	ShareCloseListener(ShareActivity activity) {
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
