/*
 * Mutable set of playback parameters filled through setters. PlaySource reads its path, which
 * becomes both title and URL, and its start time.
 */
package tv.brivato.android.main.player;

public class PlayParams {
	private String name;
	private String url;
	private int index;
	/**
	 * PlaySource copies this into its own start time.
	 */
	private long startTime;
	private int width;
	private int height;
	/**
	 * PlaySource uses this as the title, and as the play URL unless the source type is 2.
	 */
	private String path;
	/**
	 * A plain value; nothing here checks or limits its range.
	 */
	private int quality;
	private String md5;
	private String detailJson;

	public String getPath() {
		return path;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuality() {
		return quality;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getDetailJson() {
		return detailJson;
	}

	public void setDetailJson(String detailJson) {
		this.detailJson = detailJson;
	}
}
