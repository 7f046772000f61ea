/*
 * Shows image album cards from the parent list fragment's ResourceList in a pull-to-refresh list,
 * framed by a header and a footer slide-ad row. bindViews builds the OilCardAdapter and the ad
 * rows, and subscribes to EventBus, only when listFragment is set. populate and onResume both feed
 * applyResourceList. The dataLoaded flag leaves ad positions untouched until a list has been
 * applied once, and after that each resume reapplies them. EventBus wrapper events reset a card's
 * oil state, and list items have no click handling.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.R;
import tv.brivato.android.components.ad.AdSlideView;
import tv.brivato.android.main.wifi.oilList.adapter.OilCardAdapter;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;

public class OilImageAlbumFragment extends OilResourceFragment
{
    private List<ResourceSummary> summaries;

    private OilCardAdapter albumAdapter;

    /**
     * Becomes true after the first non-null list is applied. onResume passes it as modifyAd.
     */
    private boolean dataLoaded = false;

    @Override
    protected void bindViews(View rootView)
    {
        super.bindViews(rootView);
        // Without a parent list fragment, the adapter and ad views stay null and nothing is
        // subscribed.
        if(listFragment != null)
        {
            albumAdapter = new OilCardAdapter(getActivity());

            // The header and footer each inflate their own copy of the same layout, so the top and
            // bottom ads get separate AdSlideView instances. Both rows are added to the list
            // before the adapter is set.
            View headerView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.resource_item_image_album_top, null);
            topAdView = (AdSlideView) headerView.findViewById(R.id.ad_slide_view);

            View footerView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.resource_item_image_album_top, null);
            bottomAdView = (AdSlideView) footerView.findViewById(R.id.ad_slide_view);

            ((ListView) refreshListView.getRefreshableView()).addHeaderView(headerView);
            ((ListView) refreshListView.getRefreshableView()).addFooterView(footerView);

            ((ListView) refreshListView.getRefreshableView()).setAdapter(albumAdapter);
            // Guarded because EventBus throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    void populate(ResourceList resourceList)
    {
        // Lists delivered through populate never move the ads.
        applyResourceList(resourceList, false);
    }

    /**
     * Shows the summaries of the current label, or of the image type when no label is set,
     * and applies the ad codes of the label if requested
     */
    public void applyResourceList(ResourceList resourceList, boolean modifyAd)
    {
        String topAdCode = null;
        String bottomAdCode = null;
        if (resourceList != null)
        {
            List<WeeklySummary> content = resourceList.getContent();

            // With no label, the last weekly entry whose resType is 5 is used. Both ad codes stay
            // null, so the ad views are not changed even when modifyAd is true.
            if (StringUtils.isEmpty(label))
            {
                // Init Resource Summary
                for (WeeklySummary currWeekly : content)
                {
                    if (currWeekly.getResType() == 5)
                    {
                        summaries = currWeekly.getResourceSummaries();
                    }
                }
            }
            else
            {
                for (WeeklySummary currWeekly : content)
                {
                    // On a label match, the entry's rows and both its ad codes are taken. The last
                    // matching entry wins.
                    if (currWeekly.getLabel().equals(label))
                    {
                        summaries = currWeekly.getResourceSummaries();
                        if(currWeekly.getLabel().equals(label))
                        {
                            summaries = currWeekly.getResourceSummaries();
                            topAdCode = currWeekly.getTopAdCode();
                            bottomAdCode = currWeekly.getBottomAdCode();
                        }
                    }
                }
            }

            // Without any match summaries keeps its previous value; nothing is bound while it is
            // still null.
            if (summaries != null)
            {
                albumAdapter.setSummaries(summaries);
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
            // Set only when a list was supplied. A null list leaves all state as it was.
            dataLoaded = true;
        }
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, and the card adapter resets the oil state for the
     * entry named in the event.
     */
    public void onEventMainThread(OilEntryWrapper event)
    {
        albumAdapter.resetOilState(event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // These page names match the ones in onResume so the analytics agents can pair the start
        // and end calls.
        MobclickAgent.onPageEnd("OilImageAlbumFragment");
        TCAgent.onPageEnd(getActivity(), "OilImageAlbumFragment");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(listFragment != null)
        {
            if(listFragment.getResourceList() != null)
            {
                // Ads are reapplied on resume only after an earlier list has loaded, so the first
                // resume just shows rows.
                applyResourceList(listFragment.getResourceList(), dataLoaded);
            }
            MobclickAgent.onPageStart("OilImageAlbumFragment");
            TCAgent.onPageStart(getActivity(), "OilImageAlbumFragment");
        }
    }
}
