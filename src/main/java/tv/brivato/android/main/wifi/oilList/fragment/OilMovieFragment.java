/*
 * Shows the movie tab's resources, picked from the parent list fragment's ResourceList, with ad
 * slides above and below the list. The page chooses its summary by label or, without a label, by
 * resource type 1. It marks each resource with the download percent stored by OilManager and binds
 * the result to OilMovieAdapter. EventBus events and progress updates posted through movieHandler
 * refresh row states, and a click opens the VR or the online player.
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

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ad.AdSlideView;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.vrvideo.BFWCVRVideoActivity;
import tv.brivato.android.main.wifi.oilList.adapter.OilMovieAdapter;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;
import tv.brivato.android.modules.log.DebugLog;

public class OilMovieFragment extends OilResourceFragment implements AdapterView.OnItemClickListener {

    private List<ResourceSummary> resources;
    private OilMovieMessageHandler movieHandler;
    OilMovieAdapter movieAdapter;
    /**
     * Set by the first showResources; onResume passes it as needRefresh, so populate shows no ads
     * and a later resume sets them.
     */
    private boolean adDone = false;

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Views, handler and EventBus registration are set up only under a parent list fragment;
        // without one the adapter and handler stay null.
        if (listFragment != null) {
            movieAdapter = new OilMovieAdapter(getActivity(), (ListView) refreshListView.getRefreshableView());
            ((ListView) refreshListView.getRefreshableView()).setOnItemClickListener(this);
            // Header and footer inflate the same layout, each holding its own AdSlideView for the
            // top and bottom ads; they are added before setAdapter, which platform versions before
            // KitKat require.
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.pager_header_layout, null);
            topAdView = ((AdSlideView) header.findViewById(R.id.image_slide_view));
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.pager_header_layout, null);
            bottomAdView = ((AdSlideView) footer.findViewById(R.id.image_slide_view));
            ((ListView) refreshListView.getRefreshableView()).addHeaderView(header);
            ((ListView) refreshListView.getRefreshableView()).addFooterView(footer);
            ((ListView) refreshListView.getRefreshableView()).setAdapter(movieAdapter);
            movieHandler = new OilMovieMessageHandler(this, this);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onEntriesProgress(List<OilEntry> entries) {
        // The percent updater is posted to movieHandler rather than run here, so the adapter
        // changes on the handler's thread.
        DebugLog.error("showEntryProgress","action");
        //初始百分比
        movieHandler.post(new OilMoviePercentUpdater(this, entries));
    }

    @Override
    void populate(ResourceList resourceList) {
        DebugLog.verbose("OilMovieFragment", "setResourceList() list=" + resourceList);
        // needRefresh is false here, so this first showing sets no ad positions.
        showResources(resourceList, false);
    }

    public void showResources(ResourceList resourceList, boolean needRefresh) {
        if (resourceList != null) {
            List<WeeklySummary> resourceSummary = resourceList.getContent();
            String topAdPosition = null;
            String bottomAdPosition = null;

            // Without a label the last summary of type 1 supplies the resources; with one, the
            // last summary whose label matches also supplies both ad codes. When nothing matches,
            // resources keeps its previous value.
            if (org.apache.commons.lang3.StringUtils.isEmpty(label)) {


                for (WeeklySummary summary : resourceSummary) {
                    if (summary.getResType() == 1) {
                        resources = summary.getResourceSummaries();
                    }
                }

            } else {

                for (WeeklySummary summary : resourceSummary) {
                    if (summary.getLabel().equals(label)) {
                        resources = summary.getResourceSummaries();
                    }
                    if (summary.getLabel().equals(label)) {
                        resources = summary.getResourceSummaries();
                        topAdPosition = summary.getTopAdCode();
                        bottomAdPosition = summary.getBottomAdCode();
                    }
                }

            }

            // Nothing is bound while no summary has matched and resources is still null.
            if (resources != null) {
                movieAdapter.setSummaries(attachEntryPercents(resources));
            }
            // Ad positions are applied only on a refresh and only for codes found above; the top
            // slide passes true, the bottom one false.
            if (needRefresh) {
                if (topAdPosition != null) {
                    topAdView.setAdPosition(topAdPosition, true);
                }
                if (bottomAdPosition != null) {
                    bottomAdView.setAdPosition(bottomAdPosition, false);
                }
            }

            adDone = true;

        }

    }

    //填充比例
    public List<ResourceSummary> attachEntryPercents(List<ResourceSummary> list) {
        // Each resource whose id equals a stored entry key gets that entry's percent; the items
        // are changed in place and the same list is returned.
        LinkedHashMap<String, OilEntry> entries = OilManager.getInstance(getActivity()).loadOilEntries(getActivity());
        for (int i = 0; i < list.size(); i++) {
            ResourceSummary summary = list.get(i);
            for (String key : entries.keySet()) { //给list中对应的条目设置进度
                if (summary.getId().equals(key)) {
                    summary.setPercent(entries.get(key).getPercent());
                }
            }
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_oil_movie, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (movieHandler != null) {
            movieHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * EventBus calls both handlers on the main thread, so the adapter can update its rows
     * directly.
     */
    public void onEventMainThread(OilEntryWrapper event) {
        movieAdapter.resetOilState(event);
    }

    public void onEventMainThread(OilEntryHolder holder) {
        movieAdapter.onEpisodeStateChanged(holder);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceSummary summary = (ResourceSummary) movieAdapter.getItem((int) id);

        if (summary != null) {
            // A VR flag of 1 opens the VR player; any other value sends a card click log and
            // starts online playback. Both tag the source as oil/movie.
            if (summary.getVR() == 1) { // vr
                BFWCVRVideoActivity.launch(getActivity(),
                        summary.getTitle(),
                        summary.getId(),
                        summary.getDetailJson(),
                        "oil/movie");
            } else {
                LogBiz.getInstance(getActivity()).sendClickLog(summary.getId(),"oil/movie","card");
                MoviePlayActivity.startOnlinePlay(getActivity(),
                        summary.getId(),
                        summary.getDetailJson(),
                        "oil/movie");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OilMovieFragment");
        TCAgent.onPageEnd(getActivity(),"OilMovieFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OilMovieFragment");
        TCAgent.onPageStart(getActivity(),"OilMovieFragment");
        // Each resume re-reads the parent's list and refreshes ads once adDone is set.
        if (listFragment!=null&&listFragment.getResourceList() != null) {
            showResources(listFragment.getResourceList(), adDone);
        }
    }
}
