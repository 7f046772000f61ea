/*
 * Callbacks giving a transfer's total size and bytes done at start, during progress, on completion
 * and on failure.
 */
package tv.brivato.android.modules.oil;

public interface ProgressListener {
	public void onStarted(long totalSize,long hasDownOilSize);
	public void onProgress(long totalSize, long hasDownOilSize);
    public void onCompleted(long totalSize, long hasDownOilSize);
	public void onFailed(long totalSize,long hasDownOilSize);
}
