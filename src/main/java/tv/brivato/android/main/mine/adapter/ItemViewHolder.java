/*
 * Caches one history row's title, episode, size and check views for reuse.
 */
package tv.brivato.android.main.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    TextView titleView;
    TextView episodeView;
    TextView sizeView;
    ImageView checkView;
}
