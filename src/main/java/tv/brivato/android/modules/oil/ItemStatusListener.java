/*
 * Callbacks for one item: start, task count, size, step count, finish and an integer error code.
 */
package tv.brivato.android.modules.oil;

public interface ItemStatusListener {
	public void onStart();

	public void onStatus(int totalTaskNum);
	
	public void onSize(long size);
	
	public void onFinish();
	
	public void onStep(int lastTaskNum);
	
	public void onError(int errCode);
	
	
}
