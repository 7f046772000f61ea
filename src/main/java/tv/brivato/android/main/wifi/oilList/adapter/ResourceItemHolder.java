/*
 * Holds a resource row's cover, text and progress-button views on top of BaseViewHolder, so an
 * adapter can find them once per inflated row.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.brivato.android.components.ProgressButton;
import tv.brivato.android.main.oilbox.adapter.BaseViewHolder;

class ResourceItemHolder extends BaseViewHolder {

    SimpleDraweeView coverView;
    TextView titleView;
    TextView sizeView;
    TextView briefView;
    TextView subtitleView;
    TextView extraView;
    ProgressButton progressButton;

}
