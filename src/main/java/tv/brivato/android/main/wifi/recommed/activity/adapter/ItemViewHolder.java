/*
 * Caches one row's views so getView can reuse a recycled row through its tag instead of looking
 * them up again.
 */
package tv.brivato.android.main.wifi.recommed.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final RecommendListAdapter adapter;

	ImageView iconView;
    TextView labelView;
    ImageView actionButton;
    TextView titleView;

	ItemViewHolder(RecommendListAdapter adapter) {
		this.adapter = adapter;
    }
}
