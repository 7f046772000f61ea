package tv.brivato.android.modules;

import tv.brivato.android.components.NetworkStatus;
import tv.brivato.android.modules.events.ICustomEvent;

/**
 * Event that carries a NetworkStatus as its untyped data.
 */
public class NewNetWorkStatusReportEvent implements ICustomEvent{
	private Object data;

	public NewNetWorkStatusReportEvent(NetworkStatus status) {
		data = status;
	}

	@Override
	public Object getData() {
		return data;
	}

}
