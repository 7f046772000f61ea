/*
 * Keeps the last known connection type in mCode and reacts both to system broadcasts and to a
 * custom USB action. onReceive posts the current type on the EventBus, then, depending on that
 * last type, either rechecks connectivity or stops and restarts USB networking. checkNetworkStatus
 * reads ConnectivityManager and passes the result to sendNetworkBroadcast, which refines Wi-Fi
 * into JYB or HOTSPOT and acts only when the type changes. The callback registered in init handles
 * USB status reports, but it reads mContext, which only onReceive sets.
 */
package tv.brivato.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import tv.brivato.android.components.AppComponent;
import tv.brivato.android.modules.NewNetWorkStatusReportEvent;
import tv.brivato.android.modules.events.NetworkStatusReportEvent;
import tv.brivato.android.modules.usboilservice.HttpProxyService;
import tv.brivato.android.modules.usboilservice.INetworkStatusCallback;
import tv.brivato.android.modules.usboilservice.ServiceHolder;
import tv.brivato.android.modules.usboilservice.UsbOilException;

import tv.brivato.android.modules.log.DebugLog;
public class BackgroundNetworkReceiver extends BroadcastReceiver{

	private static final String TAG = BackgroundNetworkReceiver.class.getSimpleName();

	/**
	 * Custom action that takes the USB start path instead of a plain connectivity recheck.
	 */
	private static final String ACTION_NET_USB_BROADCAST = "android.intent.action.USBOIL_ADB_BROADCAST";

	private ServiceHolder mUSBServiceHolder;
	/**
	 * Created and registered with the holder in init so that USB status changes reach
	 * USBServiceCallback.
	 */
	private USBServiceCallback mUSBServiceCallback;

	/**
	 * Port read from HttpProxyService when USB networking comes on, sent as the "port" extra of
	 * USB broadcasts.
	 */
	private int mPort;

	/**
	 * Set on every onReceive and used by the callback and the rechecks, so it is null until the
	 * first broadcast arrives.
	 */
	private Context mContext = null;

	/**
	 * Last reported type, starting at NONE; the two-argument sendNetworkBroadcast compares against
	 * it to suppress repeat broadcasts.
	 */
	private NetworkType mCode = NetworkType.NONE;

	public void init(Context context) {
		mUSBServiceHolder = new ServiceHolder();
		mUSBServiceCallback = new USBServiceCallback();
		mUSBServiceHolder.setNetworkStatusCallback(mUSBServiceCallback);
		// Initial check without USB, so mCode reflects current connectivity before any broadcast;
		// with checkUsb false it does not need mContext.
		checkNetworkStatus(context, false);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.debug(TAG, " onReceive," + intent.getAction() + ",mCode=" + mCode);
		mContext = context;

		if (ACTION_NET_USB_BROADCAST.equals(intent.getAction())) {
			DebugLog.debug(TAG , "onReceive,ACTION_NET_USB_BROADCAST");
			startUSBService();
		} else if (mCode == NetworkType.USB) {
			if (!checkUsbNetworkConn()) {
				mCode = NetworkType.NONE;
			}
		}
		
		// Posted on every broadcast, before any recheck, so it carries the type known before this
		// broadcast is handled.
		EventBus.getDefault().post(new NetworkStatusReportEvent(new AppComponent(mCode.getCode())));
		DebugLog.debug(TAG , "onReceive,mCode=" + mCode);
		switch (mCode) {
			case USB:
				DebugLog.debug(TAG , "onReceive,change network last is usb");
				// Reached with mCode still USB after the USB action, or after a successful link
				// check above; a failed check here rechecks with USB allowed.
				if (!checkUsbNetworkConn()) {
					checkNetworkStatus(mContext, true);
				}
				break;
			case JYB:
			case HOTSPOT:
			case WIFI:
				DebugLog.debug(TAG , "onReceive,change network last is wifi");
				// An existing Wi-Fi, JYB or hotspot connection is kept when the USB action
				// arrives; other broadcasts recheck with USB allowed.
				if (ACTION_NET_USB_BROADCAST.equals(intent.getAction())) {
					DebugLog.debug(TAG , "onReceive,ACTION_NET_USB_BROADCAST return");
					break;
				} else {
					checkNetworkStatus(mContext, true);
				}
				break;
			case NONE:
			case MOBILE:
				DebugLog.debug(TAG , "onReceive,change network last is none or mobile");
				// From NONE or MOBILE the USB action restarts USB networking; any other broadcast
				// rechecks without USB.
				if (ACTION_NET_USB_BROADCAST.equals(intent.getAction())) {
					startUSB(context, intent);
				} else {
					checkNetworkStatus(mContext, false);
				}
			default:
				break;
		}
	}

	/**
	 * Status 1 turns USB on; any other value is treated as off.
	 */
	private class USBServiceCallback implements INetworkStatusCallback {

		@Override
		public void OnNetworkStatusChange(int status) {
			DebugLog.debug(TAG, "OnNetworkStatusChange,usb get status is "+status);
			// 1 表示 USB 网络已开启
			if (status == 1) {
				DebugLog.debug(TAG, "OnNetworkStatusChange,USBNetwork_On, get status is " + status);
				// Switches to USB only when Wi-Fi is off and NetworkUtil does not already report
				// USB; on UsbOilException the error is logged and the type stays as it was.
				if (!NetworkUtil.isWifiEnabled(mContext) && !NetworkUtil.isUSBEnabled()) {
					DebugLog.debug(TAG, "OnNetworkStatusChange,usb is no wifi and not usb usb get status is " + status);
					try {
						mPort = HttpProxyService.getPort();
						sendNetworkBroadcast(mContext, NetworkType.USB, mPort);
					} catch (UsbOilException e) {
						DebugLog.error(TAG, "UsbOilException", e);
					}
				}
			} else {
				DebugLog.debug(TAG, "OnNetworkStatusChange,USBNetwork_Off");
				// Acts only when NetworkUtil's stored type is USB: USB mode is stopped first, then
				// connectivity is rechecked without USB.
				if (NetworkUtil.isUSBEnabled()) {
					DebugLog.debug(TAG, "OnNetworkStatusChange,is usb now, usb get status is " + status);
					stopUsbNetworkMode();
					checkNetworkStatus(mContext, false);
				}
			}
		}
	}

