/*
 * Feeds a list of ResourceSummary banners into an adapter view, one full-width card per item with
 * a cover image, title, image count and action button. updateBanners replaces the whole list and
 * asks the view to rebind. getView inflates a card only when no recycled view is given, and sizes
 * the cover from the screen width at that point. When the summary is not null, it rebinds the text
 * and fresh click and touch listeners on every call.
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

public class BannerAdapter extends BaseAdapter {

    /**
     * Owned by the adapter. updateBanners copies into it, so later changes to the caller's list do
     * not show until the next update.
     */
    private ArrayList<ResourceSummary> banners = new ArrayList<ResourceSummary>();
    Context context;
    private static final String TAG = BannerAdapter.class.getSimpleName();
    final ImageAlbumBiz bannerBiz;

    public BannerAdapter(Context context) {
        this.context = context;
        this.bannerBiz = new ImageAlbumBiz(this.context);
    }

    /**
     * Hit test in screen coordinates with inclusive edges, true only for clickable views. For a
     * view at (100, 200) measured 50 by 40, x from 100 to 150 and y from 200 to 240 count as
     * inside.
     */
    final boolean isTouchInside(View view,int x,int y){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left+view.getMeasuredWidth();
        int bottom = top+view.getMeasuredHeight();
        return (view.isClickable() && y>=top && y<=bottom && x>=left && x<=right);
    }

    public void updateBanners(List<ResourceSummary> summaries) {
        // Clearing first means a failing addAll, such as on a null list, leaves the adapter empty.
        banners.clear();
        banners.addAll(summaries);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object getItem(int i) {
        return banners.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ShopCardViewHolder holder = null;
        if (convertView == null) {
            holder = new ShopCardViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.img_list_item, null, false);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.cover);

            // The context must be an Activity for the cast below. The screen width is read once
            // per inflated card, not on each bind.
            DisplayMetrics  dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            //两边无边距
            int width =  dm.widthPixels;
            ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
            layoutParams.width = width;
            // The cover keeps a 4:3 shape: on a screen 1080 pixels wide it is 1080 by 810.
            layoutParams.height = (int)(((double)width)*0.75d);
            holder.cover.setLayoutParams(layoutParams);
            holder.title = (TextView) convertView.findViewById(R.id.image_title);
            holder.imageCount=(TextView)convertView.findViewById(R.id.image_count);
            holder.action = (TextView) convertView.findViewById(R.id.action);
            convertView.setTag(holder);
        } else {
            holder = (ShopCardViewHolder) convertView.getTag();
        }

        final ResourceSummary summary = banners.get(position);
        if (summary != null) {
            holder.cover.setImageURI(Uri.parse(summary.getCover()));
            holder.title.setText(summary.getTitle() != null ? summary.getTitle() : "");
            holder.imageCount.setText(String.format(context.getString(R.string.image_count), summary.getImageCount()));
            // Both side views are measured before the title width is worked out, since their
            // measured widths are read just below.
            holder.imageCount.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.action.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title gets what is left of the cover width: 1080 minus a 120 count, a 150 action
            // and a 30 margin leaves 780 pixels.
            holder.title.setMaxWidth(holder.cover.getLayoutParams().width-holder.imageCount.getMeasuredWidth()-holder.action.getMeasuredWidth()-context.getResources().getDimensionPixelSize(R.dimen.title_left_margin));
            holder.action.setEnabled(true);
            // Listeners are created on each bind so they hold this position's summary, not one
            // left over from a recycled card.
            holder.cover.setOnClickListener(new ShopCardClickListener(this,summary));
            holder.action.setOnClickListener(new ShopCardClickHandler(this,summary));
            holder.action.setOnTouchListener(new ShopCardTouchListener(this));
        }
        return convertView;
    }



}
