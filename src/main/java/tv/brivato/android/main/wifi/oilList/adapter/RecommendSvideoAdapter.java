/*
 * Lists short-video cards, each a cover and a title, from a WeeklySummary's resource list copied
 * into the adapter. Tapping a cover goes through RecommendSvideoClickListener, which logs the
 * click and starts online playback of that summary.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;

public class RecommendSvideoAdapter extends BaseAdapter
{
    /**
     * The adapter's own copy; its size is the row count.
     */
    private List<ResourceSummary> summaries = new ArrayList<ResourceSummary>();
    
    Context context;
    
    public RecommendSvideoAdapter(Context context, WeeklySummary weeklySummary) 
    {
        this.context = context;
        
        // A null summary or a null or empty list leaves zero rows.
        if(null != weeklySummary && null != weeklySummary.getResourceSummaries() && weeklySummary.getResourceSummaries().size()>0)
        {
            this.summaries.addAll(weeklySummary.getResourceSummaries());
        }
    }
    
    /**
     * Replaces all rows and redraws; here the summary and its list must be non-null.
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
        // Entries are used without a null check, so each listed summary must be non-null.
        ResourceSummary summary = summaries.get(arg0);
        
        RecommendSvideoViewHolder holder = null;
        // Inflation and view lookups happen only for new views; recycled views bring their holder
        // in the tag.
        if(null == view)
        {
            holder = new RecommendSvideoViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_svideo, null, false);
            holder.title = (TextView) view.findViewById(R.id.item_svideo_title);
            holder.cover = (SimpleDraweeView) view.findViewById(R.id.item_svideo_cover);
            
            view.setTag(holder);
        }else 
        {
            holder = (RecommendSvideoViewHolder) view.getTag();
        }
        
        holder.title.setText(summary.getTitle());
        holder.cover.setImageURI(Uri.parse(summary.getCover()));
        
        // A new listener on each bind keeps a recycled cover tied to the summary it now shows.
        holder.cover.setOnClickListener(new RecommendSvideoClickListener(this, summary));
        return view;
    }
}
