/*
 * Callback contract for hot spot runs: start, integer progress, per-item exit by id, warnings,
 * errors and success.
 */
package tv.brivato.android.modules.oil;

public interface HotSpotCallback {
	public void start();
	public void progress(int progress);
	public void itemExit(long id);
	public void warning(int type);
	public void error(int errorCode);
	public void success();
}
