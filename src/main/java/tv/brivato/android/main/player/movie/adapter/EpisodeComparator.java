/*
 * Orders episodes by position number: ascending when the player's movie info has the favorite flag
 * set, descending otherwise. The flag is read at each comparison, so it applies as of the sort.
 */
package tv.brivato.android.main.player.movie.adapter;

import java.util.Comparator;

class EpisodeComparator implements Comparator {
	final MoviePlayer player;

	EpisodeComparator(MoviePlayer moviePlayBiz) {
		player = moviePlayBiz;
	}

	public int compare(Episode episode1, Episode episode2) {
		return player.movieInfo.isFavorite() ? episode1.getPosition()
				- episode2.getPosition() : episode2.getPosition()
				- episode1.getPosition();
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compare((Episode) obj, (Episode) obj1);
	}
}
