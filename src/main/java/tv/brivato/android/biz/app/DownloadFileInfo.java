package tv.brivato.android.biz.app;

/**
 * A file to fetch along with an app: its path relative to the host and its expected size in
 * bytes. Fields are read directly.
 */
class DownloadFileInfo {
	/**
	 * Both fields are final and set once at construction.
	 */
	final long size;
	final String path;

	DownloadFileInfo(long size, String path) {
		this.size = size;
		this.path = path;
	}
}
