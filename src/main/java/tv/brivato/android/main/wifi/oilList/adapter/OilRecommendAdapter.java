/*
 * Feeds recommended resource cards from a WeeklySummary whose resource list is copied into the
 * adapter. Each card has a screen-wide cover, a title, an image count and an action button. Each
 * bind attaches new click listeners to the cover and the button, plus a touch listener that
 * restyles the button. These listeners reach back for the adapter's context, its ImageAlbumBiz and
 * isTouchInside.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;

/**
 * 精品页面的卡片adapter
 */
public class OilRecommendAdapter extends BaseAdapter
{
    public static String TAG = OilRecommendAdapter.class.getClass().getSimpleName();
    
    private List<ResourceSummary> summaries = new ArrayList<ResourceSummary>();
    
    Context context;
    
    ImageAlbumBiz localBiz;
    
    /**
     * A null summary or a null or empty resource list leaves the adapter with zero rows.
     */
    public OilRecommendAdapter(Context context, WeeklySummary weeklySummary) 
    {
        if(null != weeklySummary && null != weeklySummary.getResourceSummaries() && weeklySummary.getResourceSummaries().size()>0)
        {
            this.summaries.addAll(weeklySummary.getResourceSummaries());
        }
        
        this.context = context;
        
        // The card click listeners read localBiz to tell whether a basic album for a resource is
        // already stored.
        localBiz = new ImageAlbumBiz(context);
    }
    
    
    /**
     * Tests a raw screen point against the view's on-screen box, edges included, and only for
     * clickable views; for example a view at (100, 500) measuring 300 by 80 accepts (400, 580) but
     * not (401, 580).
     */
    final boolean isTouchInside(View view, int x, int y)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view.isClickable() && y >= top && y <= bottom && x >= left && x <= right)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Replaces all rows and redraws; unlike the constructor, it needs a non-null summary with a
     * non-null list.
     */
    public void setSummary(WeeklySummary weeklySummary)
    {
        summaries.clear();
        summaries.addAll(weeklySummary.getResourceSummaries());
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return summaries.size();
    }
    
    @Override
    public Object getItem(int arg0)
    {
        return summaries.get(arg0);
    }
    
    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }
    
    @Override
    public View getView(int arg0, View view, ViewGroup viewGroup)
    {
        final RecommendViewHolder holder;
        
        if(view == null)
        {
            holder = new RecommendViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.oil_recommend_card_item, null, false);
            
            holder.cover = (SimpleDraweeView) view.findViewById(R.id.recommend_card_cover);
            
            //setting cover's size
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width comes from the display metrics of the hosting Activity, so context must be
            // an Activity.
            int width = dm.widthPixels;
            ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
            params.width = width;
            // The height is three quarters of the width, so a 1080 px wide screen gives an 810 px
            // tall cover.
            params.height = (int)(width * 0.75);
            holder.cover.setLayoutParams(params);
            
            holder.title = (TextView) view.findViewById(R.id.recommend_card_title);
            holder.imageCount = (TextView) view.findViewById(R.id.recommend_card_pic_count);
            holder.action = (TextView) view.findViewById(R.id.recommend_card_download);
            
            // The holder rides on the view's tag so recycled rows skip the findViewById lookups.
            view.setTag(holder);
        }else 
        {
            holder = (RecommendViewHolder) view.getTag();
        }
        
        final ResourceSummary summary = summaries.get(arg0);
        if(summary != null)
        {
            holder.cover.setImageURI(Uri.parse(summary.getCover()));
            holder.title.setText(summary.getTitle() == null ? "" : summary.getTitle());
            holder.imageCount.setText(String.format(context.getString(R.string.image_count), summary.getImageCount()));
            
            holder.imageCount.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.action.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // The title gets what is left of the cover width after the count, the button and a
            // shadow margin; for example 1080 - 200 - 240 - 12 = 628 px.
            int titleMaxWidth = holder.cover.getLayoutParams().width - holder.imageCount.getMeasuredWidth()
                    - holder.action.getMeasuredWidth()
                    - context.getResources().getDimensionPixelSize(R.dimen.wifi_main_listener_shadow_size);
            holder.title.setMaxWidth(titleMaxWidth);
            
            holder.action.setEnabled(true);
            
            // New listeners are made on every bind so a recycled row acts on the summary it now
            // shows, not an earlier one.
            holder.cover.setOnClickListener(new RecommendCardClickListener(this, summary));
            
            holder.action.setOnClickListener(new RecommendCardClickHandler(this, summary));
            
            holder.action.setOnTouchListener(new RecommendCardTouchListener(this));
        }
        
        return view;
    }
}
