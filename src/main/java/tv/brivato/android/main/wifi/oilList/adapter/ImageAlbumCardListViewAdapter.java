/*
 * Binds image-album recommendations from a WeeklySummary into list rows, each with a full-width
 * poster, a title, an image count and a check icon. getView inflates or reuses a row and sizes its
 * poster to the screen width. It then wires the poster to open the album detail page. For albums
 * that are neither default-selected nor already in progress, it wires the icon to queue the album
 * through OilManager or the oil database. The constructor copies the summaries in and
 * dataSetChanged replaces them, while the ResourceSummary objects themselves are shared, and a tap
 * flags them as oiling so later binds keep the icon disabled.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ToastBottom;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtil;

public class ImageAlbumCardListViewAdapter extends BaseAdapter{
    public static String TAG = ImageAlbumCardListViewAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Holds the summaries shown, never null; stays empty when no summaries were given, so getCount
     * returns 0.
     */
    private List<ResourceSummary> mResourceSummaryList = new ArrayList<>();
    private ImageAlbumBiz imageAlbumeBiz;
    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder{
        SimpleDraweeView poster;
        TextView img_desc;
        TextView img_num;
        ImageView check_icon;
    }

    public ImageAlbumCardListViewAdapter(Context context,WeeklySummary list){
        // Copies only when the summary and its list exist and are non-empty; otherwise the adapter
        // starts empty.
        if(list != null && list.getResourceSummaries() != null && list.getResourceSummaries().size() > 0){
            mResourceSummaryList.addAll(list.getResourceSummaries());
        }
        this.mContext = context;
        // Kept for the poster click, which asks it whether an album with the item's id is stored.
        imageAlbumeBiz = new ImageAlbumBiz(mContext);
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
        // The id is just the position, so it refers to a different item after the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is built only when the ListView has none to recycle, so the poster sizing below
        // runs once per row view, not on every bind.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_image_item_4_imagealbum_card_listview, null, false);
            holder.poster = (SimpleDraweeView)convertView.findViewById(R.id.up_stick_check_poster);

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            ViewGroup.LayoutParams layoutParams = holder.poster.getLayoutParams();
            layoutParams.width = width;
            // Keeps the poster at 4:3 across the full screen width, e.g. 1080 px wide gives 810 px
            // high.
            layoutParams.height = (int)(width * 0.75);
            holder.poster.setLayoutParams(layoutParams);

            holder.img_desc = (TextView)convertView.findViewById(R.id.imagealbum_description);
            holder.img_num = (TextView)convertView.findViewById(R.id.imagealbum_number);
            holder.check_icon = (ImageView)convertView.findViewById(R.id.up_stick_check_icon);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        final ResourceSummary resourceSummary = mResourceSummaryList.get(position);
        // A null entry skips all binding, so the row keeps whatever it showed before.
        if(resourceSummary != null){
            holder.poster.setImageURI(Uri.parse(resourceSummary.getCover()));
            holder.img_desc.setText(resourceSummary.getTitle() == null ? "":resourceSummary.getTitle());
            holder.img_num.setText(String.format(mContext.getString(R.string.image_album_count),resourceSummary.getImageCount()));

            // Measures the count text and icon now, before layout, so their widths are known for
            // the title limit below.
            holder.img_num.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.check_icon.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The title gets what is left of the poster width, e.g. 1080 minus 120 for the count,
            // 90 for the icon and 150 for dimen_50 leaves 720 px.
            holder.img_desc.setMaxWidth(holder.poster.getLayoutParams().width - holder.img_num.getMeasuredWidth() - holder.check_icon.getMeasuredWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_50));

            // A recycled row may have been disabled for an earlier item, so the icon is re-enabled
            // before the state branches decide.
            holder.check_icon.setEnabled(true);

            holder.poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/recommend","card");
                    boolean inOilList = false;
                    // Passes true only when ImageAlbumBiz returns no album for the id.
                    if(imageAlbumeBiz.getImageAlbum(resourceSummary.getId()) == null)inOilList = true;
                    ImageAlbumDetailActivity.startDetailWithJson(mContext, resourceSummary.getId(), inOilList, resourceSummary.getDetailJson());
                }
            });

            // Three cases: a default-selected item and one already oiling both get the disabled
            // icon and no new listener; any other item gets the enabled icon and the queue
            // listener.
            if(resourceSummary.isDefaultSelect()){
                holder.check_icon.setImageResource(R.drawable.image_albume_disable);
                holder.check_icon.setEnabled(false);
            }else if(!resourceSummary.isDefaultSelect() && resourceSummary.isOiling()){
                holder.check_icon.setImageResource(R.drawable.image_albume_disable);
                holder.check_icon.setEnabled(false);
            }else if(!resourceSummary.isDefaultSelect()){
                holder.check_icon.setImageResource(R.drawable.image_albume_enable);
                holder.check_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/recommend","12");
                        // Space left after this album, e.g. 500 available and size 600 gives -100,
                        // so only the storage toast is shown and nothing else changes.
                        long leftSpace = OilResourceFragment.getAvailableStorage(mContext) - resourceSummary.getSize();
                        if (leftSpace < 0) {
                            OilResourceFragment.showStorageToast(mContext);
                        } else {
                            // Marks the shared summary as oiling and disables the tapped icon
                            // before queueing, so a later bind of this row shows it disabled and a
                            // second tap cannot queue it again.
                            resourceSummary.setOiling(true);
                            ((ImageView)v).setImageResource(R.drawable.image_albume_disable);
                            v.setEnabled(false);
                            OilItem oilItem = createOilItem(resourceSummary);
                            if (oilItem == null) {
                                return;
                            }
                            // On a 2G/3G connection the item is not started: after a prompt toast
                            // it is saved to the oil database with status 3 and the current time.
                            // On other networks it goes straight to OilManager.
                            boolean isMobile = NetworkUtil.is2G3GEnabled(mContext);
                            if (isMobile) {
                                ToastBottom.showAutoDismiss(mContext, mContext.getString(R.string.add_recommend_list_3g_prompt));
                                oilItem.setStatus(3);
                                oilItem.setCTime(System.currentTimeMillis());
                                OilDataBiz oilDataBiz = OilDataBiz.getInstance(mContext);
                                oilDataBiz.saveToOilDb(oilItem);
                            }else {
                                OilItem[] oilItems = {oilItem};
                                OilManager.getInstance(mContext).startOil(oilItems, null);
                            }
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Replaces every item and redraws; weeklySummary and its list must be non-null, as neither is
     * checked here.
     */
    public void dataSetChanged(WeeklySummary weeklySummary){
        mResourceSummaryList.clear();
        mResourceSummaryList.addAll(weeklySummary.getResourceSummaries());
        notifyDataSetChanged();
    }

    /**
     * Uses the summary's id for both id arguments, true for the flag, the JYB network code and the
     * BslOilBiz package version; returns null only for a null summary.
     */
    private OilItem createOilItem(ResourceSummary resourceSummary) {
        if(resourceSummary == null)return null;
        OilItem oilItem = new OilItem(resourceSummary.getId(), resourceSummary.getId(),
                resourceSummary.getTitle(),
                resourceSummary.getSize(), resourceSummary.getRole(),
                resourceSummary.getEditorId(), resourceSummary.getWeekly(),
                true, resourceSummary.getDetailJson(),
                NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
        return oilItem;
    }
}
