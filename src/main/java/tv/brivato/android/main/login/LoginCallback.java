/*
 * LoginStore calls onDone on its listener after saving or deleting the stored login file.
 */
package tv.brivato.android.main.login;

public interface LoginCallback {
	void onDone();
}
