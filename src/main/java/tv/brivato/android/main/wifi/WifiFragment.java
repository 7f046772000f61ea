/*
 * Shows either an oil list or an online box child fragment inside one container, and sets
 * MainActivity's shared header buttons to match the current network. updateHead makes the choice:
 * on a Jyb or hotspot network it shows the oil list, and otherwise the online box with extra
 * online box and search buttons. It reruns when the fragment is unhidden and, through
 * refreshHandler, after reloadNetworkData, which EventBus ComponentBox events trigger while the
 * fragment is visible. Each child is added once and afterwards only hidden or shown, with
 * currentFragment naming the one on screen; header listeners edit these package-private fields
 * directly.
 */
package tv.brivato.android.main.wifi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import tv.brivato.android.R;
import tv.brivato.android.auth.NetworkBootstrap;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.oil.OilStateListener2;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.wifi.oilList.fragment.OilListFragment;
import tv.brivato.android.main.wifi.onlineBox.OnlineBoxFragment;
import tv.brivato.android.model.oilListData.NetConfig;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

public class WifiFragment extends Fragment implements OilStateListener2 {

    /**
     * The activity's support fragment manager, set in initView before the first updateHead; every
     * child transaction starts here.
     */
    FragmentManager fragmentManager;
    /**
     * The last transaction begun by showOnlineBox, returnToOilList or WifiOnlineBoxClickListener;
     * each of them begins a fresh one before using it.
     */
    FragmentTransaction transaction;
    HeadView headView;
    /**
     * The child now shown in the container; it stays null until the first show, so the hide steps
     * that guard on it skip that first time.
     */
    Fragment currentFragment;
    private Fragment oilListFragment;
    Fragment onlineBoxFragment;
    /**
     * True while the return button placed by WifiOnlineBoxClickListener is in the header, so that
     * returnToOilList removes it only once.
     */
    boolean leftBtnShown;

    /**
     * Rebuilt on each reloadNetworkData and read by WifiFragmentConfigLoader on its worker thread.
     */
    BslOilBiz oilBiz;
    /**
     * Written by WifiFragmentConfigLoader; it is null when the fetch returned nothing.
     */
    NetConfig netConfig;
    WifiFragmentRefreshHandler refreshHandler;
    private WifiFragmentMessageHandler eventHandler;


