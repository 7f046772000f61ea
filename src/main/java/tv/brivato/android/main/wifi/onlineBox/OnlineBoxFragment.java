/*
 * Top-level fragment that loads a filter of content types and shows one OnlineResourceFragment tab
 * per type, plus a hint bar that invites the user to join wifi. onCreateView wires the views,
 * registers with WifiController and EventBus, and checks wifi. onResume and onHiddenChanged reload
 * whenever filter is null. A reload goes through refreshByNetwork, which shows the spinner and
 * then either fails at once or queues LoadFilterTask; OnlineFilterHandler turns that task's result
 * into pager pages.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.onlinebox.OnlineBoxBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.tab.TabViewPager;
import tv.brivato.android.entities.onlineBox.OnlineFilter;
import tv.brivato.android.main.wifi.onlineBox.adapter.OnlineTabPagerAdapter;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.WifiList;
import tv.brivato.android.network.wifi.listener.WifiListListener;
import tv.brivato.android.utils.ThreadPools;

public class OnlineBoxFragment extends Fragment implements WifiListListener {
	TabViewPager typePager;
	OnlineBoxBiz filterBiz;
	/**
	 * Null means not yet loaded or the last fetch failed. onResume and onHiddenChanged refetch
	 * while it is null, onEvent clears it to force a refetch, and child tabs read it through
	 * getFilter.
	 */
	OnlineFilter filter;
	OnlineTabPagerAdapter pagerAdapter;
	RelativeLayout statusLayout;
	private ProgressBar loadingBar;
	private TextView statusText;
	private RelativeLayout errorLayout;
	private LinearLayout errorContainer;
	OnlineFilterHandler typeHandler;
	RelativeLayout wifiHintLayout;
	private WifiController wifiConnection;
	/**
	 * Lets the mobile-data toast show once per arming: refreshByNetwork clears it after showing
	 * the toast, and onEvent sets it again when the network is MOBILE.
	 */
	private boolean showMobilePrompt = true;
	private NetworkType networkType;

	/**
	 * Runs on every view inflation. The business object, pager adapter and handler are created
	 * here, so nothing that uses them can run before the view exists. The listener and EventBus
	 * registrations made here are undone in onDestroy.
	 */
	private void initViews(View view) {
		filterBiz = new OnlineBoxBiz(getActivity());
		typePager = (TabViewPager) view.findViewById(R.id.pager);
		pagerAdapter = new OnlineTabPagerAdapter(getChildFragmentManager(), this);
		typePager.setIndicatorColorResource((R.color.base_orange));
		typePager.setType(0);
		typePager.setIndex(0);
		typePager.setTabListener(new OnlineBoxTabListener(this));
		typePager.setOffscreenPageLimite(4);
		statusLayout = (RelativeLayout) view.findViewById(R.id.include_list_status);
		statusLayout.setOnClickListener(new StatusBarClickListener(this));
		errorContainer = (LinearLayout) statusLayout.findViewById(R.id.linear_layout_include_list_error_botton);
		loadingBar = (ProgressBar) statusLayout.findViewById(R.id.progressBar_include_list_status);
		statusText = (TextView) statusLayout.findViewById(R.id.textView_include_list_status);
		errorLayout = (RelativeLayout) statusLayout.findViewById(R.id.linear_layout_include_list_error);
		typeHandler = new OnlineFilterHandler(this);
		wifiHintLayout = (RelativeLayout) view.findViewById(R.id.online_filter_wifi_hint);
		wifiHintLayout.setOnClickListener(new OpenWifiSettingsListener(this));
		((ImageView) wifiHintLayout.findViewById(R.id.item_imageView_wifi_hint_cancel)).setOnClickListener(new HideHintClickListener(this));
		wifiConnection = WifiController.getInstance(getActivity());
		wifiConnection.addWifiListener(this);
		EventBus.getDefault().register(this);
		checkWifi();
	}

	/**
	 * Hides the hint before scanning, so the bar reappears only when onScanned sees networks while
	 * none is connected. With wifi turned off, no scan starts and the bar stays hidden.
	 */
	private void checkWifi() {
		DebugLog.verbose("OnlineBoxFragment", "find wifi");
		wifiHintLayout.setVisibility(View.GONE);
		if (wifiConnection.isWifiEnabled()) {
			wifiConnection.startScan();
		}
	}

	private void loadFilter() {
		ThreadPools.getQueueTwo().execute(new LoadFilterTask(this));
	}

	/**
	 * Shows the spinner, then decides whether to fetch. For example, the first call on MOBILE
	 * shows the toast, clears showMobilePrompt and still fetches, and a second MOBILE call fetches
	 * silently. HOTSPOT or NONE skip the fetch and show the failure state directly.
	 */
	private void refreshByNetwork() {
		showLoading();
		networkType = NetworkUtils.getCurrentType();
		if (networkType.equals(NetworkType.MOBILE) && showMobilePrompt) {
			showMobilePrompt = false;
			ToastUtil.show(getActivity(), getResources().getString(R.string.hint_mobile_enter));
		}
		if (networkType.equals(NetworkType.HOTSPOT) || networkType.equals(NetworkType.NONE)) {
			showLoadFailed();
		} else {
			loadFilter();
		}
	}

	private void showLoading() {
		statusLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		statusText.setText(getResources().getString(R.string.loading_indicator));
	}

	/**
	 * Picks one of two failure views: on a hotspot network, the error container with the retry
	 * prompt and no spinner; otherwise, the network-error layout.
	 */
	final void showLoadFailed() {
		String tag = "";
		DebugLog.verbose(tag, "获取列表失败");
		statusLayout.setVisibility(View.VISIBLE);
		if (NetworkUtils.isHotspotNetwork(getActivity())) {
			errorContainer.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			statusText.setText(R.string.refresh_list_failed_prompt);

		} else {
			errorContainer.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			statusText.setText(R.string.local_dlna_network_exception_tip);
		}
	}

	/**
	 * Tab position from the pager adapter. It is used as an index into
	 * OnlineTabPagerAdapter.TAB_PATHS for page-view logging, so it must stay within that array.
	 */
	public int getCurrentIndex() {
		return pagerAdapter.getCurrentPosition();
	}

	/**
	 * Scan callback from WifiController. For example, no connected network and three scan results
	 * shows the hint, while a connected network, a null list or an empty list hides it.
	 */
	@Override
	public void onScanned(WifiList wifis) {
		// true when no wifi is currently connected
		boolean connected;
		if (wifiConnection.getConnectedWifi() == null) {
			connected = true;
		} else {
			connected = false;
		}
		DebugLog.verbose("OnlineBoxFragment", "connected== null =" + connected + "" + "wifi list=" + wifis);
		if (connected && wifis != null && wifis.size() > 0) {
			wifiHintLayout.setVisibility(View.VISIBLE);
		} else {
			wifiHintLayout.setVisibility(View.GONE);
		}

	}

	public OnlineFilter getFilter() {
		return filter;
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClosed() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_onlinebox, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		wifiConnection.removeWifiListener(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus handler for ComponentBox events, treated here as a network change. It hides the
	 * hint on MOBILE or NONE, re-arms the mobile toast on MOBILE, then drops filter and reloads,
	 * whether or not the fragment is shown.
	 */
	public void onEvent(ComponentBox event) {
		DebugLog.verbose("OnlineBoxFragment", "NetworkStatusReportEvent onEvent");
		NetworkType currentType =  NetworkUtils.getCurrentType();
		DebugLog.verbose("OnlineBoxFragment", "current net state="+currentType);

		switch (currentType) {
		case MOBILE:
		case NONE:
			wifiHintLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		if (currentType.equals(NetworkType.MOBILE)) {
			showMobilePrompt = true;
		}
		// If the network type makes refreshByNetwork skip the fetch, filter stays null, so the
		// next onResume or onHiddenChanged tries again.
		filter = null;
		networkType = currentType;

		refreshByNetwork();
	}

	/**
	 * On becoming visible it refetches if needed, rescans for the hint and starts the current
	 * tab's page-view log. On hiding it stops that log.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (filter == null) {
				refreshByNetwork();
			}
			checkWifi();
			LogBiz.getInstance(getActivity()).startPvLogWithPackage(
					OnlineTabPagerAdapter.TAB_PATHS[getCurrentIndex()],
					true);
		} else {
			LogBiz.getInstance(getActivity()).stopPvLog
					(OnlineTabPagerAdapter.TAB_PATHS[getCurrentIndex()]);
		}
	}

	/**
	 * The analytics page records and the tab log are ended here unconditionally, while onResume
	 * starts them only when the fragment is not hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OnlineBoxFragment");
		TCAgent.onPageEnd(getActivity(), "OnlineBoxFragment");
		LogBiz.getInstance(
				getActivity()).stopPvLog
				(OnlineTabPagerAdapter.TAB_PATHS[getCurrentIndex()]);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			checkWifi();
			if (filter == null) {
				refreshByNetwork();
			}
			MobclickAgent.onPageStart("OnlineBoxFragment");
			TCAgent.onPageStart(getActivity(), "OnlineBoxFragment");
			LogBiz.getInstance(getActivity()).startPvLogWithPackage(OnlineTabPagerAdapter.TAB_PATHS[getCurrentIndex()],
					true);
		}
	}
}
