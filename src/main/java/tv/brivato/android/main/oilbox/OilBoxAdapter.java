/*
 * Backs a list of ListItem rows whose views come from a ViewProvider, and adds per-card like,
 * delete and clear controls plus a selection mode. Each item's vip flag serves as its selection
 * mark: toggleItem and the bulk select and clear methods write it, getSelectedItems and
 * isAllSelected read it. The current mode comes from the Checkable passed in, which getView asks
 * on every bind. The list is kept by reference, so changes that callers make through getItems
 * appear after notifyDataSetChanged or refresh.
 */
package tv.brivato.android.main.oilbox;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.entities.vod.item.AdEntity;
import tv.brivato.android.entities.vod.item.AlbumItem;
import tv.brivato.android.entities.vod.item.BannerItem;
import tv.brivato.android.entities.vod.item.HeaderItem;
import tv.brivato.android.entities.vod.item.ImageTextItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.vod.item.SectionItem;
import tv.brivato.android.main.oilbox.adapter.ViewProvider;

public class OilBoxAdapter extends BaseAdapter {
    Context context;
    List<ListItem> items;
    OilResourceBase contentBiz;
    private ViewProvider itemViewFactory;
    /**
     * Asked on every bind: while it reports checked, each row's select view is shown and the card
     * checkbox row is hidden.
     */
    private Checkable editModeProvider;
    String tabPath;
    LikeBiz helper;

    /**
     * Stays false unless the eight-argument constructor sets it; when true, the card checkbox row
     * stays hidden even outside edit mode.
     */
    private boolean showCheckbox = false;

    Fragment fragment;

    /**
     * Leaves fragment null; the other two constructors differ only in also taking a fragment and,
     * in the last, the showCheckbox flag.
     */
    public OilBoxAdapter(Context context, List<ListItem> items, ViewProvider itemViewFactory,
            OilResourceBase contentBiz, Checkable checkable, String tabPath) {
        this.context = context;
        this.itemViewFactory = itemViewFactory;
        this.items = items;
        this.contentBiz = contentBiz;
        this.editModeProvider = checkable;
        this.tabPath = tabPath;
        // Each adapter builds its own LikeBiz from the given context.
        helper = new LikeBiz(context);
    }

    public OilBoxAdapter(Context context, List<ListItem> items, ViewProvider itemViewFactory,
            OilResourceBase contentBiz, Checkable checkable, String tabPath, Fragment fragment) {
        this.context = context;
        this.itemViewFactory = itemViewFactory;
        this.items = items;
        this.contentBiz = contentBiz;
        this.editModeProvider = checkable;
        this.tabPath = tabPath;
        helper = new LikeBiz(context);
        this.fragment = fragment;
    }

    public OilBoxAdapter(Context context, List<ListItem> items, ViewProvider itemViewFactory,
            OilResourceBase contentBiz, Checkable checkable, String tabPath, boolean showCheckbox,
            Fragment fragment) {
        this.context = context;
        this.itemViewFactory = itemViewFactory;
        this.items = items;
        this.contentBiz = contentBiz;
        this.editModeProvider = checkable;
        this.tabPath = tabPath;
        this.showCheckbox = showCheckbox;
        helper = new LikeBiz(context);
        this.fragment = fragment;
    }

