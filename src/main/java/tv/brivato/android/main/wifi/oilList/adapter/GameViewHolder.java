/*
 * Holds the views of one game or app row; GameOilCallback also drives the ProgressButton to show
 * the waiting state.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.brivato.android.components.ProgressButton;

class GameViewHolder {

    SimpleDraweeView coverView;
    TextView titleView;
    TextView staffView;
    TextView introView;
    ProgressButton progressButton;
    final AppAdapter owner;

    GameViewHolder(final AppAdapter owner) {
        this.owner = owner;
    }
}
