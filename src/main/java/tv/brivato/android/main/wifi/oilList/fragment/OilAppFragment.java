/*
 * Shows a pull-to-refresh list of app summaries taken from the parent list fragment's
 * ResourceList, with slide ads in a header and a footer row and download percentages merged in
 * from OilManager. bindViews wires the adapter, ad rows, handler and EventBus subscription only
 * when listFragment is set. populate and onResume both feed data through applyResourceList.
 * Progress callbacks are posted to the message handler, and EventBus events mark entries selected
 * or unselected in the adapter. The dataLoaded flag keeps the first load from touching the ad
 * rows, so only later resumes reapply their ad positions.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ad.AdSlideView;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.detailpage.app.AppDetailActivity;
import tv.brivato.android.main.wifi.oilList.adapter.AppAdapter;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;
import tv.brivato.android.modules.log.DebugLog;

public class OilAppFragment extends OilResourceFragment implements AdapterView.OnItemClickListener
{
    /**
     * Last summaries shown. The field is kept between calls, so a list with no matching weekly
     * entry leaves the previous rows in place.
     */
    private List<ResourceSummary> summaries;

    AppAdapter resourceAdapter;

    /**
     * Created in bindViews. It stays null when listFragment was null at bind time.
     */
    private OilAppMessageHandler handler;

    /**
     * Set after the first non-null ResourceList has been applied. onResume passes it as modifyAd,
     * so ad positions are reapplied only after a first load.
     */
    private boolean dataLoaded = false;

    @Override
    protected void bindViews(View rootView)
    {
        super.bindViews(rootView);
        // Without a parent list fragment nothing is bound, and the adapter, ad views and handler
        // stay null.
        if(listFragment != null)
        {
            resourceAdapter = new AppAdapter(getActivity());
            resourceAdapter.setCategory("APP");

            // The header and footer each inflate their own copy of the same layout, so the top and
            // bottom ads get separate AdSlideView instances. Both rows are added before
            // setAdapter, which older Android versions require for ListView header and footer
            // views.
            View headListItem = LayoutInflater.from(getActivity()).inflate(
                    R.layout.resource_item_image_album_top, null);
            topAdView = (AdSlideView) headListItem.findViewById(R.id.ad_slide_view);

            View footListItem = LayoutInflater.from(getActivity()).inflate(
                    R.layout.resource_item_image_album_top, null);
            bottomAdView = (AdSlideView) footListItem.findViewById(R.id.ad_slide_view);

            ((ListView) refreshListView.getRefreshableView()).addHeaderView(headListItem);
            ((ListView) refreshListView.getRefreshableView()).addFooterView(footListItem);

            ((ListView) refreshListView.getRefreshableView()).setAdapter(resourceAdapter);
            ((ListView) refreshListView.getRefreshableView()).setOnItemClickListener(this);

            // Registered only here, while onDestroy unregisters unconditionally and clears the
            // handler when it exists.
            handler = new OilAppMessageHandler(this, this);

            // Guarded because a repeated bindViews would otherwise register the same subscriber
            // twice, and EventBus throws when that happens.
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override public void onEntriesProgress(List<OilEntry> entries)
    {
        DebugLog.error("showEntryProgress","app");
        // Percent updates are queued on the handler instead of being applied in the callback.
        // onDestroy drops any that are still pending.
        handler.post(new OilAppPercentUpdater(this, entries));
    }

    @Override
    void populate(ResourceList resourceList)
    {
        // Lists that arrive through populate never change the ad positions.
        applyResourceList(resourceList, false);
    }

    /**
     * Shows the summaries of the current label, or of the app type when no label is set,
     * and applies the ad codes of the label if requested
     */
    public void applyResourceList(ResourceList resourceList, boolean modifyAd)
    {
        String topAdCode = null;
        String bottomAdCode = null;
        if (resourceList != null)
        {
            List<WeeklySummary> content = resourceList.getContent();

            // With no label, the weekly entry whose resType is 3 supplies the rows. No ad codes
            // are read here, so the ad views keep what they had.
            if (StringUtils.isEmpty(label))
            {
                // Init Resource Summary
                for (WeeklySummary currWeekly : content)
                {
                    // There is no break, so the last match wins. If the second and fourth weekly
                    // entries both have resType 3, the fourth one's summaries are shown.
                    if (currWeekly.getResType() == 3)
                    {
                        summaries = currWeekly.getResourceSummaries();
                    }
                }
            }
            else
            {
                for (WeeklySummary currWeekly : content)
                {
                    // A labelled entry supplies both the rows and its two ad codes, and a later
                    // match overrides an earlier one.
                    if (currWeekly.getLabel().equals(label))
                    {
                        summaries = currWeekly.getResourceSummaries();
                        topAdCode = currWeekly.getTopAdCode();
                        bottomAdCode = currWeekly.getBottomAdCode();
                    }
                }
            }

            if (summaries != null)
            {
                // Percentages are written into the summary objects themselves before the adapter
                // receives the list.
                resourceAdapter.updateData(
                        fillPercents(summaries));
            }

            if (modifyAd)
            {
                // Each ad view changes only when its code is non-null. The top view is passed true
                // and the bottom view false.
                if (topAdCode != null)
                {
                    topAdView.setAdPosition(topAdCode, true);
                }
                if (bottomAdCode != null)
                {
                    bottomAdView.setAdPosition(bottomAdCode, false);
                }
            }

            dataLoaded = true;
        }
    }

    /**
     * Sets each summary's percent in place from the OilManager entries keyed by id, then returns
     * the same list. Each summary scans every key, and since keys are unique at most one can
     * match. For example, with summaries A, B and C and entries for B and X, only B's percent
     * changes; A and C keep their earlier values.
     */
    public List<ResourceSummary> fillPercents(List<ResourceSummary> list)
    {
        LinkedHashMap<String, OilEntry> entryMap = OilManager.getInstance(getActivity()).loadOilEntries(getActivity());
        for(int i = 0; i < list.size(); i++)
        {
            ResourceSummary summary = list.get(i);

            for(String id : entryMap.keySet())
            {
                if(summary.getId().equals(id))
                {
                    summary.setPercent(entryMap.get(id).getPercent());
                }
            }
        }

        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.resource_list, container, false);
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering and clearing the handler's queue stop events and pending percent updates
        // from reaching this fragment's adapter after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * EventBus calls both handlers on the main thread. An OilEntryWrapper marks an entry
     * unselected, and an OilEntryHolder marks it selected.
     */
    public void onEventMainThread(OilEntryWrapper event)
    {
        resourceAdapter.onResourceUnselected(event);
    }

    public void onEventMainThread(OilEntryHolder event)
    {
        resourceAdapter.onResourceSelected(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row id, not the position, is used as the adapter index, because position also counts
        // the header row.
        ResourceSummary resourceSummary = (ResourceSummary) resourceAdapter.getItem( (int) id);

        if (resourceSummary != null)
        {
            LogBiz.getInstance(getActivity()).sendClickLog(resourceSummary.getId(),
                    "oil/app",
                    "card");

            AppDetailActivity.startOnlineDetail(getActivity(), resourceSummary.getId(), resourceSummary.getDetailJson());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // These page names must match the ones in onResume so the analytics agents can pair the
        // start and end calls.
        MobclickAgent.onPageEnd("OilAppFragment");
        TCAgent.onPageEnd(getActivity(), "OilAppFragment");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(listFragment != null)
        {
            if(listFragment.getResourceList() != null)
            {
                // Reapplies the parent's current list, so rows and percentages catch up after a
                // pause. Ads change only if data was loaded earlier.
                applyResourceList(listFragment.getResourceList(), dataLoaded);
            }
            MobclickAgent.onPageStart("OilAppFragment");
            TCAgent.onPageStart(getActivity(), "OilAppFragment");
        }
    }

}
