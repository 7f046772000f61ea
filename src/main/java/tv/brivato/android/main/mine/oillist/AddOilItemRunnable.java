/*
 * Starts a single OilData item through OilManager and updates the row and list. run wraps the data
 * in a one-element OilItem list and hands it to startOilItems. It then sets the parent's entry
 * waiting status to 1 and asks the parent adapter's fragment to refresh the list.
 */
package tv.brivato.android.main.mine.oillist;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.OilItem;

class AddOilItemRunnable implements Runnable {
    /** parent */
    final DownloadCheckRunnable parent;
    final OilData data;

    AddOilItemRunnable(DownloadCheckRunnable parent, OilData data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void run() {
        OilManager oilmanager = OilManager.getInstance(parent.adapter.context);
        List<OilItem> items = new ArrayList<OilItem>();
        items.add(new OilItem(data));
        oilmanager.startOilItems(items);
        parent.entry.setWaitingStatus(1);
        parent.adapter.fragment.refreshList();
    }
}
