/*
 * Feeds a list of image-album cards from ResourceSummary rows, which addData or dataSetChanged
 * replace as a whole and then refresh. getView inflates each card once, sizes its poster to the
 * screen width, keeps the child views in a ViewHolder and binds the title, image count and check
 * icon for the row. Tapping the poster logs a click and opens the album detail screen, marked
 * online when ImageAlbumBiz finds no stored album for that id. Tapping an enabled check icon
 * checks free storage, marks the row as oiling, then either saves an OilItem with status 3 on a
 * 2G/3G network or passes it straight to OilManager.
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
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ToastBottom;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.bsl.format.OilSort;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtil;

public class OilImageAlbumAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Cleared and refilled in place, never reassigned, so getView positions always index the
     * current rows.
     */
    private ArrayList<ResourceSummary> mList = new ArrayList<ResourceSummary>();
    private static final String TAG = OilImageAlbumAdapter.class.getSimpleName();
    private String mAdapterType;

    /**
     * The context must be an Activity, because getView casts it to read the display metrics.
     */
    public OilImageAlbumAdapter(Context context){
        mContext = context;
        imageAlbumeBiz = new ImageAlbumBiz(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so an id names a different resource after the list is
        // replaced.
        return position;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter until
     * this is called again.
     */
    public void addData(List<ResourceSummary> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_image_item_4_imagealbum_card_listview, null, false);
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.up_stick_check_poster);
            // The poster takes the full screen width at a 4:3 shape, e.g. 1080 px wide gives
            // (int)(1080 * 0.75) = 810 px tall; this is done only when a card is first inflated.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            ViewGroup.LayoutParams layoutParams = holder.poster.getLayoutParams();
            layoutParams.width = width ;
            layoutParams.height = (int) (width * 0.75);
            holder.poster.setLayoutParams(layoutParams);
            holder.img_desc = (TextView) convertView.findViewById(R.id.imagealbum_description);
            holder.img_num = (TextView) convertView.findViewById(R.id.imagealbum_number);
            holder.check_icon = (ImageView) convertView.findViewById(R.id.up_stick_check_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ResourceSummary resourceSummary = mList.get(position);
        if (resourceSummary != null) {
            holder.poster.setImageURI(Uri.parse(resourceSummary.getCover()));
            holder.img_desc.setText(resourceSummary.getTitle() ==null ? "": resourceSummary.getTitle());
            holder.img_num.setText(String.format(mContext.getString(R.string.image_album_count),resourceSummary.getImageCount()));
            // The count text and icon are measured here so their widths can be subtracted below.
            holder.img_num.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.check_icon.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title gets whatever the poster width leaves after the count, the icon and the
            // dimen_50 margin, e.g. 1080 - 120 - 60 - 50 = 850 px if those were the measured
            // sizes.
            holder.img_desc.setMaxWidth(holder.poster.getLayoutParams().width- holder.img_num.getMeasuredWidth()-holder.check_icon.getMeasuredWidth()-mContext.getResources().getDimensionPixelSize(R.dimen.dimen_50));
            // Recycled cards may carry a disabled icon from an earlier row, so it is re-enabled
            // before the state checks below.
            holder.check_icon.setEnabled(true);
            holder.poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/image", "card");
                    // A null lookup means no stored album exists for this id, so the detail screen
                    // is opened as online.
                    boolean isOnline = imageAlbumeBiz.getImageAlbum(resourceSummary.getId())==null;
                    ImageAlbumDetailActivity.startDetailWithJson(mContext,resourceSummary.getId(),isOnline, resourceSummary.getDetailJson());
                }
            });
            // A default-selected row, or one already oiling, shows the disabled icon and cannot be
            // tapped; any other row reaches the last branch.
            if (resourceSummary.isDefaultSelect()) {
                holder.check_icon.setImageResource(R.drawable.image_albume_disable);
                holder.check_icon.setEnabled(false);
            } else if (!resourceSummary.isDefaultSelect() && resourceSummary.isOiling()){
                holder.check_icon.setImageResource(R.drawable.image_albume_disable);
                holder.check_icon.setEnabled(false);
            } else if (!resourceSummary.isDefaultSelect()){
                holder.check_icon.setImageResource(R.drawable.image_albume_enable);
                holder.check_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/image", "12");
                        // When the free space minus the resource size is below zero, only the
                        // storage toast is shown and the row stays enabled.
                        if (OilResourceFragment.getAvailableStorage(mContext) - resourceSummary.getSize() < 0) {
                            OilResourceFragment.showStorageToast(mContext);
                        } else {
                            // Marking the summary as oiling makes later rebinds of this row take
                            // the disabled branch above.
                            resourceSummary.setOiling(true);
                            v.setEnabled(false);
                            ((ImageView)v).setImageResource(R.drawable.image_albume_disable);
                            OilItem oilItem = createOilItem(resourceSummary);
                            if (oilItem != null) {
                                boolean isMobile = NetworkUtil.is2G3GEnabled(mContext);
                                if (isMobile) {//网络为mobile时只保存数据
                                    ToastBottom.showAutoDismiss(mContext, mContext.getString(R.string.add_recommend_list_3g_prompt));
                                    // The item gets status 3 and the current time as its creation
                                    // time, and it is written to the oil database instead of being
                                    // started.
                                    oilItem.setStatus(3);
                                    oilItem.setCTime(System.currentTimeMillis());
                                    OilDataBiz oilDataBiz = OilDataBiz.getInstance(mContext);
                                    oilDataBiz.saveToOilDb(oilItem);
                                } else {
                                    // startOil takes an array, so the single item is wrapped, and
                                    // null is passed as its second argument.
                                    OilItem[] items = new OilItem[]{oilItem};
                                    OilManager.getInstance(mContext).startOil(items, null);
                                }
                            }
                        }
                    }
                });
            }
        }
        return convertView;
    }
    private  class ViewHolder{
        SimpleDraweeView poster;
        TextView img_desc;
        TextView img_num;
        ImageView check_icon;
    }

    /**
     * Works like addData, but takes the rows from the OilSort.
     */
    public void dataSetChanged(OilSort oilSort) {
        mList.clear();
        List<ResourceSummary> list = oilSort.getList();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * The id fills both of the first two arguments, and the item is flagged true with the JYB
     * network code and the current package version; null is returned only for a null summary.
     */
    private OilItem createOilItem( ResourceSummary resourceSummary){
        return resourceSummary == null ? null : new OilItem(resourceSummary.getId(), resourceSummary.getId(), resourceSummary.getTitle(), resourceSummary.getSize(), resourceSummary.getRole(), resourceSummary.getEditorId(), resourceSummary.getWeekly(), true, resourceSummary.getDetailJson(), NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
    }

    /**
     * Set once in the constructor and read by the poster click to test whether the album is stored
     * locally.
     */
    private final ImageAlbumBiz imageAlbumeBiz;
}
