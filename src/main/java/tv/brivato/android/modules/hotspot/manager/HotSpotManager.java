/*
 * Runs the hotspot sharing flow: open the access point, start the web server inside a bound
 * service once the access point is up, and report each stage to registered listeners. openAp marks
 * the attempt as user-driven and enables the access point. When the SSID matches, the state-change
 * receiver then calls startServer, whose remote call leads to the serverStarted callback; that
 * callback records the host address and hands over the resource list. Binding must happen first,
 * because startServer does nothing while webServer is null. The listener list, webServer, mApId,
 * mUserAction and mWifiState are shared by the public methods, the receiver and the two callbacks.
 */
package tv.brivato.android.modules.hotspot.manager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.entities.oil.aidl.ServerState;
import tv.brivato.android.main.mine.hotspot.HotSpotListener;
import tv.brivato.android.modules.hotspot.WebServerService;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.services.IWebServer;
import tv.brivato.android.services.IWebServerCallback;
import tv.brivato.android.services.WebServerCallbackStub;
import tv.brivato.android.services.WebServerStub;

public class HotSpotManager {
    WifiApManager                         mWifiApManager;
    private Context                       context;

    /**
     * 业务过程：
     * 1.用户打开热点
     * 2.监听热点是否打开成功
     * 3.启动http服务
     */

    private static HotSpotManager         mHotSpotManager;

    /**
     * Listeners are notified in registration order, and a listener added twice is notified twice.
     */
    private List<HotSpotListener>         mHotSpotListeners;

    /**
     * The same intent starts, binds and stops WebServerService, so all three refer to one
     * component.
     */
    private Intent                        mServiceIntent;

    /**
     * Keeps the screen and CPU awake while the server runs. It is acquired in startServer and
     * released in stopServer.
     */
    private PowerManager.WakeLock         mWakeLock;

    /**
     * 描述：广播接收热点状态的变化
     */
    private BroadcastReceiver             mWifiApStataReciver;

    /**
     * 描述：服务的回调，当服务有变化是，会进行相应的状态的回调
     */
    IWebServerCallback                    serverCallback    = new WebServerCallbackStub() {

        // Only logged; no state changes here.
        @Override
        public void isClientAlive() {
            DebugLog.debug(TAG, "isClientAlive");
        }

        // Runs when the remote server reports it is listening. It stores host and port as the
        // access point id (host h with port 8080 gives "h:8080"), notifies listeners through
        // onApStarted, then sends the current resource list to the server.
        @Override
        public void serverStarted(String hostAddress, int hostPort) throws RemoteException {
            DebugLog.debug(TAG, "serverStarted,ip=" + hostAddress + ",hostPort=" + hostPort);
            mApId = (hostAddress + ":" + hostPort);
            notityObserver(AP_OPEN_SUCCESS);
            // This method is declared to throw RemoteException, so a failure here is not caught in
            // this method.
            webServer.setSharedResourceList(mResourceList);
        }

        // Reports onApClosed to listeners, then releases the binding, the service and the wake
        // lock.
        @Override
        public void serverStoped() {
            DebugLog.debug(TAG, "serverStoped");
            notityObserver(AP_IS_CLOSING);
            stopServer();
        }

        // Reports onApOpenFailed; the service stays bound.
        @Override
        public void startFailed() {
            notityObserver(START_SERVER_FALSE);
            DebugLog.debug(TAG, "startFailed");
        }
    };

    /**
     * String handed to the server on each serverStarted callback, so set it through
     * setResourceList before the server starts.
     */
    String                                mResourceList;
    /**
     * 描述：当前是否是用户操作,打开热点
     */
    boolean                               mUserAction;

    private static final String           TAG               = "HotSpotsManager";

    /**
     * Wi-Fi state captured in openAp so that closeAp can switch Wi-Fi back on. Until openAp runs
     * it stays 0, and closeAp leaves Wi-Fi alone.
     */
    private int                           mWifiState;
    /**
     * Internal codes for notityObserver, each selecting one listener method. For example,
     * AP_IS_OPENED calls onServerStarted and AP_IS_CLOSING calls onApClosed.
     */
    private static final int              AP_OPEN_SUCCESS   = 0;

    private static final int              AP_IS_OPENED      = 1;

    private static final int              AP_IS_CLOSED      = 2;

    private static final int              AP_IS_CLOSING     = 3;
    private static final int              START_SERVER_FALSE= 4;

