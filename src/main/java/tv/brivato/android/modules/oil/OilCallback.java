/*
 * Callback contract for a download lifecycle: start, percent progress, pause, error, stop and
 * success.
 */
package tv.brivato.android.modules.oil;

public interface OilCallback {
	public void start();
	public void progress(int percent);
	public void pause();
	public void error();
	public void stop();
	public void success();
}
