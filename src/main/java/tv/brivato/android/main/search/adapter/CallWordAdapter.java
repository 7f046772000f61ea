/*
 * Feeds a list of SearchResult rows into a list view, showing each row's title and, when present,
 * its type in parentheses. The adapter holds the caller's list by reference, so addData and
 * removeAllData change that same list. Row views are recycled through a Holder stored as the
 * view's tag.
 */
package tv.brivato.android.main.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.main.search.moudel.SearchResult;

public class CallWordAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchResult> mData = null;
    private Integer mLayout;
    private static LayoutInflater inflater = null;
    private Activity activity;
    private String mId;

    class Holder {
        TextView title;
        TextView type;
    }

    public CallWordAdapter(Context context, int layout, List<SearchResult> data) {
        this.mContext = context;
        this.mLayout = layout;
        this.mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder;
        // A new row is inflated and its two TextViews cached in a Holder only when no recycled
        // view is given; later calls take that Holder back from the tag.
        if (convertView == null) {
            view = View.inflate(mContext, mLayout, null);
            holder = new Holder();
            holder.title = (TextView) view.findViewById(R.id.call_word_name);
            holder.type = (TextView) view.findViewById(R.id.call_word_type);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Both fields are cleared first because a recycled row still shows the previous item's
        // text, and the type is only rewritten when present.
        holder.title.setText("");
        holder.type.setText("");
        String titleName = mData.get(position).getTitle();
        holder.title.setText(titleName);
        // A type that is empty or the literal text "null" counts as absent; e.g. type "x" is shown
        // as "(x)". getType() must not return null itself, or equals would throw here.
        if (!(mData.get(position).getType().equals("null") || mData.get(position).getType().equals(""))) {
            holder.type.setText("(" + mData.get(position).getType() + ")");
        }
        return view;
    }

    /**
     * Neither this nor removeAllData notifies the attached view; the list redraws only once
     * notifyDataSetChanged is called.
     */
    public void addData(ArrayList<SearchResult> data) {
        mData.addAll(data);
    }

    public void removeAllData() {
        // Removing the list from itself empties it, and since the list is the caller's, the caller
        // sees it emptied too.
        mData.removeAll(mData);
    }
}
