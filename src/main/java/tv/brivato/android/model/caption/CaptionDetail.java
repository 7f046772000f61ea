package tv.brivato.android.model.caption;

/**
 * A caption (.srt) file found on disk for one video, offered to hot spot peers with the video:
 * its absolute path, file name, caption key (the language part of the name, e.g. "en" for
 * "3_1_en.srt") and size in bytes. Two details are equal exactly when their absolute paths are
 * equal, so a set keeps each file once.
 */
public class CaptionDetail {

	private String absolutePath;
	private String fileName;
	private String key;
	private long size;

	public String getAbsolutePath() {
		return absolutePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getKey() {
		return key;
	}

	public long getSize() {
		return size;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CaptionDetail)) {
			return false;
		}
		String other = ((CaptionDetail) o).absolutePath;
		// Two null paths compare equal, which matches hashCode returning -1 for null.
		return absolutePath == null ? other == null : absolutePath.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash uses only absolutePath, the same field equals compares, so equal details share
		// a hash.
		return absolutePath != null ? absolutePath.hashCode() : -1;
	}

	@Override
	public String toString() {
		return "CaptionDetail{" +
				"absolutePath='" + absolutePath + '\'' +
				", fileName='" + fileName + '\'' +
				", key='" + key + '\'' +
				", size=" + size +
				'}';
	}
}
