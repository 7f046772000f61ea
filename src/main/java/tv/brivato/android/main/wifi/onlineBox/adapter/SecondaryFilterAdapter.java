/*
 * Adapter for the secondary filter rows with the same selection model as FilterAdapter, but
 * inflating its own label layout and with no appendItems. Selection is a checked flag on the
 * shared OnlineFilterBase items: checkedPosition moves with a redraw through setChecked and
 * setItems, pendingPosition moves without one through setPending and commitPending.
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

public class SecondaryFilterAdapter extends BaseAdapter {

    private Context context;
    private int checkedPosition;
    private int pendingPosition;
    private List<OnlineFilterBase> items = new ArrayList<OnlineFilterBase>();

    public SecondaryFilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Example: with item 2 checked, setChecked(0) clears item 2, checks item 0 and redraws; an
     * empty list or a bad index throws.
     */
    public void setChecked(int position) {
        this.items.get(checkedPosition).setIsChecked(false);
        this.items.get(position).setIsChecked(true);
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Old objects are unchecked before being dropped; item 0 becomes the selection, so an empty
     * new list throws.
     */
    public void setItems(List<OnlineFilterBase> items) {
        if (this.items.size() > 0) {
            this.items.get(checkedPosition).setIsChecked(false);
        }
        this.items.clear();
        this.items.addAll(items);
        this.items.get(0).setIsChecked(true);
        this.checkedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions mark nothing but are still stored; the marker starts at 0.
     */
    public void setPending(int position) {
        if (pendingPosition < this.items.size()) {
            this.items.get(pendingPosition).setIsChecked(false);
        }
        if (position < this.items.size()) {
            this.items.get(position).setIsChecked(true);
        }
        pendingPosition = position;
    }

    /**
     * Returns the pending index and requests no redraw, so the labels recolour only on the next
     * notifyDataSetChanged.
     */
    public int commitPending(int position) {
        items.get(position).setIsChecked(false);
        items.get(pendingPosition).setIsChecked(true);
        return pendingPosition;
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
        SecondaryFilterViewHolder holder;
        OnlineFilterBase item = this.items.get(position);
        if (view == null) {
            holder = new SecondaryFilterViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.view_online_secondary_filter_label, null, false);
            holder.label = (TextView) view.findViewById(R.id.online_filter_label);
            view.setTag(holder);
        } else {
            holder = (SecondaryFilterViewHolder) view.getTag();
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
