/*
 * Tells the owner whether it has just entered or left the queue.
 */
package tv.brivato.android.components.oil;

/**
 * 进入排队/离开排队告知上层的监听器
 */
public interface IAPQueueStateListener {

	void onQueueStateChange(boolean isInQueue);
	
}
