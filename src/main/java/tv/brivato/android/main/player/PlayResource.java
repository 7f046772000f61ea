package tv.brivato.android.main.player;

/**
 * Resource part of a play data response, holding only its URL.
 */
public class PlayResource {

	private String url;

	public String getUrl() {
		return url;
	}

}
