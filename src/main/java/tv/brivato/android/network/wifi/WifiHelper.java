/*
 * Keeps one process-wide controller over the platform Wi-Fi radio that turns it on and off, scans,
 * and connects to or drops networks wrapped as JWifiInfo. Two broadcast receivers turn radio-state
 * and scan-result broadcasts into calls on WifiStatusListener objects. The
 * NetworkStatusReportEvent bus handler turns network reports into OnConnected or OnDisconnected
 * calls on WifiConnectedStatusListener objects. The helper is itself a WifiStatusListener, so a
 * connect request made while the radio is off can resume once the radio reports enabled.
 * mCurrentConnectingWifi and mConnecting carry that pending request between connect, the callbacks
 * and the receivers.
 */
package tv.brivato.android.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.events.NetworkStatusReportEvent;
import tv.brivato.android.network.wifi.listener.WifiConnectedStatusListener;
import tv.brivato.android.network.wifi.listener.WifiStatusListener;
import tv.brivato.android.network.wifi.wifiInfo.JWifiInfo;
import tv.brivato.android.network.wifi.wifiInfo.WifiInfoHelper;

import tv.brivato.android.modules.log.DebugLog;
public class WifiHelper implements WifiStatusListener{

	private WifiManager mWifiManager;
	/**
	 * Receivers of scan, open and close callbacks. The helper adds itself first, and duplicates
	 * are not filtered, so a listener added twice is called twice.
	 */
	private List<WifiStatusListener> mWifiStatusListeners;
	/**
	 * Receivers of connected and disconnected callbacks, filled only through
	 * addWifiConnectedListener.
	 */
	private List<WifiConnectedStatusListener> mWifiConnectedStatusListener;
	private final ConnectivityManager mConnManager;
	private final ScanReceiver mScanReceiver;
	private final StatusReceiver mStateReceiver;
	/**
	 * The network a connect request is aimed at. It is set by connect and cleared on disconnect,
	 * on radio close, on a successful connected report, or by a scan that finds a different
	 * connected SSID.
	 */
	private JWifiInfo mCurrentConnectingWifi;
	private static final String TAG = "WifiHelper";
	/**
	 * True only while a connect request waits for the radio to turn on; OnOpend consumes it.
	 */
	private boolean mConnecting = false;
	private static WifiHelper mInstance;
	/**
	 * Time in milliseconds of the last NetworkStatusReportEvent that got past the 4000 ms window.
	 * It starts at 0, so the first event always passes.
	 */
	private long mEventTime;
	/**
	 * Any text, then '#', then exactly six letters or digits at the end: "Box#a1B2c3" matches,
	 * "Box#a1B2c" does not.
	 */
	private static final String SSID_JYB = "^(.*)#[0-9a-zA-Z]{6}$";
	/**
	 * Any text, then '_', then exactly four letters or digits at the end, for example "Room_12ab".
	 */
	public static final String SSID_AP = "^(.*)_[0-9a-zA-Z]{4}$";
	private Config config;

