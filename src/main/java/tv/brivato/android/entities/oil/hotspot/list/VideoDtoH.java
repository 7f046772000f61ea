package tv.brivato.android.entities.oil.hotspot.list;

/**
 * One video file of an episode in the hot spot resource list: its vid and size in bytes.
 */
public class VideoDtoH {
	private String vid;
	/**
	 * Bytes, held as a long so files past 2 GB do not overflow.
	 */
	private long size;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
