/*
 * Builds the outer list of weekly sections, one row per WeeklySummary, choosing a layout by its
 * resType. Types 1 and 2 are grids, 3 and 4 are lists backed by ResourceListAdapter, 5 and 7 are
 * group lists, and 12 is an ad banner. Each bind gives the row's inner view a new child adapter
 * for that summary and records the view in a per-type field. notifyDataSetChanged then walks all
 * summaries and pushes each into the adapter of the recorded view of its type. onOilSelect and
 * onOilCancel change one resource's flags and call that refresh, and the static oilListener is
 * shared with LabelClickListener.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.ad.AdSlideView;
import tv.brivato.android.components.oil.OilNoticeListener;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;

public class WeeklySummaryAdapter extends BaseAdapter {

    /**
     * Public and replaced in place by updateSummaries; notifyDataSetChanged reads it on each call.
     */
    public List<WeeklySummary> summaries = new ArrayList<WeeklySummary>();
    /**
     * Each child adapter field holds only the one most recently created for its type. For types 1
     * and 2, notifyDataSetChanged uses them as a sign that a view has been bound.
     */
    private ResourceAdapter posterGridAdapter;
    private ResourceListAdapter firstListAdapter;
    private ResourceListAdapter secondListAdapter;
    private RecommendSvideoAdapter iconGridAdapter;
    private OilRecommendAdapter2 shortcutListAdapter;
    private OilRecommendAdapter adListAdapter;
    /**
     * These view fields are crossed with the holder's: type 3 is kept in secondListView, type 4 in
     * firstListView, type 1 in secondGridView and type 2 in firstGridView. Types 5, 7 and 12 use
     * the matching names. Each holds the last view bound for that type.
     */
    private ListView firstListView;
    private ListView secondListView;
    private GridView firstGridView;
    private GridView secondGridView;
    private ListView thirdListView;
    private ListView fourthListView;
    public AdSlideView bannerView;
    /**
     * Static, so every instance shares it, and setOilListener on any of them replaces it for all.
     * LabelClickListener reads it directly.
     */
    static OilNoticeListener oilListener;
    Context context;
    private static final String TAG = WeeklySummaryAdapter.class.getSimpleName();


    public WeeklySummaryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Maps a resType to its header icon. Types 3 and 7 share the app icon, and 1, 5, 2 and 4 each
     * have their own. Any other type, such as 12, gives -1.
     */
    private int iconResourceFor(int type) {
        int res = -1;
        switch (type) {
            case 3:
            case 7:
                res = R.drawable.icon_recommend_oil_app;
                break;
            case 1:
                res = R.drawable.icon_recommend_oil_poster;
                break;
            case 5:
                res = R.drawable.icon_recommend_oil_shortcut;
                break;
            case 2:
                res = R.drawable.icon_recommend_oil_svideo;
                break;
            case 4:
                res = R.drawable.icon_recommend_oil_web;
                break;
        }
        return res;
    }

    public void updateSummaries(List<WeeklySummary> summaries) {
        // Copies into the adapter's own list. The override of notifyDataSetChanged below then also
        // refreshes the child adapters.
        this.summaries.clear();
        this.summaries.addAll(summaries);
        notifyDataSetChanged();
    }

    public void setOilListener(OilNoticeListener listener){
        this.oilListener = listener;
    }

    /**
     * Scans the sections in order and finds the first resource summary whose id matches the
     * cancelled entry. It clears that summary's defaultSelect and oiling flags and refreshes.
     * Later duplicates of that id stay unchanged, and no match means no refresh.
     */
    public void onOilCancel(OilEntryWrapper wrapper){
        String id = wrapper.getOilEntry().getId();
        WeeklySummary weeklySummary;
        for(int p=0;p<summaries.size();p++){
            weeklySummary = summaries.get(p);
            if(weeklySummary.getResourceSummaries() !=null && weeklySummary.getResourceSummaries().size()>0){
                for(int i=0;i<weeklySummary.getResourceSummaries().size();i++){
                    if(id.equals(weeklySummary.getResourceSummaries().get(i).getId())){
                        weeklySummary.getResourceSummaries().get(i).setDefaultSelect(false);
                        weeklySummary.getResourceSummaries().get(i).setOiling(false);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same scan as onOilCancel, but marks the match as selected and not oiling, which
     * ResourceListAdapter shows as a start-app or install button.
     */
    public void onOilSelect(OilEntryHolder holder){
        String id = holder.getOilEntry().getId();
        WeeklySummary weeklySummary;
        for(int p=0;p<summaries.size();p++){
            weeklySummary = summaries.get(p);
            if(weeklySummary.getResourceSummaries() !=null && weeklySummary.getResourceSummaries().size()>0){
                for(int i=0;i<weeklySummary.getResourceSummaries().size();i++){
                    if(id.equals(weeklySummary.getResourceSummaries().get(i).getId())){
                        weeklySummary.getResourceSummaries().get(i).setDefaultSelect(true);
                        weeklySummary.getResourceSummaries().get(i).setOiling(false);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object getItem(int i) {
        return summaries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are resType minus 1, so resType 12 becomes 11. Every resType must lie between
        // 1 and 20 to fit getViewTypeCount.
        return (summaries.size() > 0 ? (summaries.get(position).getResType() - 1) : -1);
    }

    @Override
    public int getViewTypeCount() {
        return 20;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        WeeklyViewHolder holder = null;
        // The summary is read before recycling so the same resType drives inflation, header
        // binding and the per-type switch below.
        WeeklySummary summary = summaries.get(position);
        int viewType = summary.getResType();

        if (convertView == null) {
            // On inflation, the holder keeps the type's inner view and the matching adapter field
            // is pointed at it.
            holder = new WeeklyViewHolder(this);
            switch (viewType) {
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.detail_act_card_poster_card, null);
                    holder.firstGridView = (GridView) convertView.findViewById(R.id.gridView);
                    secondGridView = holder.firstGridView;
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.detail_act_card_icon_card, null);
                    holder.secondGridView = (GridView) convertView.findViewById(R.id.iconGridView);
                    firstGridView = holder.secondGridView;
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.oil_card_root_layout, null);
                    holder.firstListView = (ListView) convertView.findViewById(R.id.listView);
                    secondListView = holder.firstListView;
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.oil_card_root_layout, null);
                    holder.secondListView = (ListView) convertView.findViewById(R.id.listView);
                    firstListView = holder.secondListView;
                    break;
                case 5:
                    convertView = LayoutInflater.from(context).inflate(R.layout.detail_act_card_group_layout, null);
                    holder.thirdListView = (ListView) convertView.findViewById(R.id.groupListView);
                    thirdListView = holder.thirdListView;
                    break;
                case 7:
                    convertView = LayoutInflater.from(context).inflate(R.layout.detail_act_card_group_layout, null);
                    holder.fourthListView = (ListView) convertView.findViewById(R.id.groupListView);
                    fourthListView = holder.fourthListView;
                    break;
                case 12:
                    convertView = LayoutInflater.from(context).inflate(R.layout.detail_act_card_banner_layout,null);
                    holder.bannerView = (AdSlideView)convertView.findViewById(R.id.bannerView);
                    bannerView = holder.bannerView;
                default:
                    break;
            }
            // An unknown resType inflates nothing, so an empty view is returned for that row.
            if (convertView == null) {
                // The placeholder still carries a holder whose views are all null, so a recycled
                // placeholder skips header binding and every case below.
                convertView = new View(context);
                convertView.setTag(holder);
                return convertView;
            }

            // Header views are looked up once; a layout without one of them leaves that holder
            // field null.
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.offlineTipView = (TextView) convertView.findViewById(R.id.types_tip);
            holder.labelLayout = (LinearLayout) convertView.findViewById(R.id.layout_label);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iconView);
            convertView.setTag(holder);
        } else {
            holder = (WeeklyViewHolder) convertView.getTag();
        }

        if (holder.labelView != null) {
            // Reset to visible first because a recycled row may have hidden it; an empty or null
            // label then hides it again.
            holder.labelView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(summary.getLabel())) {
                holder.labelView.setVisibility(View.GONE);
            }
        }

        if (summaries != null) {
            // labelView stands as the check for the whole header: titleView, offlineTipView and
            // iconView are then used without their own null checks.
            if (holder.labelView != null) {
                // A new listener on each bind keeps the current summary and type, not those of the
                // row this view was recycled from.
                holder.labelView.setOnClickListener(new LabelClickListener(this,summary,viewType));
                holder.titleView.setText(summary.getTitle());
                holder.offlineTipView.setText(summary.getOffLineTip());
                holder.iconView.setImageResource(iconResourceFor(viewType));
            }


            switch (viewType) {
                case 1:
                    // Looks the inner view up again if the holder lacks it, and records it in the
                    // adapter field as on inflation.
                    if (holder.firstGridView == null) {
                        holder.firstGridView = (GridView) convertView.findViewById(R.id.gridView);
                        secondGridView = holder.firstGridView;
                    }
                    // A new child adapter is built on every bind, replacing the field's earlier
                    // one.
                    posterGridAdapter = new ResourceAdapter(context, summary);
                    holder.firstGridView.setAdapter(posterGridAdapter);
                    break;
                case 2:
                    if (holder.secondGridView == null) {
                        holder.secondGridView = (GridView) convertView.findViewById(R.id.iconGridView);
                        firstGridView = holder.secondGridView;
                    }
                    iconGridAdapter = new RecommendSvideoAdapter(context, summary);
                    holder.secondGridView.setAdapter(iconGridAdapter);
                    break;
                case 3:
                    if (holder.firstListView == null) {
                        holder.firstListView = (ListView) convertView.findViewById(R.id.listView);
                        secondListView = holder.firstListView;
                    }
                    firstListAdapter = new ResourceListAdapter(context, summary);
                    holder.firstListView.setAdapter(firstListAdapter);
                    // The click listener gets this same adapter, so taps look up items in the list
                    // just bound.
                    holder.firstListView.setOnItemClickListener(new ResourceItemClickListener(this,firstListAdapter));
                    break;
                case 4:
                    if (holder.secondListView == null) {
                        holder.secondListView = (ListView) convertView.findViewById(R.id.listView);
                        firstListView = holder.secondListView;
                    }
                    secondListAdapter = new ResourceListAdapter(context, summary);
                    holder.secondListView.setAdapter(secondListAdapter);
                    holder.secondListView.setOnItemClickListener(new ResourceItemClickListener(this, secondListAdapter));
                    break;
                case 5:
                    if (holder.thirdListView == null) {
                        holder.thirdListView = (ListView) convertView.findViewById(R.id.groupListView);
                        thirdListView = holder.thirdListView;
                    }
                    shortcutListAdapter = new OilRecommendAdapter2(context, summary);
                    holder.thirdListView.setAdapter(shortcutListAdapter);
                    break;
                case 7:
                    if (holder.fourthListView == null) {
                        holder.fourthListView = (ListView) convertView.findViewById(R.id.groupListView);
                        fourthListView = holder.fourthListView;
                    }
                    adListAdapter = new OilRecommendAdapter(context, summary);
                    holder.fourthListView.setAdapter(adListAdapter);
                    break;
                case 12:
                    // Only the banner in the first row is flagged as first. The flag goes with the
                    // summary's ad code to the banner view.
                    boolean isFirst = false;
                    if(position == 0){//if first ad view
                        isFirst = true;
                    }else{
                        isFirst = false;
                    }
                    if(holder.bannerView == null){
                        holder.bannerView = (AdSlideView) convertView
                                .findViewById(R.id.bannerView);
                        bannerView = holder.bannerView;
                    }
                    holder.bannerView.setAdPosition(summary.getRecAdCode(),isFirst);
                    break;
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The outer list is notified first; with no summaries there is nothing to push into child
        // adapters.
        super.notifyDataSetChanged();
        if(summaries.size() == 0)
            return;
        int resType;
        // When several summaries share a type, they all feed the same recorded view in turn, so
        // the last one wins. With two resType 3 sections, secondListView's adapter ends up holding
        // the second.
        for (WeeklySummary summary:summaries) {
            resType = summary.getResType();
            switch (resType) {
                case 1:
                    if (posterGridAdapter != null) {
                        // posterGridAdapter is set after secondGridView in the same getView call,
                        // so a non-null adapter means the view field is set. The same holds for
                        // iconGridAdapter and firstGridView.
                        ResourceAdapter adapter = (ResourceAdapter) this.secondGridView.getAdapter();
                        adapter.updateData(summary);
                    }
                    break;
                case 2:
                    if (iconGridAdapter != null) {
                        RecommendSvideoAdapter adapter = (RecommendSvideoAdapter) this.firstGridView.getAdapter();
                        adapter.setSummary(summary);
                    }
                    break;
                case 3:
                    if (secondListView != null) {
                        ResourceListAdapter adapter = (ResourceListAdapter) this.secondListView.getAdapter();
                        adapter.updateSummary(summary);
                    }
                    break;
                case 4:
                    if (firstListView != null) {
                        ResourceListAdapter adapter = (ResourceListAdapter) this.firstListView.getAdapter();
                        adapter.updateSummary(summary);
                    }
                    break;
                case 5:
                    if (thirdListView != null) {
                        OilRecommendAdapter2 oilRecommendAdapter = (OilRecommendAdapter2) this.thirdListView.getAdapter();
                        oilRecommendAdapter.updateData(summary);
                    }
                    break;
                case 7:
                    if (fourthListView != null) {
                        OilRecommendAdapter adapter = (OilRecommendAdapter) this.fourthListView.getAdapter();
                        adapter.setSummary(summary);
                    }
                    break;
                case 12:
                    if(bannerView != null){
                        // Banner sections only clear the cached ads of the last recorded banner
                        // view.
                        bannerView.clearAdCache();
                    }
                    break;
            }
        }
    }
}
