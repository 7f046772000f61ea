/*
 * Builds the gas query from the install's identity and parses the answer with the inherited
 * converter, then derives the APK's local name and remote URL from the same version code. fetchGas
 * has to run first, because download takes the Gas it returned. The HTTP call, the converter and
 * the file download all come from OilResourceBase.
 */
package tv.brivato.android.biz;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import tv.brivato.android.entities.response.UpdateInfo;
import tv.brivato.android.model.update.Gas;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ProgressListener;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.AppInfoUtil;
import tv.brivato.android.utils.AppUtils;

/**
 * Start-up and update service: fetches the "gas" document (sid, ad policy, update offer) from the
 * update host, and downloads the offered APK onto a storage volume under the name that
 * {@link #getApkFileName(UpdateInfo)} gives, reporting progress to a {@link ProgressListener}.
 */
public class GasUpdateBiz extends OilResourceBase {

    /**
     * Query parameters are added in fetchGas, so this constant holds only the path.
     */
    private static final String GAS_URL = "http://update.example/gas/android.json";
    /** APK of the offered version, filled with its version code. */
    private static final String APK_URL = "http://update.example/apk/brivato_%d.apk";

    public GasUpdateBiz(Context context) {
        super(context);
    }

    /**
     * Asks the update host for the gas document of this install (version, channel, device id, OS
     * version). Returns null when there is no response, the status is not 200 or the body cannot
     * be read or parsed.
     */
    public Gas fetchGas() {
        HttpUrl base = HttpUrl.parse(GAS_URL);
        // HttpUrl.parse returns null for a URL it cannot read; in that case no request is made.
        if (base == null) {
            return null;
        }
        // addQueryParameter encodes each value, so a channel or OS release that contains spaces or
        // symbols stays a single parameter.
        HttpUrl url = base.newBuilder()
                .addQueryParameter("os", "android")
                .addQueryParameter("ver", String.valueOf(AppInfoUtil.getVersionCode(context)))
                .addQueryParameter("vn", AppInfoUtil.getVersionName(context))
                .addQueryParameter("channel", AppInfoUtil.getChannel(context))
                .addQueryParameter("uid", AppUtils.getDeviceUuid(context))
                .addQueryParameter("osv", Build.VERSION.RELEASE)
                .build();
        DebugLog.verbose(TAG, "fetchGas,url=" + url);
        Response response = execute(new Request.Builder().url(url).build());
        if (null == response) {
            return null;
        }
        // The try starts after the null check so that the finally block closes every non-null
        // response, including non-200 ones.
        try {
            if (200 != response.code()) {
                DebugLog.error(TAG, "fetchGas,code=" + response.code());
                return null;
            }
            // The body is read fully into a String here, before the response is closed in finally.
            String content = response.body().string();
            DebugLog.debug(TAG, "fetchGas,content=" + content);
            return converter.fromBody(content, Gas.class);
        } catch (IOException e) {
            DebugLog.error(TAG, "fetchGas", e);
            return null;
        } finally {
            response.close();
        }
    }

    /**
     * Relative storage path of the APK of the given update, e.g. "/brivato_42.apk" for version
     * code 42; null without an update.
     */
    public String getApkFileName(UpdateInfo updateInfo) {
        if (null == updateInfo) {
            return null;
        }
        // The leading separator makes the name relative to the root of the chosen volume.
        return File.separator + "brivato_" + updateInfo.getVersionCode() + ".apk";
    }

    /**
     * Downloads the APK of the gas document's update offer. The listener gets onStarted at the
     * start, onProgress per chunk, onCompleted once the file is in place and onFailed on failure
     * (also when there is no offer or no writable volume). Returns true when the APK was saved.
     */
    public boolean download(Gas gas, ProgressListener listener) {
        UpdateInfo updateInfo = (null == gas) ? null : gas.getUpdate();
        if (null == updateInfo) {
            DebugLog.error(TAG, "download,no update info");
            if (null != listener) {
                listener.onFailed(0, 0);
            }
            return false;
        }
        // The local name comes from getApkFileName, so the saved file and the download URL carry
        // the same version code.
        JFile apkFile = StorageManager.getInstance().createFile(true, getApkFileName(updateInfo), false);
        // A JFile without a backing File is treated the same as no volume at all.
        if (null == apkFile || null == apkFile.getFile()) {
            DebugLog.error(TAG, "download,no writable volume");
            if (null != listener) {
                listener.onFailed(0, 0);
            }
            return false;
        }
        // The version code fills %d, for example 42 gives ".../brivato_42.apk", which matches the
        // local "/brivato_42.apk".
        String url = String.format(APK_URL, updateInfo.getVersionCode());
        DebugLog.debug(TAG, "download,url=" + url + ",file=" + apkFile.getFile());
        // The listener is handed on unchanged to the inherited download, and that call's result is
        // returned as is.
        return download(apkFile.getFile(), url, listener, null, false);
    }
}
