/*
 * Caches a recommend card's cover, title, image count and action views, which are looked up once
 * and reused through the view's tag.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class RecommendViewHolder
{
    final OilRecommendAdapter adapter;
    
    SimpleDraweeView cover;
    TextView title;
    TextView imageCount;
    TextView action;
    
    RecommendViewHolder(OilRecommendAdapter adapter)
    {
        this.adapter = adapter;
    }
}
