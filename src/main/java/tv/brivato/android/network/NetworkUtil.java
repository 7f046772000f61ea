/*
 * Static helpers that hold a process-wide network type and USB port, and classify the current
 * connection. The stored type is written by setCurrentNetworkType or the constructor and read by
 * isUSBEnabled, so it reflects what was last recorded rather than live state. Wi-Fi kinds are told
 * apart by the class of WifiHelper's connected entry, YBWifi for JYB and APWifi for hotspot. The
 * composite checks combine these with the ConnectivityManager-based is2G3GEnabled.
 */
package tv.brivato.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tv.brivato.android.network.wifi.WifiHelper;
import tv.brivato.android.network.wifi.wifiInfo.APWifi;
import tv.brivato.android.network.wifi.wifiInfo.JWifiInfo;
import tv.brivato.android.network.wifi.wifiInfo.YBWifi;

public class NetworkUtil {
	/**
	 * Starts true and is cleared by the first setCurrentNetworkType; the constructor leaves it
	 * set.
	 */
	private static boolean NetWorkTypeDefault = true; // 不代表当前的网络，只是一个标记
	private static int usbPort;
	private static NetworkType networkType = NetworkType.NONE;

	/**
	 * Overwrites the shared static type, affecting every caller, without clearing the default
	 * flag.
	 */
	public NetworkUtil(NetworkType networkType) {
		NetworkUtil.networkType = networkType;
	}

	public static NetworkType getCurrentNetworkType() {
		return networkType;
	}

	public static boolean isNetWorkTypeDefault() {
		return NetWorkTypeDefault;
	}

	public static void setCurrentNetworkType(NetworkType networkType) {
		NetworkUtil.networkType = networkType;
		NetWorkTypeDefault = false;
	}

	/**
	 * 判断是否开启Wifi
	 */
	public static boolean isWifiEnabled(Context context) {
		WifiHelper wifiHelper = WifiHelper.getInstance(context);
		return wifiHelper.isWifiEnabled();

	}

	/**
	 * 判断是否可以使用加油宝
	 */
	public static boolean isJYBEnabled(Context context) {
		WifiHelper wif = WifiHelper.getInstance(context);
		JWifiInfo wifi = wif.getConnected();
		// instanceof is false for null, so having no connected entry yields false.
		return wifi instanceof YBWifi;
	}
	
	/**
	 * 判断是否是连接热点
	 */
	public static boolean isHotSpotEnabled(Context context){
		WifiHelper wif = WifiHelper.getInstance(context);
		JWifiInfo wifiInfo = wif.getConnected();
		return wifiInfo instanceof APWifi;
	}

	/**
	 * 判断是否是2G3G
	 */
	public static boolean is2G3GEnabled(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = connMgr.getActiveNetworkInfo();
		// Any connected active network whose type is not TYPE_WIFI counts, not only mobile data.
		return nInfo != null && nInfo.isConnected()
				&& nInfo.getType() != ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 判断是否是usb网络
	 */
	public static boolean isUSBEnabled() {
		// True only after USB has been stored through setCurrentNetworkType or the constructor.
		return getCurrentNetworkType() == NetworkType.USB;
	}
	
	/**
	 * 判断是否可以使用真实网络（普通wifi或移动网络）
	 */
	public static boolean isRealNetEnabled(Context context) {
		return (isWifiEnabled(context) && !isJYBEnabled(context) && !isHotSpotEnabled(context)) || is2G3GEnabled(context);
	}

	/**
	 * 是否可以请求到油站
	 */
	public static boolean isOilListEnabled(Context context) {
		// Unlike isRealNetEnabled, a JYB connection counts here; a hotspot does not.
		return (isWifiEnabled(context) && !isHotSpotEnabled(context)) || is2G3GEnabled(context);
	}

	/**
	 * 判断是否连接了任意wifi（含加油宝或者热点）
	 */
	public static  boolean isAllWifiEnabled(Context context) {
		return isWifiEnabled(context) || isJYBEnabled(context) || isHotSpotEnabled(context);
	}
	
	/**
	 * 判断是否有网络，可访问，排除加油宝和热点
	 */
	public static boolean hasNetwork(Context context){
		boolean is2G3G = is2G3GEnabled(context);
		boolean isUSBEnabled = isUSBEnabled();
		boolean isWifiEnabled = isWifiEnabled(context);
		boolean isJYBEnabled = isJYBEnabled(context);
		boolean isHotSpotEnabled = isHotSpotEnabled(context);
		// Every check runs before the result is combined; USB comes from the stored type, while
		// the rest query the system each call.
		return is2G3G || isUSBEnabled || (isWifiEnabled && !isJYBEnabled && !isHotSpotEnabled); 
	}
	
	/**
	 * 设置usb网络端口
	 */
	public static void setUsbPort(int port){
		// Only stored here; the receiver keeps its own port in mPort.
		usbPort = port;
	}
	
	/**
	 * 获取usb网络端口
	 */
	public static int getUsbPort(){
		return usbPort;
	}

}
