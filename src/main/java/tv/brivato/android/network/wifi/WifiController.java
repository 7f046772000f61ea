/*
 * Runs the app's wifi handling as a single shared instance: it registers scan and wifi-state
 * receivers plus an EventBus subscription, and fans results out to two listener lists. connect
 * stores its target in connectingEntry; if wifi is off it sets connectPending and turns wifi on,
 * and the controller's own onOpen, reached through notifyOpen, applies the configuration. onEvent
 * checks the live connection and reports it to connection listeners.
 */
package tv.brivato.android.network.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.wifi.listener.WifiListListener;
import tv.brivato.android.network.wifi.listener.WifiScanListener;
import tv.brivato.android.network.wifi.entry.WifiConnectionInfo;
import tv.brivato.android.network.wifi.entry.WifiFactory;

public class WifiController implements WifiListListener {
	private List<WifiScanListener> connectionListeners;
	private List<WifiListListener> wifiListeners;
	/**
	 * Network being joined; ScanReceiver reads and clears it too.
	 */
	WifiConnectionInfo connectingEntry;
	WifiManager wifiManager;
	private final ConnectivityManager connectivityManager;

	private boolean connectPending = false;

	private final ScanReceiver scanReceiver;
	private final WifiStateReceiver stateReceiver;

	/**
	 * Last time onEvent acted, in milliseconds; starting at 0 lets the first event through.
	 */
	private long lastReportTime;

	private GlobalConfig globalConfig;

	private static WifiController instance;

