/*
 * Marker event with no state, so only its type is meaningful.
 */
package tv.brivato.android.modules.events.oil;

public class OilStartEvent {
	public OilStartEvent() {
		
	}
}
