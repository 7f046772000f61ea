/*
 * Adapts a ClickCallback to View.OnClickListener by forwarding each clicked view to it;
 * PopupImageDialog attaches it to its confirm button.
 */
package tv.brivato.android.utils;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
	final PopupImageDialog dialog;
	final ClickCallback callback;
	
	DialogClickListener(PopupImageDialog dialog, ClickCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	@Override
	public void onClick(View v) {
		callback.onViewClicked(v);
	}
}
