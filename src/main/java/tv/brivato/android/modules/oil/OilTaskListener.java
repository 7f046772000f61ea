/*
 * Callback contract notified with an OilItem when its task is done.
 */
package tv.brivato.android.modules.oil;

import tv.brivato.android.entities.oil.aidl.OilItem;

public interface OilTaskListener {
	public void taskDone(OilItem item);
}
