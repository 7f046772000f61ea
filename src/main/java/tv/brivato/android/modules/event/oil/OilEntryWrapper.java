/*
 * Carries one OilEntry given at construction. Unlike OilEntryHolder, it has no empty constructor
 * that leaves the entry unset.
 */
package tv.brivato.android.modules.event.oil;

import tv.brivato.android.entities.oil.aidl.OilEntry;

public class OilEntryWrapper {

    private OilEntry oilEntry;

    public OilEntryWrapper(OilEntry oilEntry) {
        this.oilEntry = oilEntry;
    }

    public OilEntry getOilEntry() {
        return oilEntry;
    }

}
