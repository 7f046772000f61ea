/*
 * Feeds the online box grid with OnlineResource items, showing each one as a title and a poster
 * whose URL is built from the resource id. A tap on a poster sends a click log and starts library
 * playback. Both are tagged with the channel string of the tab that the parent fragment reports as
 * current when the tap happens. Items are replaced through dataSetChanged or appended through
 * addData.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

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
import tv.brivato.android.biz.onlinebox.OnlineBoxBiz;
import tv.brivato.android.entities.onlineBox.OnlineResource;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.wifi.onlineBox.OnlineBoxFragment;

/**
 * OnlineFragment - GridViewAdapter
 */
public class OnlineBoxGridViewAdapter extends BaseAdapter {
    private static final String TAG = "OnlineBoxGridViewAdapter";
    // Context
    private Context mContext;
    // List<Resource>
    private List<OnlineResource> data;
    // Parent Fragment
    private final OnlineBoxFragment mParent;

    /**
     * The context comes from the parent's activity at construction, so the adapter should be
     * created while the fragment is attached.
     */
    public OnlineBoxGridViewAdapter(OnlineBoxFragment parent) {
        data = new ArrayList<OnlineResource>();
        mParent = parent;
        this.mContext = parent.getActivity();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;

        final OnlineResource resource = data.get(position);

        if (convertView == null) {
            mHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.online_box_item_view, null, false);

            mHolder.title = (TextView) convertView.findViewById(R.id.blsResourceItemTitle);
            mHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.posterImg);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // set Data
        mHolder.title.setText(resource.getTitle());
        // The poster URL is derived from the resource id by OnlineBoxBiz rather than read from the
        // item.
        mHolder.poster.setImageURI(Uri.parse(OnlineBoxBiz.buildPosterUrl(resource.getId())));

        mHolder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab index is looked up when the poster is tapped, not when the cell is
                // bound, so the channel follows the parent's current tab. The index must fall
                // inside the four PAGE_CHANNEL entries.
                String pageChannel = OnlineBoxTabAdapter.PAGE_CHANNEL[mParent.getCurrentIndex()];
                LogBiz.getInstance(mContext).sendClickLog(resource.getID(),
                        pageChannel, "card");
                MoviePlayActivity.startLibraryPlay(
                        mContext,
                        resource.getID(),
                        pageChannel);
            }

        });
        return convertView;
    }

    /**
     * Clearing first and then going through addData gives a single notifyDataSetChanged for the
     * whole replacement.
     */
    public void dataSetChanged(List<OnlineResource> list) {
        data.clear();
        addData(list);
    }

    /**
     * Appends after the existing items, so repeated calls grow the grid page by page. The list
     * must be non-null.
     */
    public void addData(List<OnlineResource> list) {
        data.addAll(list);
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        // Poster
        SimpleDraweeView poster;
        // Title
        TextView title;
    }
}
