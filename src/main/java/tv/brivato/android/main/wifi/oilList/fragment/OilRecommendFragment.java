/*
 * Shows the recommend tab, whose rows come from the rec list of the parent list fragment's
 * ResourceList through WeeklySummaryAdapter. bindViews registers for EventBus, creates the adapter
 * with the parent as its oil listener, and shows any list the parent already has; populate shows
 * later lists. Oil select and cancel events, plus progress updates posted through
 * recommendHandler, feed the adapter.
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

import tv.brivato.android.R;
import tv.brivato.android.components.pull2refresh.OnPullRefreshListener;
import tv.brivato.android.components.pull2refresh.OnUpDownListener;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.wifi.oilList.adapter.WeeklySummaryAdapter;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;
import tv.brivato.android.modules.log.DebugLog;

public class OilRecommendFragment extends OilResourceFragment implements OnPullRefreshListener, OnUpDownListener {

    private OilRecommendMessageHandler recommendHandler;
    WeeklySummaryAdapter recommendAdapter;

    /**
     * A null list or a missing adapter leaves the rows unchanged.
     */
    private void showRecommend(ResourceList resourceList) {
        if (resourceList != null) {
            List<WeeklySummary> summaries = resourceList.getRec();
            if (recommendAdapter != null) {
                recommendAdapter.updateSummaries(summaries);
            }
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        if (listFragment != null) {
            // The fragment registers for events only with a parent list fragment, which is
            // when recommendAdapter exists.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            recommendAdapter = new WeeklySummaryAdapter(getActivity());
            ((ListView) refreshListView.getRefreshableView()).setAdapter(recommendAdapter);
            // The parent fragment receives the adapter's oil notices.
            recommendAdapter.setOilListener(listFragment);
            recommendHandler = new OilRecommendMessageHandler(this, this);
            // Shows the parent's data at once when it was loaded before this page's view was
            // created.
            if (listFragment.getResourceList() != null) {
                showRecommend(listFragment.getResourceList());
            }
        }
    }

    @Override
    public void onEntriesProgress(List<OilEntry> entries) {
        DebugLog.error("showEntryProgress","recommend");
        // Posted to recommendHandler so the percent update runs on the handler's thread, not the
        // caller's.
        recommendHandler.post(new OilRecommendPercentUpdater(this,entries));
    }



    @Override
    void populate(ResourceList resourceList) {
        showRecommend(resourceList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_oil_recommend, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls both on the main thread; a wrapper goes to the adapter's cancel handler, a
     * holder to its select handler.
     */
    public void onEventMainThread(OilEntryWrapper event) {
        recommendAdapter.onOilCancel(event);
    }

    public void onEventMainThread(OilEntryHolder holder) {
        recommendAdapter.onOilSelect(holder);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OilRecommendFragment");
        TCAgent.onPageEnd(getActivity(),"OilRecommendFragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the adapter exists only under a parent list fragment; page-start logging
        // is skipped along with the refresh.
        if (listFragment!=null){
            recommendAdapter.notifyDataSetChanged();
            MobclickAgent.onPageStart("OilRecommendFragment");
            TCAgent.onPageStart(getActivity(),"OilRecommendFragment");
        }
    }
}