	private void startUSBService() {
		// Only writes a debug log entry.
		DebugLog.debug(TAG, "startUSBService");
	}

	/**
	 * 检查网络是否正常；
	 */
	public void checkNetworkStatus(Context context, boolean checkUsb) {
		
		DebugLog.debug(TAG, "checkNetworkStatus,dcheck real network,checkUsb=" + checkUsb);
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		{
			// With a connected active network, Wi-Fi wins if its connection is up; otherwise
			// MOBILE is sent, skipped when mCode is already MOBILE.
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				NetworkInfo netWorkInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netWorkInfo != null && netWorkInfo.isConnected()) {
					DebugLog.debug(TAG, "sendNetworkBroadcast,NETWORK_CONNECTION_WIFI");
					sendNetworkBroadcast(context, NetworkType.WIFI);
				} else if (!mCode.equals(NetworkType.MOBILE)){
					DebugLog.debug(TAG, "sendNetworkBroadcast,NETWORK_CONNECTION_MOBLE");
					sendNetworkBroadcast(context, NetworkType.MOBILE);
				}
			} 
			
			else if (!mCode.equals(NetworkType.NONE)) {
				if (checkUsb && checkUsbNetworkConn()) {
					DebugLog.debug(TAG, "sendNetworkBroadcast,NETWORK_CONNECTION_USB");
					sendNetworkBroadcast(mContext, NetworkType.USB, mPort);
					// Returning here skips the listener dispatch below, unlike every other path.
					return;
				} else {
					DebugLog.debug(TAG, "sendNetworkBroadcast,NETWORK_CONNECTION_NONE");
					sendNetworkBroadcast(context, NetworkType.NONE);
				}
			}
			// Runs even when nothing changed, so listeners may receive the same type again.
			NetworkListenerManager.getInstance().dispatchNetworkChange(mCode);
		}
	}

	/**
	 * Ignores both arguments; stops USB mode first, then starts USB networking.
	 */
	private void startUSB(Context context, Intent intent) {
		DebugLog.debug(TAG, "startUSB");
		stopUsbNetworkMode();
		startUsbNetworking();
	}

	private void stopUsbNetworkMode() {
		DebugLog.debug(TAG, "stopUsbNetworkMode");
	}
	
	public boolean checkUsbNetworkConn() {
		// Returns false here, so the USB link checks in onReceive and checkNetworkStatus fail
		// unless this method is overridden.
		return false;
	}
	
	protected boolean startUsbNetworking() {
		DebugLog.debug(TAG, "startUsbNetworking");
		// The result is not read by startUSB.
		return false;
	}

	private void sendNetworkBroadcast(Context context, NetworkType code) {
		DebugLog.debug(TAG, "sendNetworkBroadcast1,code= " + code + ",mCode=" +mCode);
		// Wi-Fi is refined by the connected entry's class; for example, when an APWifi is
		// connected the code becomes HOTSPOT, and nothing is sent if mCode is already HOTSPOT.
		if (code.equals(NetworkType.WIFI)) {
			if (NetworkUtil.isJYBEnabled(context)) {
				DebugLog.debug(TAG, "sendNetworkBroadcast3,code= " + code + ",mCode=" +mCode);
				code = NetworkType.JYB;
			} else if (NetworkUtil.isHotSpotEnabled(context)) {
				DebugLog.debug(TAG, "sendNetworkBroadcast3,code= " + code + ",mCode=" +mCode);
				code = NetworkType.HOTSPOT;
			} else {
				DebugLog.debug(TAG, "sendNetworkBroadcast3,code= " + code + ",mCode=" +mCode);
				code = NetworkType.WIFI;
			}
		}
		
		// Only on a change: posts the event, updates mCode and NetworkUtil, which clears its
		// default flag, and broadcasts the type as the "status" extra.
		if (!code.equals(mCode)) {
			EventBus.getDefault().post(new NewNetWorkStatusReportEvent(new AppComponent(code.getCode())));
			mCode = code;
			NetworkUtil.setCurrentNetworkType(mCode);
			DebugLog.debug(TAG, "sendNetworkBroadcast2,code= " + code + ",mCode=" +mCode);
			Intent intent = new Intent("android.tv.brivato.network.foreground");
			intent.putExtra("status", code);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Unlike the other overload, this one does not deduplicate, post the EventBus event or update
	 * NetworkUtil's stored type; it only sets mCode and broadcasts the type and port.
	 */
	private void sendNetworkBroadcast(Context context, NetworkType networkConnectionUsb, int number) {
		DebugLog.debug(TAG, "sendNetworkBroadcast,networkConnectionUsb="+networkConnectionUsb+",number="+number);
		mCode = networkConnectionUsb;
		Intent intent = new Intent("android.tv.brivato.network.foreground");
		Bundle bundle = new Bundle();
		bundle.putSerializable("status", networkConnectionUsb);
		bundle.putInt("port", number);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
