/*
 * Wraps one Wi-Fi network, seen either as a scan result or as the live connection, behind common
 * getters for SSID, BSSID, network id and signal level. The getters read the WifiInfo first when
 * present. Only an instance holding a scan result can build a WifiConfiguration. Subclasses decide
 * list visibility, what happens after connecting, and whether the saved configuration is deleted
 * on disconnect; onConnected runs that hook unless USB networking is on. Ordering is by raw signal
 * strength and equality by SSID.
 */
package tv.brivato.android.network.wifi.wifiInfo;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastBottom;
import tv.brivato.android.network.NetworkUtil;
import tv.brivato.android.network.wifi.WifiHelper;

public abstract class JWifiInfo implements Comparable<JWifiInfo>{

	/**
	 * Each constructor sets one of these two; setWifiInfo can later add a connection to a
	 * scan-based instance.
	 */
	private ScanResult mScanResult;
	private WifiInfo mWifiInfo;

	public WifiInfo getWifiInfo() {
		return mWifiInfo;
	}

	public void setWifiInfo(WifiInfo wifiInfo) {
		mWifiInfo = wifiInfo;
	}

	protected JWifiInfo(WifiInfo wifiInfo) {
		mWifiInfo = wifiInfo;
	}

	protected JWifiInfo(ScanResult scanResult) {
		mScanResult = scanResult;
	}

	protected interface Matcher {
		boolean matcher(String SSID);
	}

	/**
	 * True for any instance holding a WifiInfo, whatever the actual link state.
	 */
	public boolean isConnected() {
		return mWifiInfo != null;
	}

	public String getBSSID() {
		return mWifiInfo != null ? mWifiInfo.getBSSID()
				: (mScanResult != null ? mScanResult.BSSID : null);
	}

	public String getSSID() {
		return mWifiInfo != null ? formatSSID(mWifiInfo.getSSID()) : (mScanResult != null ? formatSSID(mScanResult.SSID) : null);
	}

	public abstract boolean showInList();

	public abstract void log(boolean connectionSuccess);

	public abstract void doConnected(Activity nowActivity);

	public abstract boolean needDeleteConfig();

	/**
	 * Returns null for an instance without a scan result. The security type comes from substrings
	 * of the capabilities text, tested as EAP, then WEP, then PSK, else open. For example,
	 * "[WPA2-PSK-CCMP][ESS]" contains PSK and gets a pre-shared key configuration.
	 */
	public WifiConfiguration createWifiConfiguration() {
		WifiConfiguration conf = new WifiConfiguration();
		conf.allowedAuthAlgorithms.clear();
		conf.allowedGroupCiphers.clear();
		conf.allowedKeyManagement.clear();
		conf.allowedPairwiseCiphers.clear();
		conf.allowedProtocols.clear();
		if (mScanResult == null) {
			conf = null;
		} else {
			// WifiConfiguration expects the SSID inside double quotes.
			conf.SSID = "\""
					+ mScanResult.SSID + "\"";
			conf.hiddenSSID = true;
			if (isEAP()) {
			} else {
				if (isWEP()) {
					setConfigOfWEP(conf);
				} else {
					if (isPSK()) {
						setConfigOfPSK(conf);
					} else {
						setConfigOfNoPassword(conf);
					}
				}
			}
		}

		return conf;
	}

	/**
	 * Open network: no key management and an empty quoted WEP key. A higher priority value makes
	 * the platform prefer this entry over saved networks with lower values.
	 */
	private void setConfigOfNoPassword(WifiConfiguration conf) {
		conf.wepKeys[0] = "\"\"";
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		conf.wepTxKeyIndex = 0;
		conf.priority = 999999;
	}

	private void setConfigOfWEP(WifiConfiguration conf) {
		conf.hiddenSSID = true;
		// A quoted key is read by the platform as an ASCII passphrase rather than hex.
		conf.wepKeys[0] = "\"" + getPassword() + "\"";
		conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		conf.wepTxKeyIndex = 0;
		conf.priority = 999999;
	}