    /**
     * Card controls apply only to items that are none of the six excluded types; section, banner,
     * album, header, ad and image-text rows are left as the ViewProvider built them.
     */
    private void setupCardControls(View convertView, final ListItem item) {
        // item as card
        if (!(item instanceof SectionItem) && !(item instanceof BannerItem)
                && !(item instanceof AlbumItem) && !(item instanceof HeaderItem)
                && !(item instanceof AdEntity) && !(item instanceof ImageTextItem)) {

            LinearLayout checkbox = (LinearLayout) convertView.findViewById(R.id.checkbox);
            final ImageView star = (ImageView) convertView.findViewById(R.id.star);
            LinearLayout likebtn = (LinearLayout) convertView.findViewById(R.id.likebtn);
            LinearLayout deletebtn = (LinearLayout) convertView.findViewById(R.id.deletebtn);
            LinearLayout cleanbtn = (LinearLayout) convertView.findViewById(R.id.cleanbtn);
            // An episodes value of 1 gets the inactive star and any other value the active one;
            // the fragment's like-status handler writes this value, so a status of 1 turns the
            // star off.
            if (item.getEpisodes() == 1) {
                star.setBackgroundResource(R.drawable.btn_icon_favorite_inactive);
            } else {
                star.setBackgroundResource(R.drawable.btn_icon_favorite_active);
            }

            // The like, delete and clear buttons are wired only when the checkbox row exists, so a
            // card layout that has the row must also have all three buttons.
            if (checkbox != null) {
                // Edit mode and showCheckbox both hide the row; it is visible only when neither
                // holds.
                if (editModeProvider.isChecked()) {
                    checkbox.setVisibility(View.GONE);
                } else if (showCheckbox) {
                    checkbox.setVisibility(View.GONE);
                } else {
                    checkbox.setVisibility(View.VISIBLE);
                }

                // New listeners are attached on every bind, so a recycled view always acts on the
                // item it currently shows.
                likebtn.setOnClickListener(new LikeClickListener(this,star,item));
                deletebtn.setOnClickListener(new ConfirmDeleteClickListener(this,item));
                cleanbtn.setOnClickListener(new ConfirmClearClickListener(this, item));
            }
        }
    }

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * Positions outside 0..size-1 are ignored; a valid one flips that item's vip flag and redraws.
     */
    public void toggleItem(int pos) {
        if (pos >= 0 && pos < items.size()) {
            ListItem item = items.get(pos);
            item.setVip(!item.isVip());
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify; callers must call refresh or notifyDataSetChanged themselves.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    /**
     * Removes by equality and does not redraw; a null list is skipped.
     */
    public void removeItem(ListItem cardItem) {
        if (items != null)
            items.remove(cardItem);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void resetSelection() {
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, so changing the result does not touch the adapter's items.
     */
    public List<ListItem> getSelectedItems() {
        List<ListItem> checkItems = new ArrayList<ListItem>();
        for (ListItem item : items) {
            if (item.isVip()) {
                checkItems.add(item);
            }
        }
        return checkItems;
    }

    /**
     * Ads keep their flag here, whereas clearAllChecks below clears every item, ads included.
     */
    public void clearSelection() {
        for (ListItem item : items) {
            if (!(item instanceof AdEntity)) {
                item.setVip(false);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (ListItem item : items) {
            if (!(item instanceof AdEntity)) {
                item.setVip(true);
            }
        }
        notifyDataSetChanged();
    }

    public void clearAllChecks() {
        for (ListItem item : items) {
            item.setVip(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);
        // The ViewProvider either reuses convertView or returns a new view, so the later lookups
        // run on whatever it hands back.
        convertView = itemViewFactory.getView(convertView, item);
        setupCardControls(convertView, item);
        View checkbox = convertView.findViewById(R.id.select);
        if (checkbox != null) {
            if (editModeProvider.isChecked()) {
                checkbox.setVisibility(View.VISIBLE);
            } else {
                checkbox.setVisibility(View.GONE);
            }

            // Each bind sets a new SelectClickListener on the select view.
            checkbox.setOnClickListener(new SelectClickListener(this));
        }

        return convertView;
    }

    /**
     * Returns 1 if every non-ad item is checked, otherwise 0.
     */
    public int isAllSelected() {
        // Ads are skipped, so an empty list or one holding only ads returns 1.
        for (ListItem item : items) {
            if (!(item instanceof AdEntity) && !item.isVip()) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Besides section, banner and ad rows, this skips items whose episodes is 1, the same value
     * that shows the inactive star.
     */
    public void selectAllNonSection() {
        for (ListItem item : items) {
            if (!(item instanceof SectionItem) && !(item instanceof BannerItem)
                    && !(item instanceof AdEntity) && item.getEpisodes() != 1) {
                item.setVip(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the same row types as the method above, but skips completed items instead of those
     * with episodes 1.
     */
    public void selectAllVisible() {
        for (ListItem item : items) {
            if (!(item instanceof SectionItem) && !(item instanceof BannerItem)
                    && !(item instanceof AdEntity) && !item.isCompleted()) {
                item.setVip(true);
            }
        }
        notifyDataSetChanged();
    }
}
