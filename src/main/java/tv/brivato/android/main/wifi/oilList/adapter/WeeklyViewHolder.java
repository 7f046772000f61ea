/*
 * Caches one outer row's views for WeeklySummaryAdapter: the header views plus the single inner
 * view for the row's resType, with the others left null. firstGridView holds the type 1 poster
 * grid and secondGridView holds the type 2 icon grid.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import tv.brivato.android.components.ad.AdSlideView;

class WeeklyViewHolder {
    GridView firstGridView;
    GridView secondGridView;
    ImageView iconView;
    AdSlideView bannerView;
    ListView firstListView;
    ListView secondListView;
    ListView thirdListView;
    ListView fourthListView;
    LinearLayout labelLayout;
    TextView titleView;
    TextView labelView;
    TextView offlineTipView;
    final WeeklySummaryAdapter owner;

    WeeklyViewHolder(WeeklySummaryAdapter owner) {
        this.owner = owner;
    }
}
