/*
 * Callback that OilManager.pullOilEntries feeds once with the service's queryOilInfo result.
 */
package tv.brivato.android.components.oil;

import tv.brivato.android.entities.oil.aidl.ArrayMap;

public interface OilMapListener {
	void onMapUpdated(ArrayMap arrayMap);
}
