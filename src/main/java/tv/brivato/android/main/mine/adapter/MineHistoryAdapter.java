/*
 * Adapter for the viewing-history list, one row per WatchHistoryItem in its own list. In selection
 * mode each row shows a check image, and the item's watched flag serves as the selection flag.
 * setCheckBoxState clears every flag on entry, and changeCheckState flips a single row.
 * removeData, clearDatas and the checkbox methods redraw the list. addDatas does not redraw, so
 * callers call notifyDataSetChanged after it.
 */
package tv.brivato.android.main.mine.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.history.WatchHistoryItem;
import tv.brivato.android.utils.SysUtils;

public class MineHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<WatchHistoryItem> mDatas;
    private boolean mShowCheckBox;
    /**
     * The platform level is read once and compared with 16 in setImgBackground to choose the
     * background API.
     */
    private int mSysVersion = Build.VERSION.SDK_INT;

    public MineHistoryAdapter(Context ctx) {
        this.mContext = ctx;
        this.mDatas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public WatchHistoryItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Entering selection mode clears every item's watched flag, so no row starts out checked.
     * Leaving the mode keeps the flags and only hides the check images.
     */
    public void setCheckBoxState(boolean isShow) {
        this.mShowCheckBox = isShow;
        if (isShow) {
            int length = getCount();
            for (int i = 0; i < length; i++) {
                getItem(i).setWatched(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Items are matched with equals, so only entries equal to those in the list are removed.
     */
    public void removeData(List<WatchHistoryItem> list) {
        mDatas.removeAll(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<WatchHistoryItem> datas) {
        mDatas.addAll(datas);
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws from ArrayList.get, because there is no bounds check here.
     */
    public void changeCheckState(int postion) {
        WatchHistoryItem his = mDatas.get(postion);
        his.setWatched(!his.isWatched());
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        if (convertView == null) {
            // The row is inflated with no parent, so the list lays it out with default parameters
            // instead of the layout's root parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_history_item, null);
            h = new Holder();
            h.type = (TextView) convertView.findViewById(R.id.mine_his_item_type);
            h.title = (TextView) convertView.findViewById(R.id.mine_his_item_name);
            h.info = (TextView) convertView.findViewById(R.id.mine_his_item_info);
            h.check = (ImageView) convertView.findViewById(R.id.mine_his_item_sel);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        WatchHistoryItem his = mDatas.get(position);
        h.type.setText(his.getTypeName());
        // The info line puts the play-history time, formatted by SysUtils.formatTime, into the
        // mine_his_item_info format string.
        h.info.setText(String.format(mContext.getString(R.string.mine_his_item_info), SysUtils.formatTime(his.getPlayHistory())));
        h.check.setVisibility(mShowCheckBox ? View.VISIBLE : View.GONE);
        setImgBackground(h.check, his.isWatched());
        // A recent episode of 0 selects the title format that has no episode part.
        if(his.getRecentEpisode() == 0) { //无剧集的如微视
            h.title.setText(String.format(mContext.getString(R.string.mine_his_item_name_no_eposide), his.getTitle()));
        } else {
            // The episode label is built here and passed as the second format argument, so episode
            // 3 becomes "第3集".
            h.title.setText(String.format(mContext.getString(R.string.mine_his_item_name), his.getTitle(), "第" + his.getRecentEpisode() + "集"));
        }
        return convertView;
    }

    /**
     * set the view background by version
     */
    @SuppressWarnings("deprecation")
    private void setImgBackground(View view, boolean isCheck) {
        int id = isCheck ? R.drawable.bsl_check : R.drawable.bsl_uncheck;
        // API 16 added View.setBackground, and older platforms only have the deprecated
        // setBackgroundDrawable.
        if (mSysVersion >= 16) {
            view.setBackground(mContext.getResources().getDrawable(id));
        } else {
            view.setBackgroundDrawable(mContext.getResources().getDrawable(id));
        }
    }

    /**
     * Each row stores a Holder in its tag, so recycled rows skip the findViewById lookups.
     */
    static class Holder {
        TextView type;
        TextView title;
        TextView info;
        ImageView check;
    }

}
