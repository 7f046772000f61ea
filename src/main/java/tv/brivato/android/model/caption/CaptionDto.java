package tv.brivato.android.model.caption;

/**
 * One caption offered for a video: its key (matched against the default key of the caption list
 * and used in the saved file name), the url used for P2P videos, and the file path on the server
 * ("local_file") used otherwise.
 */
public class CaptionDto {

	private String key;
	private String url;
	/**
	 * The accessor names getLocal_file and setLocal_file give the JSON key "local_file" as written.
	 */
	private String local_file;

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public String getLocal_file() {
		return local_file;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Renaming this setter to setLocalFile would change the JSON key to "localFile".
	 */
	public void setLocal_file(String local_file) {
		this.local_file = local_file;
	}
}
