/*
 * Binds SearchResult entries to list rows showing a title, an optional parenthesised type and a
 * downloaded marker. Rows are recycled through a Holder kept in the view's tag, and each bind
 * resets every field first, so nothing carries over from the item the row showed before. The
 * backing list is the one passed in, held by reference, so addItem and addListItems extend the
 * caller's list without notifying the view.
 */
package tv.brivato.android.main.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.main.search.moudel.SearchResult;

import tv.brivato.android.modules.log.DebugLog;
public class SearchResultAdapter extends BaseAdapter {

    private static final String TAG = "SearchResultAdapter";
    private List<SearchResult> mData = null;
    private Integer mLayout;
    private LayoutInflater mInflater = null;
    private Activity activity;
    private Context mContext;
    private String mId;
    

    class Holder {
        ImageView state;
        TextView title;
        TextView type;
    }

    public SearchResultAdapter(Context context, int layout, List<SearchResult> data) {
        mContext = context;
        mLayout = layout;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the Holder
        // from their tag.
        if (convertView == null) {
            view = View.inflate(mContext, mLayout, null);
            holder = new Holder();
            holder.title = (TextView) view.findViewById(R.id.search_name);
            holder.type = (TextView) view.findViewById(R.id.search_type);
            holder.state = (ImageView) view.findViewById(R.id.search_downed);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // set default
        holder.title.setText("");
        holder.type.setText("");
        // The marker starts hidden and is made visible only for downloaded items, because a
        // recycled row may still have it showing.
        holder.state.setVisibility(View.INVISIBLE);

        SearchResult newsItem = mData.get(position);

        // set title
        String titleName = newsItem.getTitle();
        holder.title.setText(titleName);
        // set type
        if (!(newsItem.getType().equals("") || newsItem.getType().equals("null"))) {
            // Example: type "x" is shown as "(x)"; an empty type or the literal text "null" leaves
            // the field blank.
            holder.type.setText("(" + newsItem.getType() + ")");
        }

        // set state downed
        if (newsItem.isDownload()) {
            holder.state.setVisibility(View.VISIBLE);
        }

        mId = newsItem.getRes_id();

        return view;
    }

    /**
     * Appends to the caller's list; the view shows the new row only after notifyDataSetChanged.
     */
    public void addItem(SearchResult item) {
        mData.add(item);
    }

    public void addListItems(List<SearchResult> array) {
        // The size is read once, so the loop copies exactly the entries present at the start,
        // logging each title at verbose level.
        final int size = array.size();
        DebugLog.verbose(TAG, "array.size=" + size);
        for (int i = 0; i < size; i++) {
            DebugLog.verbose(TAG, "添加一条搜索结果,title=" + array.get(i).getTitle());
            mData.add(array.get(i));
        }
    }

}
