/*
 * Lists short-video cards, each a cover and a title, for the grid inside the short-video panel. It
 * shows the caller's list directly rather than a copy. Each bind attaches a
 * SvideoCardClickListener that logs the click and starts online playback.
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

public class SvideoCardAdapter extends BaseAdapter
{
    private List<ResourceSummary> summaries = new ArrayList<ResourceSummary>();
    
    Context context;
    
    public SvideoCardAdapter(Context context, List<ResourceSummary> list) 
    {
        this.context = context;
        
        // The caller's reference replaces the initial empty list, so a null list makes getCount
        // throw, and changes made through that reference show here.
        this.summaries = list;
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
        // There is no null check, so each entry must be non-null.
        ResourceSummary summary = summaries.get(arg0);
        
        SvideoCardViewHolder holder = null;
        if(null == view)
        {
            holder = new SvideoCardViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_svideo, null, false);
            holder.title = (TextView) view.findViewById(R.id.item_svideo_title);
            holder.cover = (SimpleDraweeView) view.findViewById(R.id.item_svideo_cover);
            
            view.setTag(holder);
        }else 
        {
            holder = (SvideoCardViewHolder) view.getTag();
        }
        
        holder.title.setText(summary.getTitle());
        holder.cover.setImageURI(Uri.parse(summary.getCover()));
        
        // A new listener per bind keeps a recycled cover bound to its current summary.
        holder.cover.setOnClickListener(new SvideoCardClickListener(this, summary));
        return view;
    }
}
