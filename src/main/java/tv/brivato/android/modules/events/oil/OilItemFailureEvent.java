/*
 * Holds a single OilEntry for one item. When it is built with the empty constructor, getOilEntry
 * returns null until setOilEntry supplies an entry.
 */
package tv.brivato.android.modules.events.oil;

import tv.brivato.android.entities.oil.aidl.OilEntry;

public class OilItemFailureEvent {  
    private OilEntry oilEntry;  
   
    public OilItemFailureEvent() {
    	 
    }
    public OilItemFailureEvent(OilEntry oilEntry) {
    	this.oilEntry = oilEntry;
    }
    
    public OilEntry getOilEntry() {
        return oilEntry;  
    }  
  
    public void setOilEntry(OilEntry oilEntry) {
        this.oilEntry = oilEntry;  
    }  
}
