/*
 * Carries one OilEntry. The no-argument constructor leaves it null, so callers of getOilEntry must
 * allow for null.
 */
package tv.brivato.android.modules.event.oil;

import tv.brivato.android.entities.oil.aidl.OilEntry;

public class OilEntryHolder {

	private OilEntry oilEntry;

	public OilEntryHolder() {
		
	}
	
	public OilEntryHolder(OilEntry oilEntry) {
		this.oilEntry = oilEntry;
	}
	
	public OilEntry getOilEntry() {
		return oilEntry;
	}

}
