/*
 * Copies download progress from a list of OilEntry objects onto the items of the fragment's
 * resourceAdapter that have the same id, marks each of those items as oiling and refreshes the
 * adapter.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import java.util.Iterator;
import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.modules.log.DebugLog;

class OilAppPercentUpdater implements Runnable {
    final OilAppFragment fragment;
    final List entries;

    OilAppPercentUpdater(OilAppFragment fragment, List entries) {
        this.fragment = fragment;
        this.entries = entries;
    }

    public void run() {
        if(this.entries != null && !this.entries.isEmpty()) {
            Iterator iterator = this.entries.iterator();

            while(iterator.hasNext()) {
                // Elements are cast without a check, so the list must hold only OilEntry objects.
                OilEntry entry = (OilEntry)iterator.next();

                // Every summary is scanned for each entry, and each match triggers its own
                // notifyDataSetChanged; e.g. entries [A at 40] over summaries [B, A] sets item 1
                // to 40 and oiling, and notifies once.
                for(int i = 0; i < this.fragment.resourceAdapter.summaries.size(); ++i) {
                    if(entry.getId().equals(fragment.resourceAdapter.summaries.get(i).getId())) {
                        this.fragment.resourceAdapter.summaries.get(i).setPercent(entry.getPercent());
                        fragment.resourceAdapter.summaries.get(i).setOiling(true);
                        DebugLog.error("percent", entry.getPercent() + "");
                        fragment.resourceAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }
}
