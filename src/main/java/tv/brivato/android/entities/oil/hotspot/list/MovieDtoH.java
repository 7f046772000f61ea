/*
 * A HotSpotDto for a movie that adds a type id, a brief and a list of MovieAlbumH albums, and each
 * album holds episodes with their videos.
 */
package tv.brivato.android.entities.oil.hotspot.list;

import java.util.List;

public class MovieDtoH extends HotSpotDto {
	private List<MovieAlbumH> movieAlbumHList;
	private int typeId;
	private String brief;

	public MovieDtoH() {
	}

	/**
	 * Sets the inherited id, title and selected fields plus typeId and brief, but does not set
	 * size or the album list; the list stays null until setMovieAlbumHList runs.
	 */
	public MovieDtoH(String id, String title, int selected, int typeId, String brief) {
		this.id = id;
		this.title = title;
		this.selected = selected;
		this.typeId = typeId;
		this.brief = brief;
	}

	public List<MovieAlbumH> getMovieAlbumHList() {
		return movieAlbumHList;
	}

	public void setMovieAlbumHList(List<MovieAlbumH> movieAlbumHList) {
		this.movieAlbumHList = movieAlbumHList;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}
}
