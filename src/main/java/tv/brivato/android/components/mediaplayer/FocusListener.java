/*
 * When a view gains focus, posts a SoftInputToggler onto the overlay's input field, so the
 * keyboard toggle runs on a later pass of the UI queue; losing focus does nothing.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.Context;
import android.view.View;

class FocusListener implements android.view.View.OnFocusChangeListener {
	final Context context;
	final PlayerOverlay player;

	FocusListener(PlayerOverlay player,Context context) {
		this.player = player;
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			player.inputEditText.post(new SoftInputToggler(this));
		}
	}
}
