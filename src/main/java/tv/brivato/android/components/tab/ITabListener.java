/*
 * Defines a listener notified with the previous and new tab positions.
 */
package tv.brivato.android.components.tab;

public interface ITabListener {
	
	public void onChange(int pre, int now);

}
