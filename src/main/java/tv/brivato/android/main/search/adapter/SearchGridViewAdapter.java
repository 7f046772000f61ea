/*
 * Shows search items as poster cards in a grid, each with a title, a poster image chosen by the
 * item's channel type and a badge for its resource type. Tapping a poster sets fromSuggestion on
 * the hosting SearchActivity, sends a click log tagged with the "search" channel and "card", and
 * starts the movie or short-video player for that item. Items live in an internal list that
 * dataSetChanged replaces and addData extends, and both end with a view refresh.
 */
package tv.brivato.android.main.search.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.onlinebox.OnlineBoxBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.search.SearchItem;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.main.search.SearchActivity;

public class SearchGridViewAdapter extends BaseAdapter {
    private static final String TAG = "SearchGridViewAdapter";
    /**
     * Owned by the adapter and starts empty, so getCount is 0 until dataSetChanged or addData
     * runs.
     */
    private List<SearchItem> data = new ArrayList<SearchItem>();
    private Context mContext;
    /**
     * Channel tag passed both to the click log and to the player activities.
     */
    private static final String SEARCH_CHANNEL = "search";

    /**
     * The context must be a SearchActivity, because the poster click handler casts it to one.
     */
    public SearchGridViewAdapter( Context con) {
        mContext = con;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SearchItem resource = data.get(i);
        ViewHolder holder;
        // A fresh card is inflated and its three views cached only when nothing is recycled;
        // otherwise the cached ViewHolder is read from the tag.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.online_box_item_view, null, false);
            holder.title = (TextView) view.findViewById(R.id.blsResourceItemTitle);
            holder.poster = (SimpleDraweeView) view.findViewById(R.id.posterImg);
            holder.type = (ImageView) view.findViewById(R.id.type_view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(resource.getTitle());
        // The channel type comes from the item id: movies get a poster URL built from resId alone,
        // short videos a wide poster URL that also uses imageid and wid, and any other type sets
        // no image.
        if (ChannelType.MOVIE.equals(ChannelType.getType(resource.getId()))) {
            holder.poster.setImageURI(Uri.parse(OnlineBoxBiz.buildPosterUrl(resource.getResId())));
        } else if (ChannelType.SHORT.equals(ChannelType.getType(resource.getId()))) {
            holder.poster.setImageURI(Uri
                    .parse(OnlineBoxBiz.buildWidePosterUrl(resource.getResId(),resource.getImageid(),resource.getWid())));
        }
        // A new listener is attached on each bind so it captures this position's item rather than
        // the one the recycled card showed before.
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchActivity)mContext).fromSuggestion = true;
                //log
                LogBiz.getInstance(mContext).sendClickLog(resource.getId(), SEARCH_CHANNEL ,"card");
                //播放
                if (ChannelType.MOVIE.equals(ChannelType.getType(resource.getId()))) {
                    MoviePlayActivity.startLibraryPlay(mContext, resource.getId(), SEARCH_CHANNEL);
                } else if (ChannelType.SHORT.equals(ChannelType.getType(resource.getId()))) {
                    SVideoPlayActivity.startLibraryPlay(mContext, resource.getId(), SEARCH_CHANNEL);
                }
            }
        });
        // Badge by resource type: 1 gives search_movie, 2 search_episode, 3 search_dongman and 4
        // search_zongyi; any other value sets no badge image.
        switch(resource.getResType()){
            case 1:
                holder.type.setImageResource(R.drawable.search_movie);
                break;
            case 2:
                holder.type.setImageResource(R.drawable.search_episode);
                break;
            case 3:
                holder.type.setImageResource(R.drawable.search_dongman);
                break;
            case 4:
                holder.type.setImageResource(R.drawable.search_zongyi);
                break;
        }
        return view;
    }

    private class ViewHolder{
        TextView title;
        SimpleDraweeView poster;
        ImageView type;
    }

    /**
     * Clears before adding so the grid shows exactly the given list; the refresh itself comes from
     * addData.
     */
    public void dataSetChanged(List<SearchItem> list){
        data.clear();
        addData(list);
    }

    /**
     * Appends and then refreshes; a null list would make addAll throw.
     */
    public void addData(List<SearchItem> list){
        data.addAll(list);
        notifyDataSetChanged();
    }

}
