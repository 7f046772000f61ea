/*
 * Marker event with no fields, so its type alone carries the meaning.
 */
package tv.brivato.android.modules.events.oil;

public class OilDoneEvent {
	//完成
	public OilDoneEvent() {
		
	}
}
