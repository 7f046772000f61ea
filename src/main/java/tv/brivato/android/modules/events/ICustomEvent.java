/*
 * Common contract for events whose payload is read through getData.
 */
package tv.brivato.android.modules.events;

public interface ICustomEvent {
	public Object getData();
}
