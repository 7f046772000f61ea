package tv.brivato.android.modules;

import tv.brivato.android.components.AppComponent;
import tv.brivato.android.modules.events.ICustomEvent;

/**
 * Event that carries an AppComponent as its untyped data.
 */
public class NewNetWorkStatusReportEvent implements ICustomEvent{
	private Object data;

	public NewNetWorkStatusReportEvent(AppComponent status) {
		data = status;
	}

	@Override
	public Object getData() {
		return data;
	}

}
