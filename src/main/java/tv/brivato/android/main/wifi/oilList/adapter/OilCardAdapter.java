/*
 * Backs a list of image album cards. setSummaries replaces the held list and refreshes. getView
 * inflates or recycles a card, sizes the cover to the screen width at a 4:3 ratio, fills the title
 * and image count, and picks the download icon state from the summary's flags. The cover's
 * ImageCardClickListener and the icon's CardDownloadClickListener call back into context, dataBiz
 * and toOilItem here. resetOilState clears the flags for a finished entry's id so its icon can be
 * tapped again.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;
import tv.brivato.android.network.NetworkType;

/**
 * Image album oil card adapter
 */

public class OilCardAdapter extends BaseAdapter {

    private static final String TAG = OilCardAdapter.class.getSimpleName();
    private ArrayList<ResourceSummary> summaries = new ArrayList<>();
    /**
     * Used by ImageCardClickListener to tell whether an album is already stored.
     */
    final ImageAlbumBiz dataBiz;
    /**
     * getView casts this to Activity to read the display size, so it must be an Activity.
     */
    Context context;

    public OilCardAdapter(Context context) {
        this.context = context;
        this.dataBiz = new ImageAlbumBiz(this.context);
    }

    /**
     * Returns null only for a null summary; otherwise copies its fields, a true flag, the JYB
     * network code and the package version into a new OilItem.
     */
    OilItem toOilItem(final ResourceSummary summary) {

        if (summary == null) {
            return null;
        }

        final OilItem oilItem = new OilItem(summary.getId(),
                summary.getId(),
                summary.getTitle(),
                summary.getSize(),
                summary.getRole(),
                summary.getEditorId(),
                summary.getWeekly(),
                true,
                summary.getDetailJson(),
                NetworkType.JYB.getCode(),
                BslOilBiz.PACKAGE_VERSION);

        return oilItem;
    }

    /**
     * Copies the elements, so later changes to dataList do not show here; a null dataList throws
     * in addAll.
     */
    public void setSummaries(List<ResourceSummary> dataList) {
        summaries.clear();
        summaries.addAll(dataList);
        notifyDataSetChanged();

    }

    /**
     * Each summary whose id matches is reset and triggers its own refresh.
     */
    public void resetOilState(OilEntryWrapper downFinish) {
        String id = downFinish.getOilEntry().getId();
        for (final ResourceSummary summery : summaries) {
            if (summery.getId().equals(id)) {
                summery.setDefaultSelect(false);
                summery.setOiling(false);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object getItem(int i) {
        return summaries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item across setSummaries.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CardViewHolder holder;
        if (view == null) {
            holder = new CardViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.image_oil_card,
                    null, false);
            holder.coverView = (SimpleDraweeView) view.findViewById(R.id.album_cover);


            // Runs only on inflation, since recycled rows keep their sized cover; a 1080 px wide
            // screen gives a 1080 x 810 cover.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            ViewGroup.LayoutParams params = holder.coverView.getLayoutParams();
            params.width = width;
            params.height = (int) (width * 0.75);
            holder.coverView.setLayoutParams(params);

            holder.titleView = (TextView) view.findViewById(R.id.album_title);
            holder.countView = (TextView) view.findViewById(R.id.image_count);
            holder.downloadIcon = (ImageView) view.findViewById(R.id.download_state_icon);
            view.setTag(holder);
        } else {
            holder = (CardViewHolder) view.getTag();
        }

        final ResourceSummary summary = summaries.get(i);
        if (summary != null) {
            holder.coverView.setImageURI(Uri.parse(summary
                    .getCover()));
            holder.titleView.setText(summary.getTitle() == null ? "" : summary
                    .getTitle());
            holder.countView.setText(String.format(
                    context.getString(R.string.album_count_text),
                    summary.getImageCount()));

            // adjust the text display, prevent text too long.
            holder.countView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.downloadIcon.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Title width is the cover width minus the measured count text, the icon and
            // default_gap_6dp, so 1080 - 200 - 60 - 18 leaves 802 px.
            holder.titleView.setMaxWidth(holder.coverView.getLayoutParams().width
                    - holder.countView.getMeasuredWidth()
                    - holder.downloadIcon.getMeasuredWidth()
                    - context.getResources().getDimensionPixelSize(R.dimen.default_gap_6dp));

            // Reset because a recycled row may still carry a disabled icon from its previous item.
            holder.downloadIcon.setEnabled(true);

            holder.coverView.setOnClickListener(new ImageCardClickListener(this, summary));

            // Selected and in-progress items share the same disabled icon; only the remaining case
            // gets the download icon and a new click listener.
            if (summary.isDefaultSelect()) {
                holder.downloadIcon.setImageResource(R.drawable.yixia_download_finish);
                holder.downloadIcon.setEnabled(false);
            } else if (!summary.isDefaultSelect() && summary.isOiling()) {
                holder.downloadIcon.setImageResource(R.drawable.yixia_download_finish);
                holder.downloadIcon.setEnabled(false);
            } else if (!summary.isDefaultSelect()) {
                holder.downloadIcon.setImageResource(R.drawable.oil_download);
                holder.downloadIcon.setOnClickListener(new CardDownloadClickListener(this, summary));
            }
        }

        return view;
    }

}