    /**
     * The handlers are built before the EventBus and OilManager registrations, so that callbacks
     * arriving straight away find them. fragmentManager is set before updateHead because both show
     * methods use it.
     */
    private void initView() {
        eventHandler = new WifiFragmentMessageHandler(this);
        refreshHandler = new WifiFragmentRefreshHandler(this, this);
        EventBus.getDefault().register(this);
        OilManager.getInstance(getActivity()).addProgressListener(this);
        fragmentManager = getActivity().getSupportFragmentManager();
        updateHead();
    }
    /**
     * The header belongs to MainActivity, so the title and download button are reset on each call
     * before the network-dependent buttons are chosen.
     */
    final void updateHead() {
        headView = ((MainActivity) getActivity()).getHeadView();
        headView.setTitle("");
        headView.setRightOneBtn(R.drawable.icon_head_download, new WifiDownloadClickListener(this));
        DebugLog.error("Splash", "获取网络状态的时间" + System.currentTimeMillis() + "获取网络的类型" + NetworkUtils.getCurrentType() + NetworkUtils.isJybNetwork(getActivity()));
        // Example: a hotspot connection takes this branch, which hides the online box and search
        // buttons and shows the oil list.
        if (NetworkUtils.isJybNetwork(getActivity()) || NetworkUtils.isHotspotNetwork(getActivity())) {
            headView.hideRightExtraBtns();
            showOilList();
        } else {
            showOnlineBox();
            headView.setRightTwoBtn(R.drawable.icon_head_online_box, new WifiOnlineBoxClickListener(this));
            headView.setRightThreeBtn(R.drawable.icon_head_search, new WifiSearchClickListener(this));
        }
    }
    /**
     * Hides whatever is shown, adds the oil list only on its first use, then shows it.
     * commitAllowingStateLoss lets the switch commit even after the activity has saved its state.
     */
    private void showOilList() {

        if (NetworkUtils.isHotspotNetwork(getActivity())) {
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (oilListFragment == null) {
            oilListFragment = new OilListFragment();
            transaction.add(R.id.fragment_wifi_framelayout, oilListFragment);
        }
        currentFragment = oilListFragment;
        transaction.show(currentFragment);
        transaction.commitAllowingStateLoss();

	}
    private void showOnlineBox() {
        transaction = fragmentManager.beginTransaction();
        // On the very first show the oil list, not the online box, is installed; the online box
        // appears on a later call or after a header tap.
        if(currentFragment == null){
            oilListFragment = new OilListFragment();
            transaction.add(R.id.fragment_wifi_framelayout, oilListFragment);
            transaction.commitAllowingStateLoss();
            currentFragment = oilListFragment;
        }else{
            // When the header switch is to the left, or the online box is already current, the
            // current child stays on screen: it is hidden and shown again in one transaction.
            if(headView.getSwitchLefted()||currentFragment instanceof OnlineBoxFragment){
                transaction.hide(currentFragment);
                transaction.show(currentFragment);
                transaction.commitAllowingStateLoss();
            }else{
                // Otherwise the current child gives way to the online box, which is created and
                // added only once.
                transaction.hide(currentFragment);
                if(onlineBoxFragment == null){
                    onlineBoxFragment = new OnlineBoxFragment();
                    transaction.add(R.id.fragment_wifi_framelayout, onlineBoxFragment);
                }
                currentFragment = onlineBoxFragment;
                transaction.show(currentFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Set only by WifiOnlineBoxClickListener; returnToOilList reads and clears it, so a return
     * works once per online box tap.
     */
    private boolean canSwitch = false;

	/**
	 * Does nothing unless canSwitch is true, and clears it first, so a repeated return tap does
	 * nothing.
	 */
	public void returnToOilList(){
        if(getCanSwitch()){
            setCanSwitch(false);
            transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            if(oilListFragment == null){
                oilListFragment = new OilListFragment();
                transaction.add(R.id.fragment_wifi_framelayout, oilListFragment);
            }
            currentFragment = oilListFragment;
            if(leftBtnShown){
                headView.setLeftBtnGone();
                leftBtnShown = false;
            }
            transaction.show(currentFragment);
            transaction.commitAllowingStateLoss();
        }
	}

	public void setCanSwitch(boolean canSwitch){
        this.canSwitch = canSwitch;
    }
    /**
     * Posts what 1 on start, and 0 on stop, to eventHandler, but only while this fragment is not
     * hidden.
     */
    @Override
    public void onOilStarted() {
        if (!this.isHidden()) {
            DebugLog.verbose("WifiFragment", "TabFragment, oilStared");
            eventHandler.sendEmptyMessage(1);
        }
    }
    @Override
    public void onOilStopped() {
        if (!this.isHidden()) {
            DebugLog.verbose("WifiFragment", "TabFragment, oilStoped");
            eventHandler.sendEmptyMessage(0);
        }
    }

    public boolean getCanSwitch() {
        return canSwitch;
    }

    /**
     * Creates oilBiz before queuing the loader because the loader reads it. The first refresh
     * redraws the header at once, and the loader posts a second one after the config arrives.
     */
    public void reloadNetworkData() {
        oilBiz = new BslOilBiz(getActivity());
        ThreadPools.getSingleExecutor().execute(
                new WifiFragmentConfigLoader(this)
        );
        refreshHandler.sendEmptyMessage(0);
        NetworkBootstrap bootstrap = new NetworkBootstrap(getActivity());
        // The status is computed from NetworkBootstrap's stored state and applied on the calling
        // thread.
        int statue = bootstrap.computeStatus(bootstrap.loadState());
        bootstrap.applyStatus(statue);
    }

    /**
     * initView runs each time the view is created, and it registers the EventBus subscriber and
     * the oil listener.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootLayout = inflater.inflate(R.layout.fragment_wifi, container,
                false);
		initView();
		return rootLayout;
	}
    /**
     * Undoes the EventBus and OilManager registrations made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OilManager.getInstance(getActivity()).removeProgressListener(this);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Called by EventBus for each posted ComponentBox; the event is ignored while the fragment is
     * not visible.
     */
    public void onEvent(ComponentBox wifiComponent) {
        DebugLog.verbose("WifiFragment", "NetworkStatusReportEvent onEvent");
        if (this.isVisible()) {
            reloadNetworkData();
        }
    }
    /**
     * Reruns updateHead whenever the fragment becomes visible, so the header and the shown child
     * follow the current network.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateHead();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.verbose("WifiFragment", "have update, type=onPause");
        MobclickAgent.onPageEnd("WifiFragment");
        TCAgent.onPageEnd(getActivity(), "WifiFragment");
    }
    /**
     * Page start and page end use the same page name in both analytics SDKs, and onResume pairs
     * with onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WifiFragment");
        TCAgent.onPageStart(getActivity(), "WifiFragment");
    }


}
