/*
 * Copies the login screen's password field, trimmed, into the activity after each edit, then asks
 * the activity to restyle the login button from the saved account and password.
 */
package tv.brivato.android.main.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed password in savedPassword and restyles the login button.
 */
class PasswordTextWatcher implements TextWatcher {

	final LoginActivity activity;

	PasswordTextWatcher(LoginActivity activity) {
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
		// Trimmed, so spaces typed around the password never count toward enabling the button.
		activity.savedPassword = s.toString().trim();
		// Both fields are passed because the button depends on the pair.
		activity.updateLoginButton(activity.savedAccount, activity.savedPassword);
	}

}
