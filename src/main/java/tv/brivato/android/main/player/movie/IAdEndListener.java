/*
 * Single callback; PlayADTask calls onAdEnd when the pre-roll stage finishes.
 */
package tv.brivato.android.main.player.movie;

public interface IAdEndListener {
	void onAdEnd();
}
