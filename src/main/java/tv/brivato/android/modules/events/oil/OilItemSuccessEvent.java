/*
 * Wraps one OilEntry. The empty constructor leaves the entry null, so readers should expect null
 * unless setOilEntry or the other constructor has set it.
 */
package tv.brivato.android.modules.events.oil;

import tv.brivato.android.entities.oil.aidl.OilEntry;

public class OilItemSuccessEvent {  
    private OilEntry oilEntry;  
   
    public OilItemSuccessEvent() {
    	 
    }
    public OilItemSuccessEvent(OilEntry oilEntry) {
    	this.oilEntry = oilEntry;
    }
    
    public OilEntry getOilEntry() {
        return oilEntry;  
    }  
  
    public void setOilEntry(OilEntry oilEntry) {
        this.oilEntry = oilEntry;  
    }  
}
