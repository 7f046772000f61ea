/*
 * Android service that hosts a local web server for a Wi-Fi hotspot and relays its lifecycle to a
 * bound client. onCreate builds the binder and registers WifiApStateReceiver for hotspot state
 * broadcasts; the binder's startServer spawns StartServerTask, which fills the static IP and MAC
 * fields and starts webServer with this service as listener. The listener methods forward
 * serverStarted, serverStoped and startFailed to serverCallback when one is set, and serverStoped
 * also clears webServer so the next start builds a fresh server.
 */
package tv.brivato.android.modules.hotspot;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.modules.hotspot.manager.WifiApManager;
import tv.brivato.android.modules.hotspot.server.WebServer;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.services.IWebServerCallback;
import tv.brivato.android.services.WebServerStub;

public class WebServerService extends Service implements ServerStateListener {

	final static String TAG = WebServerService.class.getSimpleName();

	public final static int DEFAULT_PORT = 8888;

	private WifiApStateReceiver wifiApStateReceiver;

	WifiApManager mWifiApManager;

	WebServer webServer;

	/**
	 * Set by StartServerTask from getIp and reported to clients by WebServerBinder.isRunning.
	 */
	static String WIFI_HOTSPOT_IP;

	public static String SERVER_MAC_ADDRESS;

	/**
	 * Returned by getIp only when no IPv4 address could be found at all.
	 */
	private static final String DEFAULT_HOTSPOT_IP = "192.168.43.1";

	private WebServerStub mStub;

	/**
	 * Set through the binder; null until a client registers, and the listener methods check it
	 * before use.
	 */
	IWebServerCallback serverCallback;

	/**
	 * 发送方共享资源列表
	 */
	public static String sendResourceJson;

	public WebServerService() {

	}

	@SuppressWarnings("boxing")
	private static void close(Closeable resource) {
		DebugLog.debug(TAG, "close");
		if (null != resource) {
			try {
				resource.close();
			} catch (final IOException e) {
				DebugLog.error(TAG, "close", e);
			}
		}
	}

