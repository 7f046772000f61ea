/*
 * Answers the share requests of the hotspot server: it finds this app's APK file in storage and
 * returns resource list and detail strings from a HotSpotResourceProvider. The provider is created
 * lazily, once per thread, and kept in a static ThreadLocal. As a result, every ResourceShare
 * instance on one thread uses the provider built with the context of whichever instance asked
 * first.
 */
package tv.brivato.android.modules.hotspot.action.share;

import android.content.Context;

import java.io.File;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.hotspot.HotSpotResourceProvider;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;

/**
 * 资源分享类
 *
 */
public class ResourceShare {

    private static final ThreadLocal<HotSpotResourceProvider> resourceProviderThreadLocal = new ThreadLocal<HotSpotResourceProvider>();
    private final String TAG = ResourceShare.class.getSimpleName();
    private Context context;

    public ResourceShare(Context context) {
        this.context = context;
    }

    private HotSpotResourceProvider getResourceProvider() {
        DebugLog.debug(TAG, "getResourceHelper");
        HotSpotResourceProvider resourceProvider = resourceProviderThreadLocal.get();
        if (null == resourceProvider) {
            DebugLog.debug(TAG, "getResourceHelper,null == helper");
            resourceProvider = new HotSpotResourceProvider(context);
            resourceProviderThreadLocal.set(resourceProvider);
        }
        return resourceProvider;
    }

    public String getApkPath() {
        DebugLog.debug(TAG, "getApkPath");
        String fileName = context.getPackageName();
        // Looks for "<package name>.apk" at the root of a readable storage volume. The path is
        // returned only when a file is found and exists; otherwise the result is null.
        JFile jFile = StorageManager.getInstance().lookupFileSuitable(File.separator + fileName + ".apk", StorageManager.VolumeOpt.READ);
        return null != jFile && jFile.exists() ? jFile.getFile().getAbsolutePath() : null;
    }

    public String getShareDefaultResourceList() {
        DebugLog.debug(TAG, "getShareDefaultResourceList");
        return null;
    }

    public String getShareResourceDetail(String resId) {
        DebugLog.debug(TAG, "getShareResourceDetail,resId=" + resId);
        return getResourceProvider().getResourceJson(resId);
    }

    public String getShareResourceList() {
        DebugLog.debug(TAG, "getShareResourceList");
        return getResourceProvider().getLocalResourceListJson();
    }
}
