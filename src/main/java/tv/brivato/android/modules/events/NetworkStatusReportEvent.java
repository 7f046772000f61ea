/*
 * Carries an AppComponent as the untyped payload that getData hands back to callers.
 */
package tv.brivato.android.modules.events;

import tv.brivato.android.components.AppComponent;

public class NetworkStatusReportEvent implements ICustomEvent {

	private Object data;

	public NetworkStatusReportEvent(AppComponent data) {
		this.data = data;
	}

	@Override
	public Object getData() {
		return data;
	}

}
