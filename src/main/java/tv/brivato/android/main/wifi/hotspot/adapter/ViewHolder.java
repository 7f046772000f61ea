/*
 * Caches the four child views of one inflated resource row so ResourceAdapter.getView skips
 * repeated lookups.
 */
package tv.brivato.android.main.wifi.hotspot.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView statusIcon;
    ImageView typeIcon;
}
