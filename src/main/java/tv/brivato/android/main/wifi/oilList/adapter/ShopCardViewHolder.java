/*
 * Holds a shop card's cover, image count, title and action views, with a link to the BannerAdapter
 * that owns the card.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ShopCardViewHolder {
    final BannerAdapter shopAdapter;

    SimpleDraweeView cover;
    TextView imageCount;
    TextView title;
    TextView action;

    ShopCardViewHolder(BannerAdapter shopAdapter) {
        this.shopAdapter = shopAdapter;
    }

}
