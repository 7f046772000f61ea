/*
 * Lists filter options as text rows and colors the checked one. It tracks two positions:
 * mPreChecked follows the row highlighted now and is moved by addData, changeCateData and
 * changeTextCheck. mCheckedItem keeps a committed choice that configFilter sets and recoverFilter
 * restores. Every checked state lives in the isChecked flag of the OnlineFilterBase items, so the
 * previous row is unflagged before another row is flagged.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.entities.onlineBox.OnlineFilterBase;

/**
 * OnLine - Filter
 */
public class OnlineFilterAdapter extends BaseAdapter {
    private static final String TAG = "OnlineFilterAdapter";
    private List<OnlineFilterBase> mDatas;
    private Context mContext;
    private int mCheckedItem;
    private int mPreChecked;

    public OnlineFilterAdapter(Context context) {
        mDatas = new ArrayList<OnlineFilterBase>();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The old checked item is unflagged before the list is dropped, so that object carries no
     * stale flag if it is passed in again. The new list must hold at least one item, since its
     * first entry becomes checked.
     */
    public void addData(List<OnlineFilterBase> list) {
        if (mDatas.size() > 0) {
            mDatas.get(mPreChecked).setIsChecked(false);
        }
        mDatas.clear();
        mDatas.addAll(list);
        mDatas.get(0).setIsChecked(true);
        mPreChecked = 0;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike addData, nothing is checked afterwards; mPreChecked goes back to the first item, so it
     * stays inside a shorter list.
     */
    public void changeCateData(List<OnlineFilterBase> list) {
        if (mDatas.size() > 0) {
            mDatas.get(mPreChecked).setIsChecked(false);
        }
        mDatas.clear();
        mDatas.addAll(list);
        mPreChecked = 0;
        this.notifyDataSetChanged();
    }

    /**
     * Both positions must be inside the list. For example, with row 1 checked, changeTextCheck(3)
     * unflags row 1, flags row 3 and sets mPreChecked to 3.
     */
    public void changeTextCheck(int now) {
        mDatas.get(mPreChecked).setIsChecked(false);
        mDatas.get(now).setIsChecked(true);
        mPreChecked = now;
        this.notifyDataSetChanged();
    }
    /**
     * The bounds checks let now be recorded even past the end of the list. For example, with
     * mCheckedItem 0 and now 2 on a five-row list, the call unflags row 0, flags row 2 and commits
     * 2.
     */
    public void configFilter(int now) {
        if (mCheckedItem < mDatas.size()) {
            mDatas.get(mCheckedItem).setIsChecked(false);
        }
        if (now < mDatas.size()) {
            mDatas.get(now).setIsChecked(true);
        }
        mCheckedItem = now;
    }

    /**
     * Reverts a trial selection. For example, after configFilter(2) and a tap on row 4,
     * recoverFilter(4) unflags row 4, flags row 2 again and returns 2. It neither moves
     * mPreChecked nor calls notifyDataSetChanged.
     */
    public int recoverFilter(int now) {
        mDatas.get(now).setIsChecked(false);
        mDatas.get(mCheckedItem).setIsChecked(true);
        return mCheckedItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;

        // The row color is set in both branches on every bind, because a recycled view keeps
        // whatever color its previous row had.
        final OnlineFilterBase filter = mDatas.get(position);

        if (convertView == null) {
            mHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.online_filter_text, null, false);

            mHolder.title = (TextView) convertView.findViewById(R.id.online_filter_text);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // set Data
        if (filter.isChecked()) {
             mHolder.title.setTextColor(mContext.getResources().getColor(R.color.color_4cac3a));
        } else {
            mHolder.title.setTextColor(mContext.getResources().getColor(R.color.gray_6));
        }
        mHolder.title.setText(filter.getName());

        return convertView;
    }

    private class ViewHolder {
        // Title
        TextView title;
    }
}
