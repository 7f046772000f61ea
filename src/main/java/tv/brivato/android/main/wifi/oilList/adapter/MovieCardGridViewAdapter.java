/*
 * Shows movie recommendations from a WeeklySummary as grid cells with a title and a cover poster.
 * getView reuses cells through a ViewHolder kept in the cell's tag. Each poster tap logs a click
 * and starts online playback of that movie. The constructor copies the summaries in and
 * dataSetChanged replaces them.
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
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;

public class MovieCardGridViewAdapter extends BaseAdapter{
    private Context mContext;
    private List<ResourceSummary> mResourceSummaryList = new ArrayList<>();
    private class ViewHolder{
        TextView title;
        SimpleDraweeView poster;
    }

    public MovieCardGridViewAdapter(Context context,WeeklySummary list){
        this.mContext = context;
        // Copies only a non-null, non-empty list; otherwise the adapter starts empty and getCount
        // returns 0.
        if(list != null && list.getResourceSummaries() != null && list.getResourceSummaries().size() > 0){
            mResourceSummaryList.addAll(list.getResourceSummaries());
        }
    }

    @Override
    public int getCount() {
        return mResourceSummaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResourceSummaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched before the view is prepared so the click listener below can capture it as final.
        final ResourceSummary resourceSummary = mResourceSummaryList.get(position);

        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_movie_item_4_video_card_gridview, null, false);
            holder.title = (TextView) convertView.findViewById(R.id.blsResourceItemTitle);
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.posterImg);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Title and cover are set on every bind, since the cell may be recycled from another
        // movie.
        holder.title.setText(resourceSummary.getTitle());
        holder.poster.setImageURI(Uri.parse(resourceSummary.getCover()));
        // A new listener replaces the old one on each bind, so a recycled cell opens the movie it
        // now shows.
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/recommend","card");
                // Passes the detail JSON with the id and oil/recommend as the source label.
                MoviePlayActivity.startOnlinePlay(mContext, resourceSummary.getId(), resourceSummary.getDetailJson(), "oil/recommend");
            }
        });

        return convertView;
    }

    /**
     * Replaces all items and redraws; the summary and its list must be non-null.
     */
    public void dataSetChanged(WeeklySummary weeklySummary){
        mResourceSummaryList.clear();
        mResourceSummaryList.addAll(weeklySummary.getResourceSummaries());
        notifyDataSetChanged();
    }
}
