/*
 * Payload-free event, since getData returns null in every case.
 */
package tv.brivato.android.modules.events.storage;

import tv.brivato.android.modules.events.ICustomEvent;

/**
 * 存储设备拔出
 * 
 *
 */
public class VolumeRemovedEvent implements ICustomEvent{

	@Override
	public Object getData() {
		return null;
	}

}
