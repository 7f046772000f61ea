/*
 * Callback pair reporting that an advertisement completed or failed.
 */
package tv.brivato.android.main.player.movie;

public interface IAdListener {
	void onAdComplete();
	void onAdError();
}
