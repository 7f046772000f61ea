/*
 * Handles a tap on a weekly section's label. When the section has label text, it sends that text
 * to the shared OilNoticeListener; otherwise it sends a numeric code derived from the section's
 * resource type.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;

import tv.brivato.android.model.oilListData.WeeklySummary;

class LabelClickListener implements View.OnClickListener {

    final WeeklySummaryAdapter owner;
    final WeeklySummary summary;
    final int resType;

    LabelClickListener(WeeklySummaryAdapter owner,WeeklySummary summary,int resType) {
        this.owner = owner;
        this.summary = summary;
        this.resType = resType;
    }

    @Override
    public void onClick(View view) {
        // The listener is the static field on WeeklySummaryAdapter, so a tap does nothing until
        // one is set.
        if (WeeklySummaryAdapter.oilListener != null) {
            if (summary.getLabel() != null) {
                WeeklySummaryAdapter.oilListener.onMessage(summary.getLabel());
            } else {
                // maps the resource type to the listener's message code
                switch (resType) {
                    // Types 3 and 4 swap to codes 4 and 3, and type 7 sends 6. Types 1, 2 and 5
                    // send their own number, and any other type, such as 12, sends nothing.
                    case 3:
                        WeeklySummaryAdapter.oilListener.onCode(4);
                        break;
                    case 4:
                        WeeklySummaryAdapter.oilListener.onCode(3);
                        break;
                    case 7:
                        WeeklySummaryAdapter.oilListener.onCode(6);
                        break;
                    case 1:
                        WeeklySummaryAdapter.oilListener.onCode(1);
                        break;
                    case 2:
                        WeeklySummaryAdapter.oilListener.onCode(2);
                        break;
                    case 5:
                        WeeklySummaryAdapter.oilListener.onCode(5);
                        break;
                }
            }
        }
    }

}
