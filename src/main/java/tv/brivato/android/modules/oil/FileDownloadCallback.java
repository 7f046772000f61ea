package tv.brivato.android.modules.oil;

/**
 * Biz eg: MovieBiz call method after start download. 
 * Server use method progress report realtime downloading process.
 *
 */
public interface FileDownloadCallback {
	/**
	 * Every method receives the bytes downloaded so far and the total size of the same file.
	 */
	public void start(long downloadedSize, long totalSize);
	public void progress(long downloadedSize, long totalSize);
	public void success(long downloadedSize, long totalSize);
	public void finish(long downloadedSize, long totalSize);
	public void error(long downloadedSize, long totalSize);
}
