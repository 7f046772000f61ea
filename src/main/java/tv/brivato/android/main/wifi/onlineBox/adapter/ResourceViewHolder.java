/*
 * Holds one resource card's cover image and title views; OnlineResourceAdapter stores it in the
 * card's tag for reuse.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ResourceViewHolder {
    final OnlineResourceAdapter adapter;
    SimpleDraweeView coverView;
    TextView titleView;

    ResourceViewHolder(OnlineResourceAdapter onlineResourceAdapter) {
        this.adapter = onlineResourceAdapter;
    }

}