    /**
     * Remote server proxy, null until onServiceConnected and again after unbindService or a
     * disconnection. startServer, unbindService and startAndBindService check it for null first.
     */
    IWebServer                            webServer;

    /**
     * Connects the binder to webServer and immediately reports whether a server is already
     * running, so listeners learn the state even when the service was started earlier.
     */
    ServiceConnection                     connection        = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DebugLog.debug(TAG, "onServiceConnected");
            webServer = WebServerStub.asInterface(iBinder);
            try {
                // A failure to register the callback is only logged, and the state query below
                // still runs.
                webServer.setServerCallback(serverCallback);
            } catch (RemoteException e1) {
                DebugLog.error(TAG, "", e1);
            }
            try {
                ServerState isServeRunning = webServer.isRunning();
                DebugLog.debug(TAG, "onServiceConnected,isServeRunning = " + isServeRunning);
                // A null ServerState means no server is running.
                if (null != isServeRunning) {
                    mApId = isServeRunning.getHostAddress() + ":" + isServeRunning.getHostPort();
                    notityObserver(AP_IS_OPENED);
                } else {
                    notityObserver(AP_IS_CLOSED);
                }
            } catch (RemoteException e) {
                DebugLog.error(TAG, "", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            DebugLog.debug(TAG, "onServiceDisconnected");
            // Android calls this only when the service connection is lost, not on an explicit
            // unbind, so unbindService clears webServer itself.
            webServer = null;

        }
    };

    /**
     * Host and port of the running server in "host:port" form, passed to onApStarted and
     * onServerStarted. It stays null until a server is reported.
     */
    String                                mApId;

    private HotSpotManager(Context context){
        // Keeping the application context stops the singleton from holding the caller's own
        // context.
        this.context = context.getApplicationContext();
        this.mHotSpotListeners = new ArrayList<HotSpotListener>();
        // The access point receiver is registered once, for the lifetime of the singleton.
        registApStateReciver();
        mServiceIntent = new Intent(context, WebServerService.class);
        mWifiApManager = new WifiApManager(context);
        initWakeLock();
    }

    /**
     * Only the first call uses the context argument; later calls return the existing instance and
     * ignore it.
     */
    public static HotSpotManager getInstance(Context context) {
        if (null == mHotSpotManager) {
            synchronized (HotSpotManager.class) {
                if (null == mHotSpotManager) {
                    mHotSpotManager = new HotSpotManager(context);
                }
            }
        }
        return mHotSpotManager;
    }

