/*
 * Declares two callbacks, onRefresh and clearFinishedOils, for implementers to provide.
 */
package tv.brivato.android.main.player.movie;

public interface EpisodeCallback {
	void onRefresh();

	void clearFinishedOils();
}
