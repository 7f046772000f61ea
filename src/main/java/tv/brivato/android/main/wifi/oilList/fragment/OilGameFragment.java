/*
 * Shows a pull-to-refresh list of game summaries taken from the parent list fragment's
 * ResourceList, with no ad rows and no percentage merging. bindViews attaches an AppAdapter and a
 * click listener, and subscribes to EventBus, only when listFragment is set. populate and onResume
 * both route data through showGameList. EventBus selection events update the adapter, and each
 * item click logs the card and opens the detail screen.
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

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.detailpage.app.AppDetailActivity;
import tv.brivato.android.main.wifi.oilList.adapter.AppAdapter;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;

public class OilGameFragment extends OilResourceFragment implements AdapterView.OnItemClickListener
{
    /**
     * Kept between calls, so a list with no matching weekly entry leaves the last rows on screen.
     */
    private List<ResourceSummary> summaries;

    private AppAdapter resourceAdapter;

    @Override
    protected void bindViews(View rootView)
    {
        super.bindViews(rootView);
        // Without a parent list fragment, the adapter stays null and nothing is subscribed.
        if(listFragment != null)
        {
            resourceAdapter = new AppAdapter(getActivity());
            resourceAdapter.setCategory("GAME");
            ((ListView) refreshListView.getRefreshableView()).setAdapter(resourceAdapter);
            ((ListView) refreshListView.getRefreshableView()).setOnItemClickListener(this);
            // The guard keeps a repeated bindViews from registering twice, which EventBus rejects
            // with an exception.
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    void populate(ResourceList resourceList)
    {
        showGameList(resourceList);
    }

    /**
     * Shows the summaries of the current label, or of the game type when no label is set
     */
    public void showGameList(ResourceList resourceList)
    {
        if (resourceList != null)
        {
            List<WeeklySummary> content = resourceList.getContent();

            // With no label, the weekly entry whose resType is 4 is used. There is no break, so
            // the last such entry wins.
            if (StringUtils.isEmpty(label))
            {
                // Init Resource Summary
                for (WeeklySummary currWeekly : content)
                {
                    if (currWeekly.getResType() == 4)
                    {
                        summaries = currWeekly.getResourceSummaries();
                    }
                }
            }
            else
            {
                for (WeeklySummary currWeekly : content)
                {
                    // With a label, the last weekly entry carrying that label supplies the rows.
                    // Ad codes are not read here.
                    if (currWeekly.getLabel().equals(label))
                    {
                        summaries = currWeekly.getResourceSummaries();
                    }
                }
            }

            if (summaries != null)
            {
                // The list goes to the adapter as it is, with no download percentages filled in.
                resourceAdapter.updateData(summaries);
            }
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
        // Unregistering from EventBus is the only cleanup, since this class has no handler.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls both handlers on the main thread to mark an entry unselected or selected in
     * the adapter.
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
        // The row id supplied by the adapter, not the position, selects the summary.
        ResourceSummary resourceSummary = (ResourceSummary) resourceAdapter.getItem( (int) id);

        if (resourceSummary != null)
        {
            // The click is logged under the oil/game source before the detail screen opens with
            // the summary's id and detail JSON.
            LogBiz.getInstance(getActivity()).sendClickLog(resourceSummary.getId(),
                    "oil/game",
                    "card");

            AppDetailActivity.startOnlineDetail(getActivity(), resourceSummary.getId(), resourceSummary.getDetailJson());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("OilGameFragment");
        TCAgent.onPageEnd(getActivity(), "OilGameFragment");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(listFragment != null)
        {
            if(listFragment.getResourceList() != null)
            {
                // Each resume rebinds the parent's current list. No first-load flag is needed
                // because no ads depend on it.
                showGameList(listFragment.getResourceList());
            }
            MobclickAgent.onPageStart("OilGameFragment");
            TCAgent.onPageStart(getActivity(), "OilGameFragment");
        }
    }
}
