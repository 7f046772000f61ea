/*
 * Reports a download's start, overall percent progress and final oil status.
 */
package tv.brivato.android.components.oil;

public interface HotSpotDownloadListener {
	
	public void started();
	
	public void showTotalProgress(int percent);
	
	public void finished(int oilStatus);
	
}
