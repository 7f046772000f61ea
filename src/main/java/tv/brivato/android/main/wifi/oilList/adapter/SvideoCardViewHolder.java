/*
 * Caches a short-video card's cover and title views, which are filled on inflation and reused
 * through the view's tag.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class SvideoCardViewHolder
{
    final SvideoCardAdapter adapter;
    
    SimpleDraweeView cover;
    TextView title;
    
    SvideoCardViewHolder(SvideoCardAdapter adapter)
    {
        this.adapter = adapter;
    }
}
