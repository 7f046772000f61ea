/*
 * Adapter for one row of filter labels that keeps the selection as a checked flag on the
 * OnlineFilterBase items, which getView turns into white or grey text. checkedPosition is the
 * selection moved by setChecked and setItems with a redraw; pendingPosition is a second marker
 * moved by setPending and commitPending without one.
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

public class FilterAdapter extends BaseAdapter {
    private Context context;
    private int checkedPosition;
    private int pendingPosition;
    private List<OnlineFilterBase> items = new ArrayList<OnlineFilterBase>();

    public FilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Unchecks the old index before checking the new one so only one item stays checked; both
     * lookups throw on an empty list or an out-of-range index.
     */
    public void setChecked(int position) {
        this.items.get(this.checkedPosition).setIsChecked(false);
        this.items.get(position).setIsChecked(true);
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The old check is cleared on the old objects first, so items reused in a later list don't
     * start out checked; the new list needs at least one item for get(0).
     */
    public void setItems(List<OnlineFilterBase> items) {
        if (this.items.size() > 0) {
            this.items.get(this.checkedPosition).setIsChecked(false);
        }
        this.items.clear();
        this.items.addAll(items);
        this.items.get(0).setIsChecked(true);
        this.checkedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions change no flags but are still stored as pending.
     */
    public void setPending(int position) {
        if (this.pendingPosition < this.items.size()) {
            this.items.get(this.pendingPosition).setIsChecked(false);
        }
        if (position < this.items.size()) {
            this.items.get(position).setIsChecked(true);
        }
        this.pendingPosition = position;
    }

    /**
     * Unlike setItems, no item is checked and checkedPosition keeps its old value.
     */
    public void appendItems(List<OnlineFilterBase> items) {
        if (this.items.size() > 0) {
            this.items.get(this.checkedPosition).setIsChecked(false);
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Example: after setPending(3), commitPending(1) unchecks item 1, checks item 3 and returns 3;
     * neither index is bounds-checked.
     */
    public int commitPending(int position) {
        this.items.get(position).setIsChecked(false);
        this.items.get(this.pendingPosition).setIsChecked(true);
        return this.pendingPosition;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FilterViewHolder holder;
        OnlineFilterBase item = this.items.get(position);
        if (view == null) {
            holder = new FilterViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.view_online_filter_label, null, false);
            holder.label = (TextView) view.findViewById(R.id.online_filter_label);
            view.setTag(holder);
        } else {
            holder = (FilterViewHolder) view.getTag();
        }
        if (item.isChecked()) {
            holder.label.setTextColor(this.context.getResources().getColor(R.color.text_white));
        } else {
            holder.label.setTextColor(this.context.getResources().getColor(R.color.text_grayer));
        }
        holder.label.setText(item.getName());
        return view;
    }

}
