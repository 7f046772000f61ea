/*
 * Video entity plus the playback fields read from JSON: an encryption key and flag, a guid, media,
 * qstp and a nested caption block. The keys encryption_key, is_encryption and video_caption are
 * renamed on both accessors, and the other fields bind under their own names.
 */
package tv.brivato.android.model.video;

import com.fasterxml.jackson.annotation.JsonProperty;

import tv.brivato.android.entities.db.Video;

public class VideoDto extends Video {

	private String encryptionKey;

	private String guid;

	/**
	 * Held as an int flag, so it stays 0 when the JSON has no is_encryption key.
	 */
	private int isEncryption;

	private String media;

	private String qstp;

	/**
	 * A nested VideoCaptions object whose getDefaultCaption picks the default caption from its own
	 * list.
	 */
	private VideoCaptions videoCaptions;

	@JsonProperty("encryption_key")
	public String getEncryptionKey() {
		return encryptionKey;
	}

	public String getGuid() {
		return guid;
	}

	@JsonProperty("is_encryption")
	public int getIsEncryption() {
		return isEncryption;
	}

	public String getMedia() {
		return media;
	}

	public String getQstp() {
		return qstp;
	}

	@JsonProperty("video_caption")
	public VideoCaptions getVideoCaptions() {
		return videoCaptions;
	}

	@JsonProperty("encryption_key")
	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	@JsonProperty("is_encryption")
	public void setIsEncryption(int isEncryption) {
		this.isEncryption = isEncryption;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setQstp(String qstp) {
		this.qstp = qstp;
	}

	@JsonProperty("video_caption")
	public void setVideoCaptions(VideoCaptions videoCaptions) {
		this.videoCaptions = videoCaptions;
	}

}
