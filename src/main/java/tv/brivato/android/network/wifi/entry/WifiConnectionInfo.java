/*
 * Models one wifi network taken from either a scan result or the live connection, and turns it
 * into a saved configuration the platform can join. Scan-based entries supply security type and
 * configuration, connection-based ones supply network id, and both give SSID, signal and ordering,
 * preferring connection data. Subclasses decide validity, management and what launching opens.
 */
package tv.brivato.android.network.wifi.entry;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiController;

public abstract class WifiConnectionInfo implements Comparable {
	/**
	 * Each constructor sets only one of these two; the other stays null.
	 */
	private ScanResult scanResult;
	private WifiInfo wifiInfo;

	private String password;

	protected WifiConnectionInfo(ScanResult scanResult) {
		this.scanResult = scanResult;
	}

	protected WifiConnectionInfo(WifiInfo wifiInfo) {
		this.wifiInfo = wifiInfo;
	}

	/**
	 * Open network: an empty quoted WEP key and no key management.
	 */
	private void configureOpen(WifiConfiguration configuration) {
		configuration.wepKeys[0] = "\"\"";
		configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		configuration.wepTxKeyIndex = 0;

	    configuration.priority = 999999 ;
	}

	/**
	 * WEP: the password goes quoted into the first key slot, with shared-key authentication and
	 * all listed group ciphers allowed.
	 */
	private void configureWep(WifiConfiguration configuration) {
		configuration.hiddenSSID = true;
		configuration.wepKeys[0] = "\"" + getPassword() + "\"";
		configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		configuration.wepTxKeyIndex = 0;

		configuration.priority = 999999 ;
	}

	/**
	 * WPA/WPA2 personal: quoted pre-shared key with TKIP and CCMP allowed for both group and
	 * pairwise ciphers.
	 */
	private void configureWpa(WifiConfiguration configuration) {
		configuration.preSharedKey = "\"" + getPassword() + "\"";
		configuration.hiddenSSID = true;
		configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		configuration.status = WifiConfiguration.Status.ENABLED;

		configuration.priority = 999999 ;
	}

	public abstract void launchFor(Activity activity);

	/**
	 * Connection RSSI wins over scan level; with neither, 0 is used.
	 */
	private int getRssi() {
		if (wifiInfo != null)
			return wifiInfo.getRssi();
		else if (scanResult != null)
			return scanResult.level;
		else
			return 0;
	}

	/**
	 * Orders stronger signals first: -40 against -70 gives -1, equal RSSIs give 0.
	 */
	public int compareBySignal(WifiConnectionInfo o) {
		if (this.getRssi() == o.getRssi()) {
			return 0;
		} else if (this.getRssi() > o.getRssi()) {
			return -1;
		} else if (this.getRssi() < o.getRssi()) {
			return 1;
		}
		return 0;
	}

	/**
	 * config the current wifi info, ready for connect
	 * 
	 * @param wifiManager
	 *            wifi manager
	 * @param controller
	 *            wifi controller
	 */
	public void enableConfig(WifiManager wifiManager, WifiController controller) {
		// Only scan-based entries produce a configuration; addNetwork returns the new id, and
		// enableNetwork with true asks the platform to disable other networks while joining this
		// one.
		WifiConfiguration configuration = buildConfiguration();
		int networkId = wifiManager.addNetwork(configuration);
		wifiManager.enableNetwork(networkId, true);
	}

	public abstract boolean isValid();

	/**
	 * Shows a toast when the network is of USB type, otherwise launches the
	 * activity for this wifi.
	 * 
	 * @param activity
	 *            the calling activity
	 */
	public void connect(final Activity activity) {
		// USB mode shows a toast and stops, so launchFor is never reached.
		if (NetworkUtils.isUsbType()) {
			ToastUtil.show(activity, activity.getResources().getString(R.string.pull_out_the_wire));
			return;
		}
		launchFor(activity);
	}

	public abstract boolean isManaged();

	public String getSsid() {
		// Connection SSID wins over scan SSID; quotes are removed either way.
		if(wifiInfo != null){
			return stripQuotes(wifiInfo.getSSID());
		}else if(scanResult != null){
			return stripQuotes(scanResult.SSID);
		}else{
			return null;
		}
	}

	/**
	 * Ordering comes only from signal strength; passing anything other than a WifiConnectionInfo
	 * throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		WifiConnectionInfo anotherEntry = (WifiConnectionInfo) another;
		return this.compareBySignal(anotherEntry);
	}

	public WifiConfiguration buildConfiguration() {
		WifiConfiguration configuration = new WifiConfiguration();

		configuration.allowedAuthAlgorithms.clear();
		configuration.allowedGroupCiphers.clear();
		configuration.allowedKeyManagement.clear();
		configuration.allowedPairwiseCiphers.clear();
		configuration.allowedProtocols.clear();

		if (scanResult != null) {
			// The platform expects SSIDs in double quotes; the raw scan SSID is wrapped as it is.
			configuration.SSID = "\"" + scanResult.SSID + "\"";
			configuration.hiddenSSID = true;
			// Order matters: [WPA2-EAP-CCMP] hits EAP and gets nothing more, [WPA2-PSK-CCMP]
			// becomes WPA, and [ESS] alone is treated as open.
			if (isEap()) {
				/* EAP networks get no further configuration */
			} else if (isWep()) {
				/* wep entry */
				configureWep(configuration);
			} else if (isWpa()) {
				/* wpa entry */
				configureWpa(configuration);
			} else {
				/* open wifi */
				configureOpen(configuration);
			}
		} else {
			// Entries without a scan result yield null.
			configuration = null;
		}

		return configuration;
	}

	public boolean isWep() {
		return scanResult.capabilities.contains("WEP");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WifiConnectionInfo)) {
			return false;
		}

		WifiConnectionInfo wifiConnectionInfo = (WifiConnectionInfo) o;
		// Equality is by stripped SSID, so scan and connection entries for one network are equal;
		// a null SSID makes them unequal unless identical.
		String ssid1 = this.getSsid();
		String ssid2 = wifiConnectionInfo.getSsid();

		if (ssid1 != null && ssid2 != null) {
			return ssid1.equals(ssid2);
		} else {
			return false;
		}
	}

	public boolean isWpa() {
		return scanResult.capabilities.contains("PSK");
	}

	public boolean isEap() {
		return scanResult.capabilities.contains("EAP");
	}

	public String getPassword() {
		return password;
	}

	@Override
	public int hashCode() {
		int result = (scanResult != null ? scanResult.hashCode() : 0);
		result = 31 * result + (wifiInfo != null ? wifiInfo.hashCode() : 0);
		result = 31 * result + (password != null ? password.hashCode() : 0);
		return result;
	}

	public int getSignalLevel(){
		if(wifiInfo != null){
			// calculateSignalLevel with 4 levels maps RSSI to 0 through 3; with no data the level
			// is 0.
			return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
		}else if(scanResult != null){
			return WifiManager.calculateSignalLevel(scanResult.level, 4);
		}else{
			return 0;
		}
	}

	/**
	 * Scan-only entries report -1, which disconnect treats as nothing to remove.
	 */
	public int getNetworkId(){
		if(wifiInfo != null){
			return wifiInfo.getNetworkId();
		}else{
			return -1;
		}
	}

	/**
	 * Removes at most one leading and one trailing quote: "Home" and Home" both give Home; null
	 * stays null.
	 */
	public static String stripQuotes(String st) {
		if (st != null) {
			if (st.startsWith("\""))
				st = st.substring(1);
			if (st.endsWith("\""))
				st = st.substring(0, st.length() - 1);
			return st;
		} else
			return null;
	}

}
