/*
 * Callbacks for the screen turning on, turning off, and the user unlocking.
 */
package tv.brivato.android.components.mediaplayer.screen;

public interface ScreenStateListener {
	public void onScreenOn();
	public void onScreenOff();
	public void onUserPresent();
}
