/*
 * Pairs a movie album's aid with its list of MovieEpisodeH entries; the setter stores the list
 * reference it is given, and the list is null until set.
 */
package tv.brivato.android.entities.oil.hotspot.list;

import java.util.List;

public class MovieAlbumH {
	private String aid;

	private List<MovieEpisodeH> movieEpisodeHs;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public List<MovieEpisodeH> getMovieEpisodeHs() {
		return movieEpisodeHs;
	}

	public void setMovieEpisodeHs(List<MovieEpisodeH> movieEpisodeHs) {
		this.movieEpisodeHs = movieEpisodeHs;
	}
}
