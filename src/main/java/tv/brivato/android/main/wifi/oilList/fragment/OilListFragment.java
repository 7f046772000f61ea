/*
 * Shows a tabbed pager of resource pages built from one ResourceList and keeps it in step with the
 * network. initViews wires the pager, the wifi tip and the listeners, then calls
 * updateNetworkState. That method derives a network key and either clears the list and starts
 * OilListFetchTask, or, when the key is unchanged and a list exists, runs OilListFilterTask.
 * refreshResources rebuilds the tabs from resourceList and hands that list to every registered
 * page fragment. Wifi scan results drive the tip banner, the back key returns to the first tab,
 * and pause and resume close and open page-view logs for the current tab's channel.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.oil.OilNoticeListener;
import tv.brivato.android.components.tab.TabViewPager;
import tv.brivato.android.main.BackInterceptor;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.wifi.oilList.adapter.OilTabPagerAdapter;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.WifiList;
import tv.brivato.android.network.wifi.entry.WifiConnectionInfo;
import tv.brivato.android.network.wifi.listener.WifiListListener;
import tv.brivato.android.utils.ThreadPools;

public class OilListFragment extends Fragment implements OilNoticeListener, BackInterceptor,
        WifiListListener {
    /**
     * Starts null so the first updateNetworkState call always differs from the computed network
     * ("none", "wifi", an SSID or empty) and triggers a load.
     */
    private String currentNetwork = null;
    OilListMessageHandler uiHandler;
    OilTabPagerAdapter pagerAdapter;
    boolean hasLoaded;
    /**
     * When true and the pager already has tabs, updateTabs keeps the tabs as they are;
     * refreshResources resets it to false after every rebuild attempt.
     */
    boolean dirty;
    TabViewPager tabViewPager;
    /**
     * Pages registered through addFragment and removeFragment; refreshResources pushes each new
     * list to them, while updateTabs builds its own local list and leaves this one alone.
     */
    private List<OilResourceFragment> fragments = new ArrayList<>();
    /**
     * Null while a load is pending, because updateNetworkState clears it on every change of
     * network key.
     */
    public ResourceList resourceList;
    protected PopupWindow popupWindow;

    private WifiController wifiMonitor;
    RelativeLayout wifiTipLayout;

    private LinearLayout loadingLayout;
    private RelativeLayout errorLayout;
    RelativeLayout contentLayout;

    private ProgressBar progressBar;
    private TextView loadingText;
    /**
     * Lets the mobile-data toast show only once; onEvent sets it again each time the current
     * network type is mobile.
     */
    private boolean toastPending = true;
    public BslOilBiz oilBiz;
    /**
     * Labels of the labelled tabs in tab order, filled by updateTabs only for the new JSON format;
     * onMessage maps a label to a tab position through it.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Tab position saved by loadResources before a fetch, so updateTabs can return to that tab
     * after the rebuild.
     */
    private int selectedIndex = 0;

    /**
     * Must run before any other method here touches views, since every view field, the handler and
     * the wifi controller are assigned here.
     */
    private void initViews(View view) {
        ((MainActivity) getActivity()).addBackInterceptor(this);
        tabViewPager = (TabViewPager) view.findViewById(R.id.oil_tab_view_pager);
        pagerAdapter = new OilTabPagerAdapter(getChildFragmentManager(), this);
        tabViewPager.setIndicatorColorResource(R.color.common_tab_indicator);
        tabViewPager.setType(0);
        tabViewPager.setOffscreenPageLimite(3);
        tabViewPager.setTabListener(new OilListTabScrollListener(this));
        uiHandler = new OilListMessageHandler(this);
        wifiTipLayout = (RelativeLayout) view.findViewById(R.id.oil_list_wifi_tip_layout);
        wifiTipLayout.setOnClickListener(new OilListWifiClickListener(this));
        ((ImageView) wifiTipLayout.findViewById(R.id.iv_connect_close)).
                setOnClickListener(new OilListHideClickListener(this));
        wifiMonitor = WifiController.getInstance(getActivity());
        // Removing first keeps the fragment from being registered twice when its view is created
        // again.
        wifiMonitor.removeWifiListener(this);
        wifiMonitor.addWifiListener(this);

        // greenrobot EventBus throws when an object registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Runs before the content views are looked up, as it needs only wifiTipLayout and
        // wifiMonitor.
        checkWifi();

        contentLayout = (RelativeLayout) view.findViewById(R.id.oil_list_wifi_layout);
        loadingLayout = (LinearLayout) contentLayout.findViewById(R.id.loading_layout);
        errorLayout = (RelativeLayout) contentLayout.findViewById(R.id.error_layout);

        progressBar = (ProgressBar) contentLayout.findViewById(R.id.loading_progress);
        loadingText = (TextView) contentLayout.findViewById(R.id.loading_text);

        // Comes last because a network change calls showLoading, which needs the layouts found
        // above.
        updateNetworkState();
    }

    /**
     * Shows the loading overlay with a spinner and hides the error view; refreshResources hides
     * the whole overlay again.
     */
    private void showLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.loading_text1);
    }

    //负责刷新数据
    final void refreshResources() {
        // Hides the loading or error overlay before the tabs are rebuilt and the pages refreshed.
        contentLayout.setVisibility(View.GONE);
        updateTabs();
        // Reset after updateTabs, so the next call rebuilds the tabs unless dirty is set again in
        // between.
        dirty = false;
        // Every registered page gets the same list and is told that its refresh has ended.
        for (OilResourceFragment fragment : fragments) {
            fragment.setResourceList(resourceList);
            fragment.finishRefresh();
        }
    }

    //处理数据，然后刷新ui
    private void updateTabs() {
        // Rebuilds when the data is not marked dirty or when no tab exists yet; a dirty list with
        // tabs already showing leaves the tabs untouched.
        if (!dirty || pagerAdapter.getCount() == 0) {
            List<String> titles = new ArrayList<>();
            // Local list that shadows the field, so these new fragments reach only the adapter.
            List<OilResourceFragment> fragments = new ArrayList<>();
            List<String> channels = new ArrayList<>();
            List<WeeklySummary> recs = resourceList.getRec();
            List<WeeklySummary> resourceSummaries = resourceList.getContent();
            boolean isNewJson = BslOilBiz.isNewJson(resourceList.getContent());
            // The recommend tab always comes first and exists only when the rec list is non-empty.
            if (recs != null && recs.size() > 0) {
                fragments.add(new OilRecommendFragment());
                titles.add("推荐");
                channels.add("oil/recommend");
            }
            labels.clear();
            // One tab per content summary of type 1, 2, 3, 4, 5 or 7 that has at least one
            // resource; any other type, or a null or empty resource list, adds no tab. The new
            // JSON format takes channel and label from the summary, the old one uses a fixed
            // channel per type and records no label.
            for (WeeklySummary summary : resourceSummaries) {
                switch (summary.getResType()) {
                    case 1:
                        if (summary.getResourceSummaries() != null && summary.getResourceSummaries()
                                .size() > 0) {
                            titles.add(summary.getTitle());
                            OilMovieFragment movie = new OilMovieFragment();
                            if (isNewJson) {
                                channels.add(summary.getChannel());
                                movie.setLabel(summary.getLabel());
                                labels.add(summary.getLabel());
                            } else {
                                channels.add("oil/movie");
                            }
                            fragments.add(movie);
                        }
                        break;
                    case 2:
                        if (summary.getResourceSummaries() != null && summary.getResourceSummaries()
                                .size() > 0) {
                            titles.add(summary.getTitle());
                            OilSvideoFragment svideo = new OilSvideoFragment();
                            if (isNewJson) {
                                channels.add(summary.getChannel());
                                svideo.setLabel(summary.getLabel());
                                labels.add(summary.getLabel());
                            } else {
                                channels.add("oil/video");
                            }
                            fragments.add(svideo);
                        }
                        break;
                    case 3:
                        if (summary.getResourceSummaries() != null && summary.getResourceSummaries()
                                .size() > 0) {
                            titles.add(summary.getTitle());
                            OilAppFragment app = new OilAppFragment();
                            if (isNewJson) {
                                channels.add(summary.getChannel());
                                app.setLabel(summary.getLabel());
                                labels.add(summary.getLabel());
                            } else {
                                channels.add("oil/app");
                            }
                            fragments.add(app);
                        }
                        break;
                    case 4:
                        if (summary.getResourceSummaries() != null && summary.getResourceSummaries()
                                .size() > 0) {
                            titles.add(summary.getTitle());
                            OilGameFragment game = new OilGameFragment();
                            if (isNewJson) {
                                channels.add(summary.getChannel());
                                game.setLabel(summary.getLabel());
                                labels.add(summary.getLabel());
                            } else {
                                channels.add("oil/game");
                            }
                            fragments.add(game);
                        }
                        break;
                    case 5:
                        if (summary.getResourceSummaries() != null && summary.getResourceSummaries()
                                .size() > 0) {
                            titles.add(summary.getTitle());
                            OilImageAlbumFragment image = new OilImageAlbumFragment();
                            if (isNewJson) {
                                channels.add(summary.getChannel());
                                image.setLabel(summary.getLabel());
                                labels.add(summary.getLabel());
                            } else {
                                channels.add("oil/image");
                            }
                            fragments.add(image);
                        }
                        break;
                    case 7:
                        if (summary.getResourceSummaries() != null && summary.getResourceSummaries()
                                .size() > 0) {
                            titles.add(summary.getTitle());
                            OilShoppingImageAlbumFragment shop = new
                                    OilShoppingImageAlbumFragment();
                            if (isNewJson) {
                                channels.add(summary.getChannel());
                                shop.setLabel(summary.getLabel());
                                labels.add(summary.getLabel());
                            } else {
                                channels.add("oil/shop");
                            }
                            fragments.add(shop);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Titles, fragments and channels stay index-aligned because every tab adds exactly one
            // entry to each.
            pagerAdapter.setTitles(titles);
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setChannels(channels);
            // Falls back to the first tab when the saved position no longer exists: with
            // selectedIndex 5 and three tabs the pager goes to 0.
            int needScrollPosition = selectedIndex < pagerAdapter.getCount() ? selectedIndex : 0;
            // The adapter is set before onCode so that the index refers to the new tabs.
            tabViewPager.setAdapter(pagerAdapter);
            if (selectedIndex != 0) {
                onCode(needScrollPosition);
            }
        }
    }

    //隐藏wifi提示框，必要时重新查找wifi
    private void checkWifi() {
        DebugLog.verbose("OilListFragment", "find wifi");
        // The banner stays hidden until onScanned finds networks to offer; no scan starts while
        // wifi is off.
        wifiTipLayout.setVisibility(View.GONE);
        if (wifiMonitor.isWifiEnabled()) {
            wifiMonitor.startScan();
        }
    }

    //根据当前网络判断是否需要重新加载数据
    public void updateNetworkState() {
        // Network key: the connected SSID on JYB or HOTSPOT (empty when no connection info
        // exists), "none" without a network, and "wifi" for every other type.
        String network = "";
        NetworkType type = NetworkUtils.getCurrentType();
        switch (type) {
            case JYB:
            case HOTSPOT:
                WifiController m = WifiController.getInstance(getActivity());
                WifiConnectionInfo absWifiInfo = m.getConnectedWifi();
                DebugLog.verbose("OilListFragment", "absWifiInfo=" + absWifiInfo);
                if (absWifiInfo != null) {
                    network = absWifiInfo.getSsid();
                }
                break;
            case NONE:
                network = "none";
                break;
            default:
                network = "wifi";
                break;
        }
        // On mobile data the switch hint is toasted once, until onEvent re-arms toastPending.
        if (NetworkUtils.isMobileConnected(getActivity())) {
            if (toastPending) {
                ToastUtil.show(getActivity(), getResources().getString(R.string.net_swith_hint));
                toastPending = false;
            }
        }
        // A new key drops the old list, shows loading and fetches afresh; the same key with data
        // already present only reruns the filter task on the single-thread executor.
        if (currentNetwork == null || !currentNetwork.equals(network)) {
            resourceList = null;
            showLoading();
            loadResources();
        } else {
            if (resourceList != null) {
                ThreadPools.getSingleExecutor().execute(new OilListFilterTask(this));
            }
        }
        currentNetwork = network;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onCode(int position) {
        // Moves the pager to the given tab; also used to restore the saved tab and to return to
        // tab 0 on back.
        tabViewPager.setIndex(position);
    }

    /**
     * Registers a page so refreshResources passes it each new list; removeFragment drops it again.
     */
    public void addFragment(OilResourceFragment fragment) {
        fragments.add(fragment);
    }

    public void removeFragment(Fragment fragment) {
        fragments.remove(fragment);
    }


    public int getCurrentPosition() {
        return pagerAdapter.getCurrentPosition();
    }

    //接收各自label和切换index
    @Override
    public void onMessage(String label) {
        // Labels exclude the recommend tab, so the position is offset by the number of tabs
        // without a label. If several labels match, the last one wins.
        if (labels.size() != 0) {
            // Example: a recommend tab plus three labelled tabs gives a count of 4, so position
            // starts at 0 and the labels map to tabs 1, 2 and 3.
            int position = pagerAdapter.getCount() - labels.size() - 1;
            for (String tempLabel : labels) {
                position++;
                if (tempLabel != null && tempLabel.equals(label)) {
                    tabViewPager.setIndex(position);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_oil_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).removeBackInterceptor(this);
        EventBus.getDefault().unregister(this);
        wifiMonitor.removeWifiListener(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Clears pending messages so none is handled after the fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by EventBus for each ComponentBox; no network or mobile data hides the wifi banner,
     * and mobile re-arms the toast before the network state is evaluated again.
     */
    public void onEvent(ComponentBox event) {
        DebugLog.verbose("OilListFragment", "NetworkStatusReportEvent onEvent");
        NetworkType state = NetworkUtils.getCurrentType();
        DebugLog.verbose("OilListFragment", "current net state=" + state);
        switch (state) {
            case NONE:
            case MOBILE:
                wifiTipLayout.setVisibility(View.GONE);
                break;
        }
        if (state.equals(NetworkType.MOBILE)) {
            toastPending = true;
        }
        updateNetworkState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When shown again, the wifi banner and the data are re-checked, since the network may
            // have changed while the fragment was hidden.
            checkWifi();

            updateNetworkState();

            if (OilTabPagerAdapter.channels.size() > 0) {

                if (OilTabPagerAdapter.channels.size() > getCurrentPosition()) {
                    LogBiz.getInstance(getActivity()).stopPvLog(OilTabPagerAdapter.channels.get(getCurrentPosition()));
                } else {
                    LogBiz.getInstance(getActivity()).stopPvLog(OilTabPagerAdapter.channels.get(0));
                }
            }
        } else {

            if (OilTabPagerAdapter.channels.size() > 0) {
                if (OilTabPagerAdapter.channels.size() > getCurrentPosition()) {
                    LogBiz.getInstance(getActivity()).stopPvLog(OilTabPagerAdapter.channels.get(getCurrentPosition()));
                } else {
                    LogBiz.getInstance(getActivity()).stopPvLog(OilTabPagerAdapter.channels.get(0));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OilListFragment");
        TCAgent.onPageEnd(getActivity(), "OilListFragment");

        String channel;

        // With no tabs yet the recommend channel is used; a current position past the end of the
        // adapter's static channel list falls back to the first channel.
        if (OilTabPagerAdapter.channels.size() == 0) {
            channel = "oil/recommend";
        } else {
            DebugLog.error("size", "差值" + (OilTabPagerAdapter.channels.size() - getCurrentPosition()));

            if (OilTabPagerAdapter.channels.size() > getCurrentPosition()) {
                channel = OilTabPagerAdapter.channels.get(getCurrentPosition());
            } else {
                channel = OilTabPagerAdapter.channels.get(0);
            }
        }
        LogBiz.getInstance(getActivity()).stopPvLog(channel);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.verbose("OilListFragment", "onResume, ishidden=" + isHidden());
        // Wifi check and page logging run only while the fragment is shown.
        if (!isHidden()) {
            checkWifi();
            MobclickAgent.onPageStart("OilListFragment");
            TCAgent.onPageStart(getActivity(), "OilListFragment");
            String channel;
            if (OilTabPagerAdapter.channels.size() == 0) {
                channel = "oil/recommend";
            } else {
                if (OilTabPagerAdapter.channels.size() > getCurrentPosition()) {
                    channel = OilTabPagerAdapter.channels.get(getCurrentPosition());
                } else {
                    channel = OilTabPagerAdapter.channels.get(0);
                }
            }
            // The channel is chosen by the same rule as in onPause, so the log started here
            // matches the one stopped there.
            LogBiz.getInstance(getActivity()).startPvLogWithPackage(channel, true);
        }
    }

    @Override
    public void onScanned(WifiList list) {
        // True when no wifi connection exists; the banner shows only then, and only if the scan
        // found at least one network.
        boolean connected = wifiMonitor.getConnectedWifi() == null;
        DebugLog.verbose("OilListFragment", "connected== null =" + connected + "wifi list=" + list);
        if (connected && list != null && list.size() > 0) {
            wifiTipLayout.setVisibility(View.VISIBLE);
        } else {
            wifiTipLayout.setVisibility(View.GONE);
        }
    }

    public void loadResources() {
        // Saves the current tab so updateTabs can return to it, then fetches on the second queue
        // executor.
        selectedIndex = getCurrentPosition();
        ThreadPools.getQueueTwo().execute(new OilListFetchTask(this));
    }

    public ResourceList getResourceList() {
        return resourceList;
    }

    /**
     * The pager is hidden in both cases; on a hotspot network the loading overlay shows a
     * network-changed message without a spinner, elsewhere the error layout appears instead.
     */
    protected void showNetworkError() {
        tabViewPager.setVisibility(View.GONE);
        if (NetworkUtils.isHotspotNetwork(getActivity())) {
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadingText.setText(R.string.network_changed);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        boolean handled = false;
        int current = getCurrentPosition();
        if (isVisible() && current != 0) {
            onCode(0);
            handled = true;
        }
        return handled;
    }
}
