/*
 * Copies the registration settings screen's password field, trimmed, into the activity's
 * unusedText after each edit, then asks it to restyle the submit button from verifyCode and
 * unusedText.
 */
package tv.brivato.android.main.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed password (in unusedText) and restyles the submit button.
 */
class RegistPasswordWatcher implements TextWatcher {

	final RegistSettingActivity activity;

	RegistPasswordWatcher(RegistSettingActivity activity) {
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
		activity.unusedText = s.toString().trim();
		// Both fields are passed because the button depends on the pair.
		activity.updateSubmitButton(activity.verifyCode, activity.unusedText);
	}

}
