/*
 * Copies download progress from OilEntry objects onto the recommend fragment's nested resource
 * items. Only sections of resType 3 or 4 are searched, and inside them each resource summary whose
 * id equals an entry's id gets that entry's percent and the oiling flag.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import java.util.Iterator;
import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.log.DebugLog;

class OilRecommendPercentUpdater implements Runnable{
    final OilRecommendFragment fragment;
    final List entries;

    OilRecommendPercentUpdater(OilRecommendFragment fragment, List entries) {
        this.fragment = fragment;
        this.entries = entries;
    }

    public void run() {
        if (this.entries !=null && !this.entries.isEmpty()) {
            Iterator iterator = this.entries.iterator();
            while (iterator.hasNext()) {
                OilEntry entry = (OilEntry)iterator.next();
                for (int i = 0; i < this.fragment.recommendAdapter.summaries.size(); i++) {
                    WeeklySummary weeklySummary = this.fragment.recommendAdapter.summaries.get(i);
                    // Sections of any other type are skipped entirely, even when they hold items
                    // with matching ids.
                    if (weeklySummary.getResType() == 3 || weeklySummary.getResType() == 4) {
                        if (weeklySummary.getResourceSummaries()!=null&& weeklySummary.getResourceSummaries().size()>0) {
                            for (int j = 0; j < weeklySummary.getResourceSummaries().size(); j++) {
                                // Each match notifies the whole adapter; e.g. one entry C at 75
                                // over sections [type 3: A, C] and [type 5: C] updates only the
                                // first C and notifies once.
                                if(entry.getId().equals(weeklySummary.getResourceSummaries().get(j).getId())){
                                    weeklySummary.getResourceSummaries().get(j).setPercent(entry.getPercent());
                                    weeklySummary.getResourceSummaries().get(j).setOiling(true);
                                    DebugLog.error("OilRecommendFragment", "" + weeklySummary.getResType() + entry.getPercent());
                                    fragment.recommendAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
