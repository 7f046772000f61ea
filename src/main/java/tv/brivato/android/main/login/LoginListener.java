package tv.brivato.android.main.login;

/**
 * onError takes an Object; the SSO task passes a String.
 */
public interface LoginListener {
	public void onSuccess(String msg);
	public void onError(Object msg);
}
