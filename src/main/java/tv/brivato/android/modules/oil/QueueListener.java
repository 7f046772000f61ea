/*
 * Callback contract with one method signalling that a queue is done.
 */
package tv.brivato.android.modules.oil;

public interface QueueListener {
	public void queueDone();
}
