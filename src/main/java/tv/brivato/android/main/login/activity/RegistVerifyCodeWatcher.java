/*
 * Copies the verification screen's code field, trimmed, into the activity's savedCode after each
 * edit, then asks it to restyle the submit button from savedPhone and savedCode.
 */
package tv.brivato.android.main.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed verification code in savedCode and restyles the submit button.
 */
class RegistVerifyCodeWatcher implements TextWatcher {

	final RegistVerifyActivity activity;

	RegistVerifyCodeWatcher(RegistVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so surrounding spaces never count toward enabling submit.
		activity.savedCode = s.toString().trim();
		// Both fields are passed because the button depends on the pair.
		activity.updateSubmitButton(activity.savedPhone, activity.savedCode);
	}

}