	private void setConfigOfPSK(WifiConfiguration conf) {
		conf.preSharedKey = "\"" + getPassword() + "\"";
		conf.hiddenSSID = true;
		conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		conf.allowedPairwiseCiphers
				.set(WifiConfiguration.PairwiseCipher.TKIP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		conf.allowedPairwiseCiphers
				.set(WifiConfiguration.PairwiseCipher.CCMP);
		conf.status = WifiConfiguration.Status.ENABLED;
		conf.priority = 999999;
	}

	/**
	 * These need a scan result; on an instance built from a WifiInfo the field is null and the
	 * call throws NullPointerException.
	 */
	public boolean isWEP() {
		return mScanResult.capabilities.contains("WEP");
	}

	public boolean isPSK() {
		return mScanResult.capabilities.contains("PSK");
	}

	public boolean isEAP() {
		return mScanResult.capabilities.contains("EAP");
	}

	/**
	 * Equal when both SSIDs are non-null and the same text, whatever the subclass or source. A
	 * scan-based and a connection-based wrapper of one network therefore match, which ScanReceiver
	 * relies on.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// 使用instanceof判断是否同一类型
		if (!(o instanceof JWifiInfo))
			return false;

		JWifiInfo jWifiInfo = (JWifiInfo) o;
		String ssid = getSSID();
		String ssid2 = jWifiInfo.getSSID();
		return ssid == null || ssid2 == null ? false : ssid.equals(ssid2);
	}

	@Override
	public int hashCode() {
		int result = mScanResult != null ? mScanResult.hashCode() : 0;
		result = 31 * result
				+ (mWifiInfo != null ? mWifiInfo.hashCode() : 0);
		result = 31 * result + (mPassword != null ? mPassword.hashCode() : 0);
		return result;
	}

	/**
	 * Strips at most one leading and one trailing double quote: the quoted form of Home becomes
	 * Home, and an unquoted name is unchanged.
	 */
	public static String formatSSID(String SSID) {
		if (SSID == null) {
			return null;
		}
		if (SSID.startsWith("\"")) {
			SSID = SSID.substring(1);
		}

		if (SSID.endsWith("\"")) {
			SSID = SSID.substring(0, SSID.length() - 1);
		}
		return SSID;
	}

	private String mPassword;

	public String getPassword() {
		return mPassword;
	}

	/**
	 * Gives -1 when there is no connection; WifiHelper.disconnect skips ids below 0.
	 */
	public int getNetworkId() {
		return mWifiInfo != null ? mWifiInfo.getNetworkId() : -1;
	}

	/**
	 * addNetwork saves the configuration and returns its id, and enableNetwork with true connects
	 * to it while disabling the other saved networks.
	 */
	public void connect(WifiManager wifiManager, WifiHelper wifiHelper) {
		WifiConfiguration wifiConfiguration = createWifiConfiguration();
		int networkId = wifiManager.addNetwork(wifiConfiguration);
		wifiManager.enableNetwork(networkId, true);
	}

	/**
	 * Signal strength is bucketed into levels 0 to 3; with no source the level is 0.
	 */
	private static final int LEVEL_COUNT = 4;

	public int getLevel() {
		return mWifiInfo != null ? WifiManager.calculateSignalLevel(
				mWifiInfo.getRssi(), LEVEL_COUNT) : (mScanResult != null ? WifiManager.calculateSignalLevel(
				mScanResult.level, LEVEL_COUNT) : 0);
	}

	private int getLevelData() {
		return mWifiInfo != null ? mWifiInfo.getRssi() : (mScanResult != null ? mScanResult.level : 0);
	}

	/**
	 * Sorts stronger signals first: RSSI -50 against -70 returns -1, so -50 comes first. An
	 * instance with no source counts as 0.
	 */
	@Override
	public int compareTo(JWifiInfo another) {
		return getLevelData() == another.getLevelData() ? 0 : (getLevelData() > another.getLevelData() ? -1 : 1);
	}

	/**
	 * With USB networking on, a toast is shown instead of running the subclass's doConnected.
	 */
	public void onConnected(Activity nowActivity) {
		if (NetworkUtil.isUSBEnabled()) {
			ToastBottom.showAutoDismiss(nowActivity, nowActivity.getResources().getString(R.string.main_wifi_other_network));
		} else {
			doConnected(nowActivity);
		}
	}
}
