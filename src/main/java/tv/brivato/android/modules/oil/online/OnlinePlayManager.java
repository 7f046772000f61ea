/*
 * Process-wide entry point for the online play server that forwards each request to the
 * IOilService fetched from the application. Every public method follows one path: get the cached
 * service, and if it is null ask the application to restart it and skip the call. A
 * RemoteException also clears the cache and restarts the service, except in getPlayStatus. Because
 * the cache is cleared on restart, the next call fetches the service again.
 */
package tv.brivato.android.modules.oil.online;

import android.content.Context;
import android.os.RemoteException;

import tv.brivato.android.JApplication;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.services.IOilService;

public class OnlinePlayManager {
    /**
     * Single shared instance; it keeps the context from the first getInstance call, and contexts
     * passed later are ignored.
     */
    private static OnlinePlayManager instance;
    private Context context;
    private IOilService service;

    private OnlinePlayManager(Context context) {
        this.context = context;
    }

    public static OnlinePlayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlinePlayManager.class) {
                if (instance == null) {
                    instance = new OnlinePlayManager(context);

                }
            }
        }
        return instance;
    }

    /**
     * Lazily caches the service from the application; a null result is not cached, so the next
     * call asks again.
     */
    private IOilService getService() {
        if (service == null)
            service = ((JApplication) context.getApplicationContext()).getOilService();
        return service;
    }

    /**
     * Clears the cached reference before restarting so that getService fetches the new service
     * afterwards instead of reusing the old one.
     */
    private void restartService() {
        DebugLog.debug("OnlinePlayManager", "restartRemoteService");
        JApplication application = (JApplication) context.getApplicationContext();
        service = null;
        application.restartOilService();
    }

    public void startOnlineServer() {
        DebugLog.debug("OnlinePlayManager", "onlinePlay, startOnlineServer");
        IOilService oilService = getService();
        if (oilService == null) {
            restartService();
        } else {
            try {
                oilService.startOnlineServer();
            } catch (RemoteException e) {
                restartService();
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the id straight to setMode; no check is made on its range.
     */
    public void selectItem(int id) {
        DebugLog.debug("OnlinePlayManager", "onlinePlay, getCurrentOnlinePlayItemStatus");
        IOilService oilService = getService();
        if (oilService == null) {
            restartService();
        } else {
            try {
                oilService.setMode(id);
            } catch (RemoteException e) {
                restartService();
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true only when startPlay returns 0; a null gcid, an unavailable service or a
     * RemoteException gives false and restarts the service, and any nonzero result, for example
     * -1, also gives false.
     */
    public boolean startP2PPlayTask(String gcid) {
        DebugLog.debug("OnlinePlayManager", "startP2PPlayTask, qstr = " + gcid);
        int result = -1;
        boolean status = false;
        IOilService oilService = getService();
        if (oilService == null || gcid == null) {
            restartService();
        } else {
            try {
                result = oilService.startPlay(gcid);
                DebugLog.debug("OnlinePlayManager", "startP2PPlayTask result = " + result);
            } catch (RemoteException e) {
                restartService();
                e.printStackTrace();
            }

            if (result == 0) {
                status = true;
            }
        }

        return status;
    }

    public void stopOnlineServer() {
        DebugLog.debug("OnlinePlayManager", "onlinePlay, stopOnlineServer");
        IOilService oilService = getService();
        if (oilService == null) {
            restartService();
        } else {
            try {
                oilService.stopOnlineServer();
            } catch (RemoteException e) {
                restartService();
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down in a fixed order: destroyPlay, then stopDownload, then destroyDownload, with
     * results only logged. If one call throws, the later ones are skipped and the service is
     * restarted.
     */
    public void stopP2PPlayTask(String gcid) {
        DebugLog.debug("OnlinePlayManager", "stopP2PPlayTask, qstr = " + gcid);
        IOilService oilService = getService();
        if (oilService == null || gcid == null) {
            restartService();
        } else {
            try {
                DebugLog.debug("OnlinePlayManager", "stopP2PPlayTask,destroyPlayTask,result=" + oilService.destroyPlay(gcid));
                DebugLog.debug("OnlinePlayManager", "stopP2PPlayTask,stopDownloadTask,result=" + oilService.stopDownload(gcid));
                DebugLog.debug("OnlinePlayManager", "stopP2PPlayTask,destroyDownloadTask,result=" + oilService.destroyDownload(gcid));
            } catch (RemoteException e) {
                restartService();
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 both when the service is unavailable and when the call throws, so 0 cannot tell
     * failure from a real state of 0; unlike the other methods a RemoteException here does not
     * restart the service.
     */
    public int getPlayStatus() {
        DebugLog.debug("OnlinePlayManager", "onlinePlay, getCurrentOnlinePlayItemStatus");
        IOilService oilService = getService();
        int status = 0;
        if (oilService == null) {
            restartService();
        } else {
            try {
                status = oilService.getOnlineState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return status;
    }


}