	public static String getGateway(Context context) {
		String gateway = null;
		DebugLog.debug(TAG, "getGateway");
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			// The DHCP gateway comes as an int; Formatter turns it into dotted form.
			gateway = Formatter.formatIpAddress(wm.getDhcpInfo().gateway);
		}
		DebugLog.debug(TAG, "getGateway," + gateway);
		return gateway;
	}

	public static String getHost(Context context) {
		String gateway = getGateway(context);
		StringBuilder builder = new StringBuilder();
		String host = builder.append("http://").append(gateway).append(":").append(DEFAULT_PORT).append("/").toString();
		DebugLog.debug(TAG, "getHost,host=" + host);
		return host;
	}

	/**
	 * This method need be called on non-ui thread.
	 */
	public static String getIp() {
		DebugLog.debug(TAG, "getIp");
		String ip = lookupServerIp();
		int retryCount = 0;
		// An address ending in ".1" is taken as the hotspot's own address, so no waiting is
		// needed.
		if (!StringUtils.isEmpty(ip) && ip.endsWith(".1")) {
			// already looks like the hotspot address
		} else {
			do {
				DebugLog.debug(TAG, "getIp,ip=" + ip + ",retryCount=" + retryCount);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					DebugLog.error(TAG, "getIp,InterruptedException", e);
				}
				ip = lookupServerIp();
			} while ((StringUtils.isEmpty(ip) || !ip.endsWith(".1")) && ++retryCount <= 3);
		}
		DebugLog.debug(TAG, "getIp,ip=" + ip);
		// A non-empty address that never ended in ".1" is still returned as is.
		return StringUtils.isEmpty(ip) ? DEFAULT_HOTSPOT_IP : ip;
	}

	@SuppressWarnings("boxing")
	static String getMac() {
		DebugLog.debug(TAG, "getMac");

		String macSerial = null;
		String str = "";
		Process pp = null;
		InputStreamReader ir = null;
		LineNumberReader input = null;
		try {
			// Reads the wlan0 interface's hardware address from sysfs; the first line, trimmed, is
			// returned, or null if there is none or an IOException occurs.
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);

			for (; null != str; str = input.readLine())
			{
				str = input.readLine();
				if (str != null)
				{
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException e) {
			DebugLog.error(TAG, "getMac");
		}
		return macSerial;
	}

	@SuppressWarnings("boxing")
	private static int getPort(int hostPort) {
		String ip = WIFI_HOTSPOT_IP;
		boolean portUsed = false;
		DebugLog.debug(TAG, "getPort");

		String str = "";
		Process pp = null;
		BufferedReader buf = null;
		try {
			pp = Runtime.getRuntime().exec("netstat -apn");
			buf = new BufferedReader(new InputStreamReader(pp.getInputStream()));
			do {
				str = buf.readLine();
				if (str != null) {
					DebugLog.debug(TAG, "getPort," + str);
					// A port counts as taken only when a netstat line shows this exact ip:port in
					// LISTEN state.
					if (str.contains(ip + ":" + hostPort) && str.contains("LISTEN")) {
						portUsed = true;
					}
				} else {
					break;
				}
			} while (str != null);
		} catch (IOException e) {
			DebugLog.error(TAG, "", e);
		} finally {
			close(buf);
		}
		// Recurses upward until a free port is found, e.g. 8888 in use and 8889 free gives 8889.
		return portUsed ? getPort(hostPort + 1) : hostPort;
	}

	/**
	 * The client counts as alive when a binder call to serverCallback
	 * succeeds.
	 */
	final boolean isClientAlive() {
		DebugLog.debug(TAG, "isClientAlive");
		boolean alive = false;
		try {
			// Any normal return counts as alive; a RemoteException means the client side could not
			// be reached.
			serverCallback.isClientAlive();
			alive = true;
		} catch (RemoteException e) {
			DebugLog.error(TAG, "onReceive isClientAlive RemoteException", e);
			alive = false;
		}
		return alive;
	}

	private static String lookupServerIp() {
		List<String> ips = new ArrayList<String>();
		String defaultIp = null;

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Only non-loopback IPv4 addresses, those with 4 address bytes, are
					// considered.
					if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
						String ip = inetAddress.getHostAddress();
						// If several addresses end in ".1", the last one seen wins.
						if (ip.endsWith(".1")) {
							defaultIp = ip;
						}
						ips.add(ip);
						DebugLog.debug(TAG, "lookupServerIp,ip=" + ip);
					}
				}
			}
		} catch (SocketException e) {
			DebugLog.error(TAG, "lookupServerIp,SocketException", e);
		}

		if (ips.size() > 0) {
			// Without a ".1" address the first IPv4 address found is used; with no addresses at
			// all, null is returned.
			defaultIp = null == defaultIp ? ips.get(0) : defaultIp;
		} else {
			defaultIp = null;
		}
		return defaultIp;
	}

	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.debug(TAG, "onBind");
		return mStub;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.debug(TAG, "onCreate");
		mWifiApManager = new WifiApManager(this);
		mStub = new WebServerBinder(this);
		wifiApStateReceiver = new WifiApStateReceiver(this);
		// The hotspot state broadcast lets the receiver stop the server when the access point is
		// turned off.
		IntentFilter filter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
		registerReceiver(wifiApStateReceiver, filter);
	}

	@Override
	public void onDestroy() {
		DebugLog.debug(TAG, "onDestroy");
		unregisterReceiver(wifiApStateReceiver);
		if (null != webServer && webServer.isAlive()) {
			webServer.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		DebugLog.debug(TAG, "onRebind");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.debug(TAG, "onStartCommand,startId=" + startId);
		// Foreground status with a notification keeps the service at a higher priority while the
		// server runs.
		startForeground(2, new Notification(2130837707, "手机互传", System.currentTimeMillis()));
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		DebugLog.debug(TAG, "onUnbind");
		// Returning true makes the system call onRebind when a client binds again later.
		return true;

	}

	@Override
	public void serverStarted(String ip, int port) {
		DebugLog.debug(TAG, "serverStarted,ip=" + ip + ",port=" + port + ",(null==serverCallback)=" + (null == serverCallback));
		if (null != serverCallback) {
			try {
				serverCallback.serverStarted(ip, port);
			} catch (RemoteException e) {
				DebugLog.error(TAG, "serverStarted RemoteException", e);
			}
		}
	}

	@Override
	public void serverStoped() {
		DebugLog.debug(TAG, "serverStoped,(null==serverCallback)=" + (null == serverCallback));
		// Clearing the reference makes StartServerTask create a new server on the next start
		// request.
		webServer = null;
		if (null != serverCallback) {
			try {
				serverCallback.serverStoped();
			} catch (RemoteException e) {
				DebugLog.error(TAG, "serverStoped RemoteException", e);
			}
		}
	}

	@Override
	public void startFailed() {
		DebugLog.debug(TAG, "startFailed,(null==serverCallback)=" + (null == serverCallback));
		if (null != serverCallback) {
			try {
				serverCallback.startFailed();
			} catch (RemoteException e) {
				DebugLog.error(TAG, "startFailed RemoteException", e);
			}
		}

	}

}
