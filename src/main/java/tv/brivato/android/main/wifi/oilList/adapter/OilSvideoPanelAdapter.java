/*
 * Shows one panel row holding a grid of short-video cards. setSummary stores the WeeklySummary and
 * notifies the list. Each getView then wraps that summary's resource list in a new
 * SvideoCardAdapter and sets it on the grid.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import tv.brivato.android.R;
import tv.brivato.android.model.oilListData.WeeklySummary;

public class OilSvideoPanelAdapter extends BaseAdapter
{
    private static final String TAG = OilSvideoPanelAdapter.class.getSimpleName();
    
    private WeeklySummary weeklySummary;
    
    private SvideoCardAdapter svideoAdapter;
    
    private Context context;
    
    private GridView gridView;
    
    public OilSvideoPanelAdapter(Context context)
    {
        this.context = context;
    }
    
    public void setSummary(WeeklySummary weeklySummary)
    {
        this.weeklySummary = null;
        
        this.weeklySummary = weeklySummary;
        
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        // There is always exactly one row, whatever the summary holds; getItem likewise ignores
        // position.
        return 1;
    }
    
    @Override
    public Object getItem(int position)
    {
        return weeklySummary;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GridHolder holder = null;
        
        // The panel layout is inflated only once; later calls reuse the view and the grid kept
        // from the first call.
        if(convertView == null)
        {
            holder = new GridHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_svideo_panel, null);
            gridView = (GridView) convertView.findViewById(R.id.item_svideo_gridview);
            holder.gridView = gridView;
        }
        
        // setSummary must have run with a non-null summary before the list first draws this row.
        svideoAdapter = new SvideoCardAdapter(context, weeklySummary.getResourceSummaries());
        gridView.setAdapter(svideoAdapter);
        return convertView;
    }
    
}
