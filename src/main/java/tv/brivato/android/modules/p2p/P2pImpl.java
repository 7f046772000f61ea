/*
 * Process-wide wrapper that sends P2P calls to one of two backends, checking the network type at
 * each call rather than once. On a USB network a method first tries P2PProxyService and returns
 * its value; on UsbOilException it logs the error code and falls through to the P2P manager if one
 * exists, else returns -1. If the proxy initialises in the constructor, the manager is never
 * created, so the fallback and the manager-only methods return -1 or null. Only delete,
 * destroyDownloadTask and stopDownloadTask are synchronized on the instance.
 */
package tv.brivato.android.modules.p2p;

import android.content.Context;

import com.cyveto.gs.libp2p.P2P;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.usboilservice.P2PProxyService;
import tv.brivato.android.modules.usboilservice.UsbOilException;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

/**
 * Routes P2P calls to {@link P2PProxyService} on a USB network and to the
 * {@link P2P} library otherwise.
 */
public class P2pImpl {
    private final static String TAG = P2pImpl.class.getSimpleName();
    public static final String ZIP_DYNAMIC_LIB_USB = "usboillibs.zip";
    public static final String LIB_USB_OIL_SO = "libusboil.so";
    /**
     * Passed to P2PProxyService.isFileCompleted as its wait limit.
     */
    private static final int MOVIE_FILE_TIMEOUT = 10000;
    /**
     * Returned whenever the key is blank or no backend answers.
     */
    private static final int FAIL_INT_RET = -1;

    /**
     * Built once; the context and library path of the first getInstance call decide the backend,
     * and later arguments are ignored.
     */
    private static P2pImpl instance;
    /**
     * Null when the proxy initialised successfully in the constructor; every method then skips
     * this backend.
     */
    private P2P p2pManager;

    private P2pImpl(Context context, String libPath) {

        DebugLog.debug(TAG, "init,path=" + libPath + ",NetworkUtil.getCode()=="
                + NetworkUtils.getCurrentType());

        // On a USB network a successful proxy init returns early, leaving the manager null; a
        // failed init falls through so the library manager is used instead.
        if (isUsb()) {

            try {
                P2PProxyService.init(libPath);
                return;
            } catch (UsbOilException e) {
                DebugLog.error(TAG, libPath + " init failed, errcode: " + e.getErrorCode());
            }
        }

        p2pManager = P2P.getInstance(context);
    }

    public static P2pImpl getInstance(Context context, String libPath) {
        if (instance == null) {
            synchronized (P2pImpl.class) {
                if (instance == null) {
                    instance = new P2pImpl(context, libPath);
                }
            }
        }
        return instance;
    }

    private boolean isUsb() {
        return NetworkUtils.isUsbType();

    }

    public synchronized int delete(String qstp) {
        DebugLog.debug(TAG, "delete,networkStatusCode: " + NetworkUtils.getCurrentType()
                + ",qstp=" + qstp);
        int result = FAIL_INT_RET;
        // A blank key returns -1 before either backend is touched.
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        // The proxy result is returned as is; only a UsbOilException reaches the manager fallback
        // below.
        if (isUsb()) {
            try {
                return P2PProxyService.delete(qstp);
            } catch (UsbOilException e) {
                DebugLog.error(TAG, qstp + "delete errcode: " + e.getErrorCode());
            }
        }
        if (p2pManager != null)
            result = p2pManager.delete(qstp);
        return result;
    }

    public synchronized int destroyDownloadTask(String qstp) {
        DebugLog.debug(TAG, "destroyDownloadTask,networkStatusCode: "
                + NetworkUtils.getCurrentType() + ",qstp=" + qstp);
        int result = FAIL_INT_RET;
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        if (isUsb()) {
            try {
                return P2PProxyService.destroyDownloadTask(qstp);
            } catch (UsbOilException e) {
                DebugLog.error(TAG, qstp + " destroyDownloadTask errcode: " + e.getErrorCode());
            }
        }
        if (p2pManager != null)
            result = p2pManager.destroyDownloadTask(qstp);
        return result;
    }

    /**
     * Only the manager backend can destroy a play task; on USB, or with no manager, this returns
     * -1.
     */
    public int destroyPlayTask(String qstp) {
        DebugLog.debug(TAG, "destroyPlayTask,StatusCode: " + NetworkUtils.getCurrentType());
        int result = FAIL_INT_RET;
        if (NetworkUtils.getCurrentType() != NetworkType.USB)
            if (p2pManager != null)
                result = p2pManager.destroyPlayTask(qstp);
        return result;
    }

    /**
     * Same blank check and fallback as delete, but without locking.
     */
    public int getDownloadSize(String qstp) {
        int result = FAIL_INT_RET;
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        if (isUsb()) {
            try {
                return P2PProxyService.getDownloadSize(qstp);
            } catch (UsbOilException e) {
                DebugLog.error(TAG, qstp + " getDownloadSize errcode: " + e.getErrorCode());
            }
        }
        if (p2pManager != null)
            result = p2pManager.getDownloadSize(qstp);
        return result;
    }

    /**
     * Unlike getDownloadSize there is no blank-key check, so the key reaches the backend
     * unchanged.
     */
    public int getDownloadSpeed(String qstp) {
        if (isUsb()) {
            try {
                return P2PProxyService.getDownloadSpeed(qstp);
            } catch (UsbOilException e) {
                DebugLog.error(TAG, qstp + " getDownloadSpeed errcode: " + e.getErrorCode());
            }
        }
        int result = FAIL_INT_RET;
        if (p2pManager != null)
            result = p2pManager.getDownloadSpeed(qstp);
        return result;
    }

