/*
 * Shows search results as cards. Callers replace or append lists of SearchItem, and getView binds
 * each item's title and a poster whose URL OnlineBoxBiz builds according to the channel type
 * derived from the item id. Tapping a poster goes to a SearchItemClickListener bound to that item.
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
import tv.brivato.android.biz.onlinebox.OnlineBoxBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.search.SearchItem;

public class SearchAdapter extends BaseAdapter {
    private List<SearchItem> items = new ArrayList<SearchItem>();
    /**
     * Package-private because SearchItemClickListener reads it to log and start players. That
     * listener casts it to SearchActivity, so it must be one.
     */
    Context context;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and then delegates to appendItems, so a single notifyDataSetChanged covers the swap.
     */
    public void replaceItems(List<SearchItem> items) {
    	this.items.clear();
        appendItems(items);
    }

    /**
     * Adds to the end for paged results; for example, 20 items shown plus a page of 20 gives a
     * getCount of 40.
     */
    public void appendItems(List<SearchItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItem item = this.items.get(position);
        SearchItemViewHolder deviceItemViewHolder;

        if (convertView == null) {
            deviceItemViewHolder = new SearchItemViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_item, null, false);
            deviceItemViewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.item_title);
            deviceItemViewHolder.posterView = (SimpleDraweeView) convertView
                    .findViewById(R.id.poster);

            deviceItemViewHolder.badgeView = (ImageView) convertView
                    .findViewById(R.id.badge);
            convertView.setTag(deviceItemViewHolder);
        } else {
            deviceItemViewHolder = (SearchItemViewHolder) convertView.getTag();
        }

        deviceItemViewHolder.titleView.setText(item.getTitle());
        // The type comes from the item id. A movie poster uses the resource id alone, and a short
        // video uses the wide poster built from the resource id, image id and wid. For any other
        // type the poster is not set here.
        if (ChannelType.MOVIE.equals(ChannelType.getType(item.getId()))) {
            deviceItemViewHolder.posterView
                    .setImageURI(Uri.parse(OnlineBoxBiz
                            .buildPosterUrl(item.getResId())));
        } else if (ChannelType.SHORT.equals(ChannelType.getType(item.getId()))) {
            deviceItemViewHolder.posterView.setImageURI(Uri.parse(OnlineBoxBiz
                    .buildWidePosterUrl(item.getResId(), item.getImageid(),
                            item.getWid())));
        }

        // Rebound on every bind so that a recycled card opens the item it now shows.
        deviceItemViewHolder.posterView.setOnClickListener(new SearchItemClickListener(this,item));
        return convertView;
    }
}
