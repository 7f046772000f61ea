/*
 * Tracks which kind of network the device is on and broadcasts changes to the rest of the app.
 * init wires a USB-oil callback, stores the context and helper singletons, and starts a config
 * load. onReceive posts the last known type and then, depending on that type, runs
 * checkNetworkStatus, which queries ConnectivityManager. Wi-Fi results pass through ConfigLoadTask
 * and NetworkHandler before sendNetworkChange classifies them, and a changed type is posted on
 * EventBus, saved in NetworkUtils and rebroadcast to ForegroundNetworkReceiver. networkType holds
 * the last reported type, and all comparisons use it.
 */
package tv.brivato.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import tv.brivato.android.biz.OnlinePlayManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.AppComponent;
import tv.brivato.android.model.oilListData.NetConfig;
import tv.brivato.android.modules.ComponentHolder;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.usboilservice.UsbOilManager;
import tv.brivato.android.utils.ThreadPools;

/**
 * 网络监听器
 */

public class NetworkStateReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkStateReceiver.class.getSimpleName();


	/**
	 * These package-private fields are read directly by ConfigLoadTask, MacFetchTask and
	 * NetworkHandler, and appContext is refreshed on every onReceive.
	 */
	Context appContext = null;
	/**
	 * Last type sent out; sendNetworkChange only broadcasts when the new type differs from it, so
	 * repeated reports of the same network are dropped.
	 */
	private NetworkType networkType = NetworkType.NONE;

	BslOilBiz oilBiz;
	GlobalConfig settingsStore;
	OnlinePlayManager deviceInfo;

	NetConfig netConfig;
	NetworkHandler handler;

	private UsbOilCallback listener;
	private UsbOilManager usbOilManager;

	private int port;


	private void startUsbMode(final Context context, Intent intent) {
		DebugLog.debug(TAG, "startUSB");

		stopUsbNetworkMode();
		startUsbNetworking();
	}


	/**
	 * Example: networkType is WIFI and a WIFI report arrives while the current Wi-Fi is a
	 * HotspotWifiState. The type becomes HOTSPOT, which differs from WIFI, so it is posted, stored
	 * and broadcast. A second WIFI report on the same hotspot becomes HOTSPOT again and is
	 * dropped. Non-Wi-Fi types skip classification.
	 */
	void sendNetworkChange(final Context context, NetworkType newNetworkType) {
		DebugLog.debug(TAG, "sendNetworkBroadcast1,code= " + newNetworkType
				+",mCode=" + networkType);
		if (newNetworkType.equals(NetworkType.WIFI)) {
			if (NetworkUtils.isJybNetwork(context)) {
				DebugLog.debug(TAG, "sendNetworkBroadcast3,code=JYB "
						+ newNetworkType + ",mCode=" + networkType);
				newNetworkType = NetworkType.JYB;
			} else if (NetworkUtils.isHotspotNetwork(context)) {// 热点模式
				DebugLog.debug(TAG, "sendNetworkBroadcast3,code=HOTSPOT "
						+ newNetworkType + ",mCode=" + networkType);
				newNetworkType = NetworkType.HOTSPOT;
			} else {
				DebugLog.debug(TAG, "sendNetworkBroadcast3,code=WIFI "
						+ newNetworkType + ",mCode=" + networkType);
				newNetworkType = NetworkType.WIFI;
			}
		}
		if (!newNetworkType.equals(networkType)) {
			EventBus.getDefault().post(new ComponentBox(new AppComponent(newNetworkType.getCode())));

			DebugLog.debug(TAG, "sendNetworkBroadcast2 test,code= "
					+ newNetworkType + ",mCode=" + networkType);
			networkType = newNetworkType;
			NetworkUtils.setCurrentType(newNetworkType);

			// The extra carries only the status, so ForegroundNetworkReceiver reads its port as
			// -1.
			Intent intent = new Intent("android.tv.brivato.network.foreground");
			intent.putExtra("status", newNetworkType);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Unlike sendNetworkChange, this sets networkType with no change check and no EventBus post,
	 * and it also sends the port.
	 */
	private void sendUsbNetworkBroadcast(final Context context,
										 NetworkType networkType, int port) {
		DebugLog.debug(TAG, "sendNetworkBroadcast,networkConnectionUsb="
				+ networkType + ",number=" + port);
		this.networkType = networkType;
		Intent intent = new Intent("android.tv.brivato.network.foreground");
		Bundle bundle = new Bundle();
		bundle.putSerializable("status", networkType);
		bundle.putInt("port", port);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	private void startUsbService() {
		DebugLog.debug(TAG, "startUSBService");
	}

	private void fetchMacAddress() {
		Runnable command = new MacFetchTask(this);
		ThreadPools.getSingleExecutor().execute(command);
	}

	private void stopUsbNetworkMode() {
		DebugLog.debug(TAG, "stopUsbNetworkMode");
	}

	/**
	 * Must run before any path reaches fetchMacAddress, because MacFetchTask reads settingsStore
	 * and deviceInfo, which are assigned here. The initial load passes checkStatus true, so a full
	 * status check follows once the config arrives.
	 */
	public void init(Context context) {
		usbOilManager = new UsbOilManager();
		listener = new UsbOilCallback(this);
		usbOilManager.setListener(this.listener);
		appContext = context;
		loadConfig(context, true);
		settingsStore = GlobalConfig.getInstance(context);
		deviceInfo = OnlinePlayManager.getInstance(context);
	}



	/**
	 * Each call builds a new handler and BslOilBiz and then queues ConfigLoadTask; the result
	 * comes back later as a handler message, not as a return value.
	 */
	public void loadConfig(Context context, boolean checkStatus) {
		handler = new NetworkHandler(this);
		oilBiz = new BslOilBiz(context);
		Runnable task = new ConfigLoadTask(this, checkStatus);
		ThreadPools.getSingleExecutor().execute(task);
	}

	public boolean isUsbAvailable() {
		return false;
	}

	/**
	 * On an active Wi-Fi connection only the config reload is queued, so listeners below still get
	 * the old networkType. On another active connection MOBILE is sent unless it is already
	 * current. With no connection after a non-NONE type, NONE is sent unless USB is both requested
	 * and available, and if networkType is already NONE, listeners just get NONE again.
	 */
	public void checkNetworkStatus(Context context, boolean checkUsb) {
		DebugLog.debug(TAG, "checkNetworkStatus,dcheck real network,checkUsb="+checkUsb);
		ConnectivityManager connectivityManager = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		fetchMacAddress();
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// 当前wifi网络可用（包含有线，无线，usb）
		if (info != null && info.isConnected()) {
			// 当前是位于wifi网络中
			info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isConnected()) {
				// wifi网络可用
				DebugLog.debug(TAG, "sendNetworkBroadcast,NETWORK_CONNECTION_WIFI");
				loadConfig(context, false);
			} else {
				// 位于移动网络中
				if (!networkType.equals(NetworkType.MOBILE)) {
					DebugLog.debug(TAG, "sendNetworkBroadcast,NETWORK_CONNECTION_MOBLE");
					sendNetworkChange(context, NetworkType.MOBILE);
				}
			}
		// 当前网络不可用,但是前一个状态是位于某一种网络之中
		} else if (!networkType.equals(NetworkType.NONE)) {
			//usb连接
			if (checkUsb && isUsbAvailable()) {
				DebugLog.debug(TAG, "sendNetworkBroadcast,NETWORK_CONNECTION_USB");
				// The USB case returns early, so listeners are not given it through
				// dispatchNetworkChange.
				sendUsbNetworkBroadcast(appContext, NetworkType.USB, port);
				return;
			} else {
				DebugLog.debug(TAG, "sendNetworkBroadcast,NETWORK_CONNECTION_NONE");
				sendNetworkChange(context, NetworkType.NONE);
			}
		}
		NetworkListenerManager.getInstance().dispatchNetworkChange(networkType);
	}

	protected boolean startUsbNetworking() {
		DebugLog.debug(TAG, "startUsbNetworking");
		return false;
	}

	/**
	 * The branch chosen depends on the type from the previous report, not on the intent's network
	 * details, and a USB type is reset to NONE when USB is not available, before the code is
	 * posted.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		DebugLog.debug(TAG, " onReceive," + intent.getAction()
				+ ",mCode=" + networkType);
		appContext = context;
		if ("android.intent.action.USBOIL_ADB_BROADCAST".equals(intent.getAction())) {
			DebugLog.debug(TAG, "onReceive,ACTION_NET_USB_BROADCAST");
			startUsbService();
		}
		else if (networkType == NetworkType.USB && !isUsbAvailable()) {
			networkType = NetworkType.NONE;
		}
		DebugLog.error("Splash", "background send60" + System.currentTimeMillis());
		EventBus.getDefault().post(new ComponentBox(new AppComponent(networkType.getCode())));
		DebugLog.debug(TAG, "onReceive,mCode=" + networkType);
		// A USB-oil broadcast is ignored while on Wi-Fi, JYB or hotspot and starts USB mode while
		// on mobile or none. Other intents trigger a status check, with the USB probe only when
		// the last type was Wi-Fi-like.
		switch (networkType) {
			case JYB:
			case HOTSPOT:
			case WIFI:
				DebugLog.debug(TAG, "onReceive,change network last is wifi");
				if ("android.intent.action.USBOIL_ADB_BROADCAST".equals(intent
						.getAction())) {
					DebugLog.debug(TAG, "onReceive,ACTION_NET_USB_BROADCAST return");
					return;
				}
				checkNetworkStatus(appContext, true);
				break;
			case MOBILE:
			case NONE:
				DebugLog.debug(TAG, "onReceive,change network last is none or mobile");
				if ("android.intent.action.USBOIL_ADB_BROADCAST".equals(intent
						.getAction())) {
					startUsbMode(context, intent);
				}
				else {
					checkNetworkStatus(appContext, false);
				}
				break;
			case USB:
				DebugLog.debug(TAG, "onReceive,change network last is usb");
				if (!isUsbAvailable()) {
					checkNetworkStatus(appContext, true);
				}
				break;
		}
	}
}