    /**
     * No blank check either; it logs verbosely, then tries the proxy on USB and the manager as
     * fallback.
     */
    public int getFileSize(String qstp) {
        DebugLog.verbose(TAG, "getFileSize,networkStatusCode: " + NetworkUtils.getCurrentType()
                + ",qstp=" + qstp);
        if (isUsb()) {
            try {
                return P2PProxyService.getFileSize(qstp);
            } catch (UsbOilException e) {
                DebugLog.error(TAG, qstp + " getFileSize errcode: " + e.getErrorCode());
            }
        }

        int result = FAIL_INT_RET;
        if (p2pManager != null)
            result = p2pManager.getFileSize(qstp);
        return result;
    }

    /**
     * Served only by the manager, even on USB; returns null when no manager exists.
     */
    public String getGCid(String qstp) {
        DebugLog.verbose(TAG,
                "getGCid,networkType:" + NetworkUtils.getCurrentType() + ",qstp="
                        + qstp);
        String gcid = null;
        if (p2pManager != null)
            gcid = p2pManager.getGcid(qstp);
        return gcid;
    }

    /**
     * Manager-only like destroyPlayTask; returns -1 on USB or without a manager.
     */
    public int getPlaySpeed(String qstp) {
        DebugLog.debug(TAG,
                "getPlaySpeed,StatusCode: " + NetworkUtils.getCurrentType());
        int result = FAIL_INT_RET;
        if (NetworkUtils.getCurrentType() != NetworkType.USB)
            if (p2pManager != null)
                result = p2pManager.getPlaySpeed(qstp);
        return result;
    }

    /**
     * Can initialise both backends: on USB it inits the proxy, and then it also inits the manager
     * whenever one exists, whatever the network type. A proxy failure is only logged.
     */
    public void init(String libPath) {
        if (isUsb()) {
            try {
                DebugLog.debug(TAG, "init,path=" + libPath);
                P2PProxyService.init(libPath);
            } catch (UsbOilException e) {
                DebugLog.error(TAG, "release errcode: " + e.getErrorCode());
            }
        }
        if (p2pManager != null)
            p2pManager.init(libPath);
    }

    /**
     * Defaults to true, so off USB a file is always reported complete; on USB it is complete only
     * when the proxy returns 0, so a code of 5 gives false.
     */
    public boolean isFileCompleted(String qstp) {
        boolean isCompleted = true;
        if (isUsb()) {
            int result = P2PProxyService.isFileCompleted(qstp, MOVIE_FILE_TIMEOUT);
            DebugLog.verbose(TAG, "isFileCompleted,qstp##" + qstp
                    + "isFileCompleted code:" + result);
            if (result != 0) {
                DebugLog.error(TAG, "isFileCompleted," + qstp + ",errCode:" + result);
                isCompleted = false;
            }
        }
        return isCompleted;
    }

    /**
     * A successful proxy release returns at once, so the manager is released only off USB or after
     * the proxy throws.
     */
    public void release() {
        DebugLog.debug(TAG, "release,networkStatusCode : " + NetworkUtils.getCurrentType());
        if (isUsb()) {
            try {
                P2PProxyService.release();
                return;
            } catch (UsbOilException e) {
                DebugLog.error(TAG, "release errcode: " + e.getErrorCode());
            }
        }
        if (p2pManager != null)
            p2pManager.release();

    }

    /**
     * Blank keys return -1; otherwise the proxy is used on USB, with the manager as fallback.
     */
    public int startDownloadTask(String qstp) {
        DebugLog.debug(TAG, "startDownloadTask,networkStatusCode: "
                + NetworkUtils.getCurrentType() + ",qstp=" + qstp);
        int result = FAIL_INT_RET;
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        if (isUsb()) {
            try {
                return P2PProxyService.startDownloadTask(qstp);
            } catch (UsbOilException e) {
                DebugLog.error(TAG, qstp + " startDownloadTask errcode: " + e.getErrorCode());
            }
        }

        if (p2pManager != null)
            result = p2pManager.startDownloadTask(qstp);
        return result;
    }

    /**
     * Manager-only; on USB this returns -1 without calling any backend.
     */
    public int startPlayTask(String qstp) {
        DebugLog.debug(TAG, "startPlayTask,StatusCode: " + NetworkUtils.getCurrentType());
        int result = FAIL_INT_RET;
        if (NetworkUtils.getCurrentType() != NetworkType.USB)
            if (p2pManager != null)
                result = p2pManager.startPlayTask(qstp);
        return result;
    }

    /**
     * Synchronized like delete, so it cannot overlap delete or destroyDownloadTask on the same
     * instance.
     */
    public synchronized int stopDownloadTask(String qstp) {
        DebugLog.debug(TAG, "stopDownloadTask,networkStatusCode: "
                + NetworkUtils.getCurrentType() + ",qstp=" + qstp);
        int result = FAIL_INT_RET;
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank((qstp))) {
            return result;
        }
        if (isUsb()) {
            try {
                return P2PProxyService.stopDownloadTask(qstp);
            } catch (UsbOilException e) {
                DebugLog.error(TAG, qstp + " stopDownloadTask errcode: " + e.getErrorCode());
            }
        }
        if (p2pManager != null)
            result = p2pManager.stopDownloadTask(qstp);
        return result;
    }

}