	private WifiController(Context context) {
		WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		this.wifiManager = wifiService;

		wifiListeners = new ArrayList<>();
		connectionListeners = new ArrayList<>();
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		scanReceiver = new ScanReceiver(this);
		stateReceiver = new WifiStateReceiver(this);
		// Only getInstance calls this constructor, so the receivers sit on the application
		// context.
		context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		context.registerReceiver(stateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

		// Lets notifyOpen finish a deferred connect and notifyClosed cancel it.
		addWifiListener(this);

		// EventBus delivers posted ComponentBox events to onEvent by its method name.
		EventBus.getDefault().register(this);

		globalConfig = GlobalConfig.getInstance(context);
	}

	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static WifiController getInstance(Context context) {
		if (instance == null) {
			synchronized (WifiController.class) {
				if (instance == null) {
					instance = new WifiController(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public void startScan() {
		wifiManager.startScan();
	}

	public void addWifiListener(WifiListListener listener) {
		wifiListeners.add(listener);
	}

	public void removeWifiListener(WifiListListener listener) {
		wifiListeners.remove(listener);
	}

	public void addConnectionListener(WifiScanListener listener) {
		connectionListeners.add(listener);
	}
	public void removeConnectionListener(WifiScanListener listener) {
		connectionListeners.remove(listener);
	}

	public void notifyDisconnected(WifiConnectionInfo entry) {
		for (WifiScanListener connectionListener : connectionListeners) {
			connectionListener.onDisconnected(entry);
		}
	}

	public void notifyConnected(WifiConnectionInfo entry) {
		for (WifiScanListener connectionListener : connectionListeners) {
			DebugLog.verbose("WifiHelper","wifi push connected");
			connectionListener.onConnected(entry);
		}
	}

	public void notifyScanResults(WifiList wifiList) {
		for (WifiListListener listener : wifiListeners) {
			listener.onScanned(wifiList);
		}
	}

	public void notifyOpen() {
		for (WifiListListener listener : wifiListeners) {
			listener.onOpen();
		}
	}

	public void notifyClosed() {
		for (WifiListListener listener : wifiListeners) {
			listener.onClosed();
		}
	}

	public void enableWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * disconnect clears connectingEntry and connectPending, so it must run before the new target
	 * is stored; a null entry does nothing.
	 */
	public void connect(WifiConnectionInfo entry) {
		if (entry != null) {
			disconnect();

			connectingEntry = entry;
			if (wifiManager.isWifiEnabled()) {
				connectingEntry.enableConfig(wifiManager, this);
				connectPending = false;
			} else {
				// connect once wifi reports it is open
				connectPending = true;
				enableWifi();
			}
		}
	}

	/**
	 * Drops any pending target when a current network exists; with a non-negative network id,
	 * managed entries lose their saved configuration and others are only disconnected.
	 */
	public void disconnect() {
		WifiConnectionInfo current = getCurrentWifi();
		if (current != null) {
			int networkId = current.getNetworkId();
			boolean isManaged = current.isManaged();
			connectingEntry = null;
			connectPending = false;
			if (networkId >= 0) {
				if (isManaged) {
					removeConfiguredNetwork(current.getSsid());
				} else {
					wifiManager.disconnect();
				}
			}
		}
	}

	/**
	 * Saved SSIDs carry double quotes, so Lobby#a1b2c3 is compared as "Lobby#a1b2c3"; every match
	 * is removed, not just the first.
	 */
	private void removeConfiguredNetwork(String ssid) {
		List<WifiConfiguration> configuredNetworks;
		configuredNetworks = wifiManager.getConfiguredNetworks();
		if (configuredNetworks == null || configuredNetworks.isEmpty()) {
			return;
		}
		Iterator<WifiConfiguration> wifiConfigurationIterator = configuredNetworks.iterator();
		while (wifiConfigurationIterator.hasNext()) {
			WifiConfiguration wifiConfiguration = wifiConfigurationIterator.next();
			if (wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
				wifiManager.removeNetwork(wifiConfiguration.networkId);
			}
		}
	}

	/**
	 * Typed through WifiFactory.createFromInfo, so it is null unless WifiState.connectionType is
	 * 1, even while connected.
	 */
	public WifiConnectionInfo getCurrentWifi() {
		return WifiFactory.createFromInfo(wifiManager.getConnectionInfo());
	}
	/**
	 * Untyped counterpart: a BaseWifi for any connection with a known SSID.
	 */
	public WifiConnectionInfo getConnectedWifi() {
		return WifiFactory.createBaseFromInfo(wifiManager.getConnectionInfo());
	}

	@Override
	public void onScanned(WifiList wifiList) {
		DebugLog.debug("WifiHelper", "on scaned");
	}

	/**
	 * Applies a configuration deferred by connect while wifi was off.
	 */
	@Override
	public void onOpen() {
		if (connectingEntry != null && connectPending) {
			DebugLog.debug("WifiHelper", "request connectin command");
			connectingEntry.enableConfig(wifiManager, this);
			connectPending = false;
		}
		DebugLog.debug("WifiHelper", "on open");
	}

	/**
	 * Abandons any deferred connect, so a later onOpen joins nothing.
	 */
	@Override
	public void onClosed() {
		connectingEntry = null;
		connectPending = false;
		DebugLog.debug("WifiHelper", "on closed");
	}

	private int getWifiState() {
		return wifiManager.getWifiState();
	}

	/**
	 * Needs WIFI_STATE_ENABLED and a connected wifi NetworkInfo; a null NetworkInfo counts as not
	 * connected.
	 */
	public boolean isConnectedToWifi() {
		if (getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo != null && networkInfo.isConnected();
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Handles every ComponentBox event but acts on at most one per four seconds: events at 10000,
	 * 12000 and 14500 ms run, skip, run.
	 */
	public void onEvent(ComponentBox westBoxEvent) {
		DebugLog.verbose("WifiHelper", "NetworkStatusReportEvent event=" + westBoxEvent);

		globalConfig.putString("package_id", "");

		long curTime = System.currentTimeMillis();
		if ((curTime - lastReportTime) >= 4 * 1000) { // 4s间隔
			DebugLog.verbose("WifiHelper", "wifi connecteddddd");

			lastReportTime = curTime;

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			WifiConnectionInfo wifiConnectionInfo = WifiFactory.createFromInfo(wifiInfo);

			// Without a deferred connect, the target is replaced by what is connected now,
			// possibly null.
			if (wifiInfo != null && !connectPending)
				connectingEntry = wifiConnectionInfo;


			if (wifiInfo != null) {
				// Connected with a typed entry: report connected and clear the target. Not
				// connected: report disconnected. Connected but untyped because createFromInfo
				// gave null: no report.
				if (wifiConnectionInfo != null && isConnectedToWifi()) {
					DebugLog.verbose("WifiHelper", "wifi connection " + wifiConnectionInfo.getSsid());
					connectingEntry = null;
					connectPending = false;
					notifyConnected(wifiConnectionInfo);
				} else if (!isConnectedToWifi()) {
					notifyDisconnected(wifiConnectionInfo);
				}
			} else {
				// No connection info at all counts as disconnected with a null entry.
				connectingEntry = null;
				notifyDisconnected(null);
			}
		}
	}

	/**
	 * Same pattern as HotspotWifiState.apPattern: Room_a1B2 matches, Room_a1B does not.
	 */
	public static boolean isApSsid(String ssid) {
		return ssid.matches("^(.*)_[0-9a-zA-Z]{4}$");
	}

}
