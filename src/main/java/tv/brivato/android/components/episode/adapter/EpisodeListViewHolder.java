/*
 * Holds one episode row's container, title and status icon, kept as the row's tag for reuse.
 */
package tv.brivato.android.components.episode.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EpisodeListViewHolder {
    RelativeLayout container;
    TextView titleView;
    ImageView statusIcon;
}
