package tv.brivato.android.main.login;

/**
 * Returns whether the attempt was started; the result arrives later through the listener.
 */
public interface LoginStarter {

	public boolean start(LoginListener callback);
}