	private WifiHelper(Context context) {
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		mWifiStatusListeners = new ArrayList<WifiStatusListener>();
		mWifiConnectedStatusListener = new ArrayList<WifiConnectedStatusListener>();
		mConnManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		mScanReceiver = new ScanReceiver();
		mStateReceiver = new StatusReceiver();
		// Both receivers stay registered on the application context for the life of the singleton;
		// nothing here unregisters them.
		context.registerReceiver(mScanReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		context.registerReceiver(mStateReceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
		// Self-registration is what lets OnOpend resume a connect that had to wait for the radio.
		addWifiStatusListener(this);
		EventBus.getDefault().register(this);
		config = Config.getInstance(context);
	}

	/**
	 * The first call creates the instance from the application context of its argument, so no
	 * activity is held; later calls ignore the context.
	 */
	public static WifiHelper getInstance(Context context) {
		if (mInstance == null) {
			synchronized (WifiHelper.class) {
				if (mInstance == null) {
					mInstance = new WifiHelper(context
							.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	/**
	 * Clears the stored package_id on every event, including events dropped by the 4000 ms window:
	 * after an accepted event at 10000 ms, one at 13000 ms is dropped and one at 14500 ms is
	 * processed. Only connections whose SSID passes the YBWifi checker give a non-null info. With
	 * the radio connected and such an info, listeners get OnConnected. When not connected, they
	 * get OnDisconnected, possibly with null. A connected network whose SSID does not match pushes
	 * nothing.
	 */
	@SuppressWarnings("unused")
	public void onEvent(NetworkStatusReportEvent event) {
		DebugLog.verbose(TAG, "NetworkStatusReportEvent event=" + event);
		config.putString("package_id", "");
		long currentTime = System.currentTimeMillis();
		if (currentTime - mEventTime < 4000) {
			return;
		}
		DebugLog.verbose(TAG, "wifi connecteddddd");
		mEventTime = currentTime;
		WifiInfo wifiINfo = mWifiManager.getConnectionInfo();
		JWifiInfo info = WifiInfoHelper.getWifiInfoinstance(wifiINfo);
		if (wifiINfo != null && !mConnecting) {
			mCurrentConnectingWifi = info;
		}
		if (wifiINfo != null) {
			if (info != null && isWifiEnabled()) {
				DebugLog.verbose(TAG, "wifi connection " + info.getSSID());
				mCurrentConnectingWifi = null;
				mConnecting = false;
				pushOnConnected(info);
			} else if (!isWifiEnabled()) {
				pushOnDisconnected(info);
			}
		} else {
			// No connection info at all counts as disconnected and drops any pending target.
			mCurrentConnectingWifi = null;
			pushOnDisconnected(null);
		}
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	public void addWifiStatusListener(WifiStatusListener listener) {
		mWifiStatusListeners.add(listener);
	}

	public void removeWifiStatusListener(WifiStatusListener listener) {
		mWifiStatusListeners.remove(listener);
	}

	public void addWifiConnectedListener(WifiConnectedStatusListener listener) {
		mWifiConnectedStatusListener.add(listener);
	}

	public void removeWifiConnectedListener(
			WifiConnectedStatusListener listener) {
		mWifiConnectedStatusListener.remove(listener);
	}

	/**
	 * Drops the current network first and only then records the new target, because disconnect
	 * clears mCurrentConnectingWifi. With the radio off, the request is parked in mConnecting and
	 * finished by OnOpend after the enabled broadcast. A null argument does nothing.
	 */
	public void connect(JWifiInfo wifiInfo) {
		if (wifiInfo != null) {
			disconnect();
			mCurrentConnectingWifi = wifiInfo;
			if (mWifiManager.isWifiEnabled()) {
				mCurrentConnectingWifi.connect(mWifiManager, this);
				mConnecting = false;
			} else {
				mConnecting = true;
				openWifi();
			}
		}
	}

	/**
	 * Acts only when the current connection wraps as a JWifiInfo and has a network id of 0 or
	 * more. Wrappers that ask for config deletion have their saved configurations removed by SSID;
	 * others get a plain disconnect.
	 */
	public void disconnect() {
		JWifiInfo wifiInfo = getConnected();
		if (wifiInfo != null) {
			boolean needDeleteConfig = wifiInfo.needDeleteConfig();
			int networkId = wifiInfo.getNetworkId();
			mCurrentConnectingWifi = null;
			mConnecting = false;
			if (networkId >= 0) {
				if (needDeleteConfig) {
					removeConfig(wifiInfo.getSSID());
				} else {
					mWifiManager.disconnect();
				}
			}
		}
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * Wraps any connection with a known SSID as BaseWifi. getConnected, getHotSpotConneted and
	 * getConnectedBsl return null unless the SSID fits their pattern.
	 */
	public JWifiInfo getBaseConnectedInfo() {
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		return WifiInfoHelper.getBaseWifiInfoInstance(wifiInfo);
	}
	
	public JWifiInfo getConnected() {
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		return WifiInfoHelper.getWifiInfoinstance(wifiInfo);
	}

	public JWifiInfo getHotSpotConneted() {
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		return WifiInfoHelper.getHotSpotinstance(wifiInfo);
	}

	public JWifiInfo getConnectedBsl() {
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		return WifiInfoHelper.getBslInfoinstance(wifiInfo);
	}

	/**
	 * Listeners must not add or remove listeners inside a callback, since the for-each over the
	 * ArrayList would throw ConcurrentModificationException.
	 */
	public void pushOnScaned(WifiList wifiList) {
		for (WifiStatusListener listener : mWifiStatusListeners) {
			listener.OnScaned(wifiList);
		}
	}

	public void pushOnOpened() {
		for (WifiStatusListener listener : mWifiStatusListeners) {
			listener.OnOpend();
		}
	}

	public void pushOnClosed() {
		for (WifiStatusListener listener : mWifiStatusListeners) {
			listener.OnClosed();
		}
	}

	public void pushOnConnected(JWifiInfo info) {
		for (WifiConnectedStatusListener WCSlistener : mWifiConnectedStatusListener) {
			DebugLog.verbose(TAG, "wifi push connected");
			WCSlistener.OnConnected(info);
		}
	}

	public void pushOnDisconnected(JWifiInfo info) {
		for (WifiConnectedStatusListener WCSlistener : mWifiConnectedStatusListener) {
			WCSlistener.OnDisconnected(info);
		}
	}

	/**
	 * True only when the radio state is enabled and ConnectivityManager reports the Wi-Fi network
	 * as connected; isWifiOpen checks the radio alone.
	 */
	public boolean isWifiEnabled() {
		boolean available = false;
		int wifiState = getWifiState();
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			NetworkInfo info = mConnManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isConnected()) {
				available = true;
			}
		}
		return available;
	}

	public boolean isWifiOpen() {
		return mWifiManager.isWifiEnabled();
	}

	private int getWifiState() {
		return mWifiManager.getWifiState();
	}

	@Override
	public void OnScaned(WifiList list) {
		DebugLog.debug(TAG, "on scaned");
	}

	/**
	 * Finishes a connect request parked by connect while the radio was off, then clears the flag
	 * so a later enable broadcast does not connect again.
	 */
	@Override
	public void OnOpend() {
		// 打开wifi前有待连接的网络时，打开后继续连接
		if ((mCurrentConnectingWifi != null) && mConnecting) {
			DebugLog.debug(TAG, "request connectin command");
			mCurrentConnectingWifi.connect(mWifiManager, this);
			mConnecting = false;
		}

		DebugLog.debug(TAG, "on open");
	}

	/**
	 * A radio that turns off cancels any pending connect.
	 */
	@Override
	public void OnClosed() {
		mCurrentConnectingWifi = null;
		mConnecting = false;
		DebugLog.debug(TAG, "on closed");
	}

	private class StatusReceiver extends BroadcastReceiver {

		/**
		 * Only the disabled and enabled states are forwarded. The enabling, disabling and unknown
		 * states, and a missing extra that falls back to 0, pass silently.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						0);
				switch (wifiState) {
				case WifiManager.WIFI_STATE_DISABLED:
					pushOnClosed();
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					pushOnOpened();
					break;
				}
			}
		}
	}

	private class ScanReceiver extends BroadcastReceiver {
		/**
		 * Publishes a new WifiList whenever results exist, then forgets the pending target if the
		 * current matching connection has a different SSID. A connection that does not wrap leaves
		 * the target alone.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			List<ScanResult> scanResults = mWifiManager.getScanResults();
			DebugLog.verbose(TAG, "scanResults=" + scanResults);
			if (scanResults != null) {
				WifiList wifiList = new WifiList(mWifiManager);
				DebugLog.verbose(TAG, "wifiList=" + wifiList);
				pushOnScaned(wifiList);
			}
			JWifiInfo info = getConnected();
			// equals比较内容，而不是同一对象
			if (info != null && !info.equals(mCurrentConnectingWifi)) {
				mCurrentConnectingWifi = null;
			}
		}
	}

	/**
	 * Saved configurations keep the SSID wrapped in double quotes, so the plain SSID is quoted
	 * before comparing. Every saved entry with that SSID is removed, and a null or empty list
	 * removes nothing.
	 */
	private void removeConfig(String ssid) {
		List<WifiConfiguration> existingConfigs = mWifiManager
				.getConfiguredNetworks();
		if (existingConfigs != null) {
			if (!existingConfigs.isEmpty()) {
				for (WifiConfiguration existingConfig : existingConfigs) {
					String existingSSID = existingConfig.SSID;
					String deleteSSID = "\"" + ssid + "\"";
					if (existingSSID.equals(deleteSSID)) {
						mWifiManager.removeNetwork(existingConfig.networkId);
					}
				}
			}
		}
	}

	/**
	 * String.matches tests the whole SSID against SSID_JYB; a null SSID throws
	 * NullPointerException.
	 */
	public static boolean isJYBWifi(String SSID) {
		boolean isYBBox = SSID.matches(SSID_JYB);
		return isYBBox;
	}

	/**
	 * Same whole-string test against SSID_AP; the argument must be non-null.
	 */
	public static boolean isAPWifi(String SSID) {
		boolean isAPBox = SSID.matches(SSID_AP);
		return isAPBox;
	}
}
