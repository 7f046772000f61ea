/*
 * Hosts the main tabbed page: it builds a TabPagerAdapter inside a TabViewPager, sets up the head
 * bar taken from MainActivity, and shows a tip bar that opens WifiActivity when clicked. Wi-Fi
 * scan results arrive through the WifiListListener callbacks and network changes through the
 * EventBus onEvent method, and both toggle wifiTipView. Page-view logging and analytics start when
 * the fragment becomes visible (onResume while not hidden, or onHiddenChanged(false)) and stop on
 * onPause or when hidden, always keyed by the channel at the adapter's current index. The listener
 * classes in this package read adapter, headView and wifiTipView directly.
 */
package tv.brivato.android.components.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.oilbox.OilBoxFragment;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.WifiList;
import tv.brivato.android.network.wifi.listener.WifiListListener;

public class TabFragment extends Fragment implements WifiListListener {

    /**
     * Shared instance from WifiController.getInstance; this fragment registers as its listener in
     * initWifi and is removed in onDestroy.
     */
    private WifiController wifiHelper;
    /**
     * Package-private so the listener classes in this package can reach them; all three are null
     * until onCreateView runs.
     */
    TabPagerAdapter adapter;
    HeadView headView;
    RelativeLayout wifiTipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_tab, container, false);

        // Requires the host activity to be a MainActivity; the head bar belongs to the activity,
        // so setupHead rewrites it whenever this fragment shows.
        headView = ((MainActivity)this.getActivity()).getHeadView();

        adapter = new TabPagerAdapter(getChildFragmentManager(), getActivity());

        TabViewPager tabView = (TabViewPager) contentView.findViewById(R.id.tab_view);
        tabView.setIndicatorColorResource(R.color.tab_layout_selected_bg);
        // setIndex(0) comes after setAdapter because the pager has no pages to select before an
        // adapter is attached.
        tabView.setType(1);
        tabView.setAdapter(adapter);
        tabView.setIndex(0);
        // Each tab selection goes through TabFragmentChangeListener, which updates the adapter's
        // current index that the logging below relies on.
        tabView.setTabListener(new TabFragmentChangeListener(this));

        wifiTipView = (RelativeLayout) contentView.findViewById(R.id.layout_tip_scan_wifi);
        wifiTipView.setOnClickListener(new WifiSettingsClickListener(this));

        // The close image has its own click listener, so a tap on it only hides the tip, while a
        // tap elsewhere on the tip opens WifiActivity.
        ImageView closeTipImg = (ImageView) wifiTipView.findViewById(R.id.tab_wifi_tip_close_btn);

        closeTipImg.setOnClickListener(new HideTipClickListener(this));

        // Registers for Wi-Fi scan callbacks and EventBus events; both registrations are undone in
        // onDestroy.
        initWifi();

        return contentView;
    }

    private void initWifi() {

        wifiHelper = WifiController.getInstance(getActivity());
        wifiHelper.addWifiListener(this);

        EventBus.getDefault().register(this);

    }



    private void initHead() {

        MainActivity activity = (MainActivity) this.getActivity();
        setupHead();

    }

    /**
     * Hides the tip first; it comes back only if a later onScanned finds networks while none is
     * connected, and with Wi-Fi off no scan starts, so it stays hidden.
     */
    private void scanWifi() {
        DebugLog.verbose("TabFragment", "find wifi");
        wifiTipView.setVisibility(View.GONE);
        if (wifiHelper.isWifiEnabled()) {
            DebugLog.verbose("TabFragment", "wifi is open");
            wifiHelper.startScan();
        }
    }

    /**
     * Builds a one-entry analytics map, e.g. "index/movie" gives {channel=index/movie}.
     */
    public Map<String,String> buildChannelParams(String channel){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channel);
        return map;
    }



    /**
     * Sets the shared head for this page: title, left button and other right items hidden, and the
     * first right button wired to HeadRightButtonListener for edit mode.
     */
    protected void setupHead() {

        headView.setTitle(getResources().getString(R.string.head_title_tab));

        headView.setLeftBtnGone();

        headView.setRightTwoBtnGone();
        headView.setRightThreeBtnGone();
        headView.setRightTextGone();

        headView.setRightOneBtn(R.drawable.edit_appoint, new HeadRightButtonListener(this));

    }

    /**
     * EventBus delivers posted ComponentBox events to this onEvent method; any such event re-reads
     * the current network type.
     */
    public void onEvent(ComponentBox componentBox){

        DebugLog.verbose("TabFragment", "NetworkStatusReportEvent onEvent");
        NetworkType networkType = NetworkUtils.getCurrentType();
        DebugLog.verbose("TabFragment", "current net state=" + networkType);

        // Only NONE and MOBILE hide the tip; any other type leaves its visibility unchanged, since
        // there is no default branch.
        switch (networkType) {
            case NONE:
            case MOBILE:
                wifiTipView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WifiController.getInstance(getActivity()).removeWifiListener(this);
    }


    /**
     * onOpen and onClosed are required by WifiListListener and do nothing here.
     */
    @Override
    public void onOpen() {

    }

    @Override
    public void onScanned(WifiList wifiList) {
        // isEmpty is true when no Wi-Fi network is connected.
        boolean isEmpty = wifiHelper.getConnectedWifi() == null;
        DebugLog.verbose("TabFragment", "connected== null =" + isEmpty + "wifi list=" + wifiList);
        // The tip shows only when nothing is connected and the scan found at least one network; a
        // null or empty list hides it.
        if (isEmpty && wifiList!= null && wifiList.size() >0) {
            wifiTipView.setVisibility(View.VISIBLE);
        } else {
            wifiTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every channel lookup uses the adapter's current index, which switchTab keeps in the
        // range 0 to 6.
        DebugLog.error("channel", ""+adapter.getCurrentIndex());
        DebugLog.error("currentChannel",TabPagerAdapter.channels.get(adapter.getCurrentIndex()));
        // Both branches send the same clicktab event for the current channel; they differ in that
        // showing also resets the head, rescans Wi-Fi and starts the page-view log, while hiding
        // stops it.
        if(hidden==false){
            initHead();
            scanWifi();
            MobclickAgent.onEventValue(TabFragment.this.getActivity(), "clicktab", buildChannelParams(TabPagerAdapter.channels.get(adapter.getCurrentIndex())), 1);
            TCAgent.onEvent(TabFragment.this.getActivity(), "clicktab", "Tab页的切换", buildChannelParams(TabPagerAdapter.channels.get(adapter.getCurrentIndex())));
            LogBiz.getInstance(getActivity()).startPvLogSimple(TabPagerAdapter.channels.get(adapter.getCurrentIndex()));
        }else{
            MobclickAgent.onEventValue(TabFragment.this.getActivity(), "clicktab", buildChannelParams(TabPagerAdapter.channels.get(adapter.getCurrentIndex())), 1);
            TCAgent.onEvent(TabFragment.this.getActivity(), "clicktab", "Tab页的切换", buildChannelParams(TabPagerAdapter.channels.get(adapter.getCurrentIndex())));
            LogBiz.getInstance(getActivity()).stopPvLog(TabPagerAdapter.channels.get(adapter.getCurrentIndex()));
        }
        DebugLog.verbose("TabFragment", "onHiddenChanged");
    }



    @Override
    public void onPause() {
        super.onPause();
        // Stops the page-view log even when the fragment is hidden, whereas onResume starts it
        // only when not hidden.
        LogBiz.getInstance(getActivity()).stopPvLog(TabPagerAdapter.channels.get(adapter.getCurrentIndex()));
        MobclickAgent.onPageEnd("TabFragment");
        TCAgent.onPageEnd(TabFragment.this.getActivity(), "TabFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.verbose("TabFragment", "onResume");

        if (!isHidden()) {
            scanWifi();
            // The head is reset only when the current tab is not loaded; on the last tab
            // isCurrentFragmentLoaded is always false, so the head is always reset there.
            if (!isCurrentFragmentLoaded()) {
                initHead();
            }
            LogBiz.getInstance(getActivity()).startPvLogSimple(TabPagerAdapter.channels.get(adapter.getCurrentIndex()));
            MobclickAgent.onPageStart("TabFragment");
            TCAgent.onPageStart( TabFragment.this.getActivity(), "TabFragment" );
        }
    }

    public TabPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Casts without checking the position; both callers in this package reach it only when the
     * current index is not the last one.
     */
    public OilBoxFragment getCurrentFragment() {

        int currentIndex = adapter.getCurrentIndex();
        OilBoxFragment currentFragment = (OilBoxFragment) adapter.getItem(currentIndex);

        return currentFragment;

    }

    /**
     * The last tab is not an OilBoxFragment and always counts as not loaded.
     */
    public boolean isCurrentFragmentLoaded() {
        int currentIndex = adapter.getCurrentIndex();
        if (currentIndex < adapter.getCount()-1) {
            OilBoxFragment currentFragment = (OilBoxFragment) adapter.getItem(currentIndex);
            return currentFragment != null && currentFragment.isChecked();
        }

        return false;

    }

    /**
     * Returns the selected count of the current OilBoxFragment, or 0 on the last tab;
     * HeadRightButtonListener needs a value above 0 to enter edit mode.
     */
    public int getCurrentItemState(){
        int currentIndex = adapter.getCurrentIndex();
        if (currentIndex < adapter.getCount()-1) {
            OilBoxFragment currentFragment = (OilBoxFragment) adapter.getItem(currentIndex);
            return currentFragment.getSelectedCount();
        }
        return 0;
    }
}
