/*
 * Single callback that ApQueueManager uses to tell its owner to start oiling.
 */
package tv.brivato.android.components.oil;

public interface IApQueueMes {
	// 开始加油消息
	void ApstartOil();
}
