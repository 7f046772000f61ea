/*
 * Holds two cover strings that Jackson fills, with the JSON key local_cover going to localCover
 * and cover binding under its own name.
 */
package tv.brivato.android.model.svideo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SVideoCoverDto {

	private String cover;

	@JsonProperty("local_cover")
	private String localCover;

	public String getCover() {
		return cover;
	}

	public String getLocalCover() {
		return localCover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setLocalCover(String localCover) {
		this.localCover = localCover;
	}

}
