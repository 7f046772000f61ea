/*
 * Process-wide registry that fans a NetworkType out to every registered NetworkListener;
 * NetworkStateReceiver calls dispatchNetworkChange at the end of its status checks.
 */
package tv.brivato.android.network;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.modules.log.DebugLog;

public class NetworkListenerManager {

    private List<NetworkListener> listeners;

    private static NetworkListenerManager instance;

    private NetworkListenerManager() {
        if (listeners == null) {
            synchronized (NetworkListenerManager.class) {
                if (listeners == null) {
                    listeners = new ArrayList<NetworkListener>();
                }
            }
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking on the class object.
     */
    public static NetworkListenerManager getInstance() {
        if (instance == null) {
            synchronized (NetworkListenerManager.class) {
                if (instance == null) {
                    instance = new NetworkListenerManager();
                }
            }
        }
        return instance;
    }

    protected void dispatchNetworkChange(NetworkType type) {
        DebugLog.debug("NetWorkListenerManager",
                "handNetWorkConnect==" + type + "==mListeners==" + listeners.size());
        // Listeners are called in the order they were added, on the caller's thread.
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(type);
        }
    }

    /**
     * 添加网络监听器
     */
    public void addListener(NetworkListener listener){
        DebugLog.debug("NetWorkListenerManager","addNetWorkListener==" + listener.toString());
        // There is no duplicate check, so a listener added twice is notified twice per change, and
        // nothing here removes one.
        listeners.add(listener);
    }
}
