/*
 * Logging contract with verbose, debug, info, warn and error levels, each taking a tag and
 * message, optionally with a throwable, and returning an int.
 */
package tv.brivato.android.main.detailpage.photoView;

public interface Logger {
	public int v(String tag, String msg);
	public int v(String tag, String msg, Throwable ex);

	public int d(String tag, String msg);
	public int d(String tag, String msg, Throwable ex);

	public int i(String tag, String msg);
	public int i(String tag, String msg, Throwable ex);

	public int w(String tag, String msg);
	public int w(String tag, String msg, Throwable ex);

	public int e(String tag, String msg);
	public int e(String tag, String msg, Throwable ex);

}
