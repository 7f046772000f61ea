/*
 * Holder for a play data JSON response: one PlayResource and a list of PlayItem. Unknown fields
 * are ignored.
 */
package tv.brivato.android.main.player;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayDataResponse {
	private PlayResource resource;
	private List<PlayItem> items;

	public PlayResource getResource() {
		return resource;
	}

	public List<PlayItem> getItems() {
		return items;
	}
}
