/*
 * Server subclass that, once started, marks itself running and reports its host name and port to
 * the registered state listener, if any. It also keeps the directory given at construction and
 * exposes two static collections shared by all instances, both empty when the class loads.
 */
package tv.brivato.android.modules.oil.online;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.brivato.android.modules.hotspot.server.Server;
import tv.brivato.android.modules.hotspot.server.WebServer;
import tv.brivato.android.modules.log.DebugLog;

public class OnlineServer extends Server {
    public static final List<String> keyList;

    static {
        keyList = new ArrayList<String>() {
            {
            }
        };
    }

    public static final Map<String, String> valueMap;

    static {
        valueMap = new HashMap<String, String>() {
            {

            }
        };
    }

    /**
     * Log tag taken from WebServer's class name, so log lines appear under that name.
     */
    private final String tag = WebServer.class.getSimpleName();
    private final String rootDir;

    public OnlineServer(String host, int port, String dir, Context context) {
        super(host, port, context);
        rootDir = dir;
    }

    @Override
    public void serverStarted() {
        DebugLog.debug(tag, "serverStarted");
        isRunning.set(true);
        if (serverStateListener != null) {
            serverStateListener.serverStarted(hostName, hostPort);
        }
    }

}
