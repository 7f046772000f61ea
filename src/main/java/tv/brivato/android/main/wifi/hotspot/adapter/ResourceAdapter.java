/*
 * Holds the hotspot items shown in the resource list and binds each to a recycled row with a
 * title, kind label, status icon and type icon. The activity appends items once loaded and flips
 * their selected flags through setChecked or selectByType. The adapter only stores the flags, so
 * the caller must call notifyDataSetChanged to redraw. Row ids equal positions, which
 * ItemClickListener relies on when it toggles by id.
 */
package tv.brivato.android.main.wifi.hotspot.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.main.wifi.hotspot.model.HotspotInfo;

public class ResourceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty and only grows through addResources; nothing here removes items.
     */
    private List<HotspotInfo> items;
    @SuppressWarnings("unused")
    private int sdkVersion = Build.VERSION.SDK_INT;

    public ResourceAdapter(final Context context) {
        this.context = context;
        this.items = new ArrayList<HotspotInfo>();
    }

    /**
     * A downloaded item always gets the connected icon, whatever its selected flag. A selected item
     * shows the checked radio, and an unselected one shows the unchecked radio.
     */
    private int getIconResId(HotspotInfo item) {
        if (item.isDownloaded()) {
            return R.drawable.hotspot_icon_connected;
        } else if (item.isSelected()) {
            return R.drawable.hotspot_icon_radio_checked;
        } else {
            return R.drawable.hotspot_icon_radio_unchecked;
        }
    }

    /**
     * A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the list.
     */
    public HotspotInfo getResource(int position) {
        return items.get(position);
    }

    public void setChecked(int position, boolean isChecked) {
        getResource(position).setSelected(isChecked);
    }

    /**
     * Appends to the current items rather than replacing them, and a null list throws
     * NullPointerException from addAll.
     */
    public void addResources(List<HotspotInfo> resources) {
        items.addAll(resources);
    }

    /**
     * 3 selects all, 4 deselects all, 5 selects MOVIE and SHORT, and 6 selects APP. Any other value
     * changes nothing. The activity's counters are left untouched.
     */
    public void selectByType(int type) {
        switch (type) {
        case 3:
            for (HotspotInfo item : items) {
                item.setSelected(true);
            }
            break;

        case 4:
            for (HotspotInfo item : items) {
                item.setSelected(false);
            }
            break;

        case 5:
            for (HotspotInfo item : items) {
                // An item matching neither type keeps its current flag, so cases 5 and 6 only add
                // to the selection.
                if (ChannelType.MOVIE.equals(ChannelType.getType(item.getName()))
                        || ChannelType.SHORT.equals(ChannelType.getType(item.getName()))) {
                    item.setSelected(true);
                }
            }
            break;

        case 6:
            for (HotspotInfo item : items) {
                if (ChannelType.APP.equals(ChannelType.getType(item.getName()))) {
                    item.setSelected(true);
                }
            }
            break;

        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getResource(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A new row is inflated and its views looked up once, with the holder saved in the tag; a
        // recycled row reads the holder back.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_hotspot_resource, null);

            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.statusIcon = (ImageView) view.findViewById(R.id.iv_status);
            holder.typeIcon = (ImageView) view.findViewById(R.id.iv_type);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        HotspotInfo item = items.get(position);
        String kindLabel = item.getKindLabel();
        String label = item.getLabel();
        holder.titleView.setText(label);
        holder.subtitleView.setText(kindLabel);
        // The icon is set on every bind so a recycled row never keeps the previous item's state.
        holder.statusIcon.setImageResource(getIconResId(item));
        // getTypeIconResId is passed as a drawable resource id.
        holder.typeIcon.setImageResource(item.getTypeIconResId());
        return view;
    }
}
