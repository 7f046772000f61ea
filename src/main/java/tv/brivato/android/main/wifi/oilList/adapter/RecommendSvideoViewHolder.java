/*
 * Caches a short-video row's cover and title views, which are set once on inflation and reused
 * through the row's tag.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class RecommendSvideoViewHolder
{
    final RecommendSvideoAdapter adapter;
    
    SimpleDraweeView cover;
    TextView title;

    RecommendSvideoViewHolder(RecommendSvideoAdapter adapter)
    {
        this.adapter = adapter;
    }
}
