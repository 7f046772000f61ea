/*
 * Caches one row's views so getView looks them up only when the row is inflated.
 */
package tv.brivato.android.main.player.movie.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView titleView;
    ImageView icon;
    RelativeLayout container;

}
