/*
 * Base of every log record. It holds a params map of common metadata, a JSONObject body that
 * subclasses fill, and the creation timestamp. The constructor collects device, app, user, network
 * and config identifiers into params; each subclass constructor then adds its own fields and
 * timestamp, and ReportDispatcher.saveLog serializes the result through LogBiz.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.AppInfoUtil;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.DeviceUtil;

public abstract class LogData {
    /**
     * Request-level fields keyed by short names. ConcurrentHashMap rejects null values, so any
     * helper below that yields null makes the put throw NullPointerException.
     */
    protected ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
    /**
     * Zero until a subclass sets it, usually in its initTime; getTimestamp returns this value.
     */
    protected long timestamp;
    protected JSONObject json = new JSONObject();

    /**
     * Runs before the subclass's field initializers and constructor body, so an addLogType
     * override must only touch params, not the subclass's own fields.
     */
    protected LogData(Context context) {
        addLogType();
        addDeviceId();
        addVersion(context);
        addFid(context);
        addUid(context);
        addUserId();
        addOs();
        addModel();
        addIid(context);
        addNetworkType();
        addOfid(context);
        addUfid(context);
        // Every record gets "_type" set to "datacenter".
        addDataType();
    }

    abstract protected void addLogType();

    protected void addVersion(Context context) {
        params.put("v", AppInfoUtil.getVersionName(context));
    }

    protected void addFid(Context context) {
        params.put("fid", GlobalConfig.getInstance(context).getString("KEY_FID", ""));
    }

    protected void addDeviceId() {
        params.put("id", AppInfoUtil.getVersion());
    }

    protected void addUid(Context context) {
        params.put("uid", AppUtils.getDeviceUuid(context));
    }

    protected void addUserId() {
        params.put("userid", LoginStore.getUserInfo().getUid());
    }

    protected void addIid(Context context) {
        params.put("iid", DeviceUtil.getDeviceId(context));
    }

    protected void addOs() {
        params.put("os", "android" + Build.VERSION.RELEASE);
    }

    /**
     * Only subclasses that call this get storage totals, such as ActiveLogData and SearchLogData.
     * The phone_storage setting (default false) is passed to StorageManager along with the READ
     * option.
     */
    protected void addMemory(Context context) {
        long mm = StorageManager.getInstance().getCombinedTotalSpace(StorageManager.VolumeOpt.READ,
                GlobalConfig.getInstance(context).getBoolean("phone_storage", false));
        params.put("mm", mm);
    }

    protected void addModel() {
        params.put("maid", Build.MODEL);
    }

    protected void addFreeMemory(Context context) {
        long fm = StorageManager.getInstance().getCombinedUsableSpace(StorageManager.VolumeOpt.READ,
                GlobalConfig.getInstance(context).getBoolean("phone_storage", false));
        params.put("fm", fm);
    }

    protected void addNetworkType() {
        // Network type code as it stands when the record is constructed.
        params.put("ns", NetworkUtils.getCurrentType().getCode());
    }

    protected void addOfid(Context context) {
        params.put("ofid", GlobalConfig.getInstance(context).getString("KEY_OFID", ""));
    }

    protected void addDataType() {
        params.put("_type", "datacenter");
    }

    protected void addUfid(Context context) {
        params.put("ufid", GlobalConfig.getInstance(context).getString("KEY_UFID", ""));
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the live map rather than a copy, so callers see, and can change, the record's
     * params.
     */
    public ConcurrentHashMap<String, Object> getParams() {
        return params;
    }

    public JSONObject getJson() {
        return json;
    }
}
