/*
 * Binds a copied list of ResourceSummary items to grid cells that show a title and a cover image,
 * and turns a tap on a cover into a click log followed by an online play start. Items come in
 * through the constructor or dataSetChanged, and both fill the adapter's own list. getView reuses
 * cell views through a ViewHolder that is kept as the view's tag.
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
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;

/**
 * OilListFragment 热点推荐 - GridViewAdapter
 */
public class VideoCardGridViewAdapter extends BaseAdapter {

    private List<ResourceSummary> mResourceSummaryList = new ArrayList<>();

    // Context
    private Context mContext;

    /**
     * A null summary, or one whose item list is null or empty, leaves the grid with zero cells
     * instead of failing.
     */
    public VideoCardGridViewAdapter(Context context, WeeklySummary list) {
        this.mContext = context;

        if (list != null) {
            // copy the items instead of keeping the caller's list
            if (list.getResourceSummaries() != null && list.getResourceSummaries().size() > 0) {
                mResourceSummaryList.addAll(list.getResourceSummaries());
            }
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;

        final ResourceSummary resourceSummary = mResourceSummaryList.get(position);

        // A recycled cell already carries its ViewHolder tag, so only a new cell pays for
        // inflation and the findViewById lookups.
        if (convertView == null) {

            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_svideo_item_4_video_card_gridview, null,
                    false);

            mHolder.title = (TextView) convertView.findViewById(R.id.blsResourceItemTitle);

            mHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.posterImg);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // set Data
        mHolder.title.setText(resourceSummary.getTitle());

        // Fresco loads the cover from the parsed URI in the background, and a recycled cell
        // switches to the new cover on each bind.
        mHolder.poster.setImageURI(Uri.parse(resourceSummary.getCover()));


        // The listener is set again on every bind, so a recycled cell opens the item now at this
        // position and not the one it showed before.
        mHolder.poster.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(),
                        "oil/recommend", "card");

                // The click log goes out before the player starts, and both use the same
                // "oil/recommend" channel string.
                SVideoPlayActivity.startOnlinePlay(mContext, resourceSummary.getId(),
                        resourceSummary.getDetailJson(), "oil/recommend");
            }
        });

        return convertView;
    }

    /**
     * Replaces every item with the new summary's list and redraws. The summary and its list must
     * be non-null here, because this method skips the checks the constructor makes.
     */
    public void dataSetChanged(WeeklySummary oilSort) {

        // clear
        mResourceSummaryList.clear();

        mResourceSummaryList.addAll(oilSort.getResourceSummaries());

        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        // Poster
        SimpleDraweeView poster;
        // Title
        TextView title;

    }
}
