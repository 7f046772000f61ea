/*
 * Caps the overlay's input field at 50 characters: within the limit it shows how many remain in
 * the hint view, and past it cuts the text back, moves the cursor to the end and shows a toast.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import tv.brivato.android.components.ToastUtil;

class CharCountWatcher implements TextWatcher {
	final PlayerOverlay player;
	final Context context;
	CharCountWatcher(PlayerOverlay player,Context context) {
		this.player = player;
		this.context = context;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: 47 characters shows "3" in the hint view, and 50 shows "0".
		if (s.length() <= 50) {
			player.inputHintText.setText(50 - s.length() + "");
		} else {
			player.inputEditText.setText(s.subSequence(0, 50));
			player.inputEditText.setSelection(50);
			ToastUtil.showToast(context, context.getString(2131100681));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
