/*
 * Caches one image card row's view lookups so a recycled row skips findViewById;
 * OilCardAdapter.getView fills all four views.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class CardViewHolder {

    SimpleDraweeView coverView;
    TextView titleView;
    TextView countView;
    ImageView downloadIcon;
    final OilCardAdapter adapter;

    CardViewHolder(final OilCardAdapter adapter) {
        this.adapter = adapter;
    }
}
