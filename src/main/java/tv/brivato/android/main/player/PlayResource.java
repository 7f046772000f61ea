package tv.brivato.android.main.player;

/**
 * Resource part of a play data response: its URL and title.
 */
public class PlayResource {

	private String url;
	private String title;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
