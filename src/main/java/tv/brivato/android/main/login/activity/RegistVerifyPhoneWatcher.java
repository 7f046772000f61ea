/*
 * Copies the verification screen's phone field, trimmed, into the activity's savedPhone after each
 * edit, then asks it to restyle the submit button from savedPhone and savedCode.
 */
package tv.brivato.android.main.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed phone number in savedPhone and restyles the submit button.
 */
class RegistVerifyPhoneWatcher implements TextWatcher {

	final RegistVerifyActivity activity;

	RegistVerifyPhoneWatcher(RegistVerifyActivity activity) {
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
		activity.savedPhone = s.toString().trim();
		// Both fields are passed because the button depends on the pair.
		activity.updateSubmitButton(activity.savedPhone, activity.savedCode);
	}

}
