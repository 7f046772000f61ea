/*
 * Event with no payload, since getData always returns null.
 */
package tv.brivato.android.modules.events.storage;

import tv.brivato.android.modules.events.ICustomEvent;

/**
 * 存储设备插入
 * 
 *
 */
public class VolumeMountedEvent implements ICustomEvent{

	@Override
	public Object getData() {
		return null;
	}

}