    private void initWakeLock() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        // The lock is not reference counted, so one release in stopServer drops it however many
        // times startServer acquired it.
        mWakeLock.setReferenceCounted(false);
    }

    /**
     * Translates an internal code into listener calls on the calling thread, and an unknown code
     * notifies nobody. Listeners must not register or unregister inside a callback, because the
     * list is being iterated.
     */
    final void notityObserver(int state) {
        DebugLog.debug(TAG, "notityObserver,state=" + state);
        for (HotSpotListener observer : mHotSpotListeners) {
            switch (state) {
            case AP_OPEN_SUCCESS:
                observer.onApStarted(mApId);
                break;
            case AP_IS_OPENED:
                observer.onServerStarted(mApId);
                break;
            case AP_IS_CLOSED:
                observer.onServerClosed();
                break;
            case AP_IS_CLOSING:
                observer.onApClosed();
                break;
            case START_SERVER_FALSE:
                observer.onApOpenFailed();
                break;
            default:
                break;
            }
        }
    }

    private void registApStateReciver() {
        mWifiApStataReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Queries the current state through WifiApManager instead of reading the broadcast
                // extras.
                WIFI_AP_STATE state = mWifiApManager.getWifiApState();
                DebugLog.debug(TAG, "onReceive,apState=" + state + "mUserAction=" + mUserAction);
                if (WIFI_AP_STATE.WIFI_AP_STATE_ENABLED == state) {
                    boolean isHotSpot = isApSSID();
                    DebugLog.debug(TAG, "onReceive,isHotSpot=" + isHotSpot);
                    // The server starts only when the SSID passes WifiController.isApSsid and
                    // openAp began this attempt, so a hotspot enabled some other way is ignored.
                    if (isHotSpot && mUserAction) {
                        startServer();
                    }
                } else if (WIFI_AP_STATE.WIFI_AP_STATE_DISABLED == state) {
                    // Clearing the flag keeps a later enable that openAp did not request from
                    // starting the server.
                    if (mUserAction) {
                        mUserAction = false;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiApManager.WIFI_AP_STATE_CHANGED_ACTION);
        context.registerReceiver(mWifiApStataReciver, filter);
    }

    /**
     * Starting the service before binding keeps it running after unbinding, until stopServer calls
     * stopService.
     */
    public void bindService() {
        DebugLog.verbose(TAG, "bindService");
        context.startService(mServiceIntent);
        context.bindService(mServiceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Disables the access point with the generated SSID, then turns Wi-Fi back on only if it was
     * enabled when openAp ran. setWifiHotspotEnabled itself does not touch Wi-Fi when disabling.
     */
    public void closeAp() {
        DebugLog.debug(TAG, "closeAp");
        mWifiApManager.setWifiHotspotEnabled(false, WifiApManager.getWifiAPSSID(context));
        if (mWifiState == WifiManager.WIFI_STATE_ENABLED) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DebugLog.debug(TAG, "closeAp,setWifiEnabled(true)");
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * True only when the current access point configuration has a non-null SSID that
     * WifiController.isApSsid accepts.
     */
    public boolean isApSSID() {
        String ssid = mWifiApManager.getApSSID();
        DebugLog.verbose(TAG, "ssid = " + ssid);
        return null != ssid && WifiController.isApSsid(ssid);
    }

    /**
     * Records the user intent and the prior Wi-Fi state before enabling. Success here only means
     * the request was accepted; the server starts later from the broadcast receiver.
     */
    public void openAp() {
        DebugLog.debug(TAG, "openAp");
        mUserAction = true;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiState = wifiManager.getWifiState();
        // A false result, including a reflection failure, reports onApOpenFailed to listeners.
        if (!mWifiApManager.setWifiHotspotEnabled(true, WifiApManager.getWifiAPSSID(context))) {
            notityObserver(START_SERVER_FALSE);
            DebugLog.verbose(TAG, "openAp,open ap false");
            return;
        }
        // The configuration is read back only for logging.
        WifiConfiguration wifiApConfiguration = mWifiApManager.getWifiApConfiguration();
        if (null != wifiApConfiguration) {
            DebugLog.verbose(TAG, "openAp,open ap success, ssid= " + wifiApConfiguration.SSID);
        }
    }

    public void registerHotSpotListener(HotSpotListener listener) {
        mHotSpotListeners.add(listener);
    }

    public void setResourceList(String resourceList) {
        this.mResourceList = resourceList;
    }

    /**
     * When not yet bound, it binds and lets onServiceConnected report the state. When already
     * bound, it queries the server directly and reports onServerStarted or onServerClosed.
     */
    public void startAndBindService() {
        DebugLog.debug(TAG, "startAndBindService,(null != webServer)="
                + (null != webServer));
        if (null == webServer) {
            bindService();
            return;
        }
        try {
            ServerState isServeRunning = webServer.isRunning();
            DebugLog.verbose(TAG, "startAndBindService," + isServeRunning);
            if (null != isServeRunning) {
                DebugLog.verbose(TAG, "startAndBindService,server is running");
                mApId = (isServeRunning.getHostAddress() + ":" + isServeRunning.getHostPort());
                notityObserver(AP_IS_OPENED);
            } else {
                notityObserver(AP_IS_CLOSED);
            }
        } catch (RemoteException e) {
            DebugLog.error(TAG, "", e);
        }

    }

    /**
     * Does nothing until the service is bound. The wake lock is taken only if the remote start
     * call did not throw.
     */
    public void startServer() {
        DebugLog.verbose(TAG, "start server");
        try {
            if (null != webServer) {
                webServer.startServer();
                mWakeLock.acquire();
            }
        } catch (RemoteException e) {
            DebugLog.error(TAG, "", e);
        }
    }

    /**
     * Unbinds first, then stops the started service, then releases the wake lock; the isHeld check
     * skips the release when the lock is not held.
     */
    public void stopServer() {
        DebugLog.debug(TAG, "stopServer");
        unbindService();
        context.stopService(mServiceIntent);
        if (mWakeLock.isHeld()) mWakeLock.release();
    }

    /**
     * Removes only the first matching registration.
     */
    public void unRegisterHotSpotListener(HotSpotListener listener) {
        this.mHotSpotListeners.remove(listener);
    }

    /**
     * Clears webServer before unbinding, so a second call does nothing and startAndBindService
     * binds again.
     */
    public void unbindService() {
        DebugLog.verbose(TAG, "unbindService,webServer=" + webServer);
        if (null != webServer) {
            webServer = null;
            context.unbindService(connection);
        }
    }
}
