/*
 * Declares onStart and onCancel callbacks for implementers to provide.
 */
package tv.brivato.android.main.player.movie;

public interface PlayCallback {
	
	void onStart();
	
	void onCancel();
	
}
