/*
 * Defines the callback for tab-change events, given the previous and new positions.
 */
package tv.brivato.android.components.tab;

public interface ITabChangedObserver {

	public void notifyTabChanged(int pre, int now);
	
}
