/*
 * Callbacks for screen on, screen off and user presence after unlock, called by ScreenReceiver.
 */
package tv.brivato.android.components.mediaplayer.screen;

public interface ScreenListener {
	public void onScreenOn();
	
	public void onScreenOff();
	
	public void onUserPresent();
}
