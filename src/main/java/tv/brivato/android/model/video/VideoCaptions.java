/*
 * Holds a caption list and the key of the default caption, which are bound from the JSON keys list
 * and default.
 */
package tv.brivato.android.model.video;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import tv.brivato.android.model.caption.CaptionDto;

public class VideoCaptions {

	@JsonProperty("default")
	private String defaultKey;

	@JsonProperty("list")
	private List<CaptionDto> captions;

	public List<CaptionDto> getCaptions() {
		return captions;
	}

	/**
	 * Scans the list in order and returns the first caption whose key equals defaultKey. It
	 * returns null when the list is null, defaultKey is null or nothing matches. For example, with
	 * defaultKey "en" and keys [fr, en], it returns the second caption.
	 */
	public CaptionDto getDefaultCaption() {
		if (captions != null) {
			for (CaptionDto caption : captions) {
				if ((defaultKey != null) && defaultKey.equals(caption.getKey())) {
					return caption;
				}
			}
		}

		return null;
	}

	public String getDefaultKey() {
		return defaultKey;
	}

	public void setCaptions(List<CaptionDto> captions) {
		this.captions = captions;
	}

	public void setDefaultKey(String defaultKey) {
		this.defaultKey = defaultKey;
	}

}
