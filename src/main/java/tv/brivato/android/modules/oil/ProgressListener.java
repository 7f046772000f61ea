package tv.brivato.android.modules.oil;

/**
 * Reports oil progress as bytes done so far out of a byte total.
 */
public interface ProgressListener {
	public void onProgress(long hasDownOilSize,long totalSize);
	public void onPaused(long hasDownOilSize, long totalSize);
    public void onResumed(long hasDownOilSize, long totalSize);
	public void onCompleted(long hasDownOilSize,long totalSize);
}
