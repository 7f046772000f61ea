/*
 * Builds "event" records for user actions such as like or download. The nested LogType supplies a
 * numeric code for "sid" and an action name placed in a stats URL stored under "vlu". Caller
 * values fill type, key, sv and eid, and LogBiz channel details for typeKey fill mac, pkgv and
 * pkgid.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.DateUtil;

public class UserActionLogData extends LogData {

    public UserActionLogData(Context context, String typeKey, LogType type, String eid, String key, String
            sv, String vlu) {
        super(context);
        try {
            initTime();
            addSid(type.getTypeNum());
            // The eid argument feeds both the URL's type parameter and the "type" field below.
            addVisitUrl(context, type.getType(), eid, key);
            addType(eid);
            addKey(key);
            addSv(sv);
            // The vlu argument is stored under "eid"; the "vlu" key itself holds the URL built by
            // addVisitUrl.
            addEid(vlu);
            addUserInfo(context, typeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addUserInfo(Context context, String dt) throws JSONException {
        HashMap<String, String> userInfo = LogBiz.getInstance(context).getChannelInfo(dt);
        if (userInfo != null) {
            json.put("mac", userInfo.get("dataSource"));
            json.put("pkgv", userInfo.get("pkgVersion"));
            json.put("pkgid", userInfo.get("pkgId"));
        }
    }

    /**
     * Identifies the user in the URL by the logged-in user id, or by the device UUID when the user
     * id is null, empty or whitespace, then appends action, type, key and os as given. For
     * example, action "like", type "3" and key "k1" end the URL with
     * &a=operate&act=like&type=3&key=k1&os=android.
     */
    private void addVisitUrl(Context context, String action, String type, String key) throws JSONException {
        String url = "http://stats.example/";
        String userId = LoginStore.getUserInfo().getUid();
        if (org.apache.commons.lang3.StringUtils.isBlank(userId)) {
            url += "j/?cid=" + AppUtils.getDeviceUuid(context);
        } else {
            url += "innerj/?userid=" + userId;
        }
        url += "&a=operate&act=" + action + "&type=" + type + "&key=" + key + "&os=android";
        DebugLog.verbose("UserActionLogData", "vlu = " + url);
        json.put("vlu", url);
    }

    private void addSid(String sid) throws JSONException {
        json.put("sid", sid);
    }

    private void addType(String type) throws JSONException {
        json.put("type", type);
    }

    private void addKey(String key) throws JSONException {
        json.put("key", key);
    }

    private void addSv(String sv) throws JSONException {
        json.put("sv", sv);
    }

    @Override
    protected void addLogType() {
        params.put("ltype", "event");
    }

    protected void addEid(String eid) throws JSONException {
        json.put("eid", eid);
    }

    protected void initTime() throws JSONException {
        timestamp = System.currentTimeMillis();
        params.put("_ts", timestamp);
        json.put("at", DateUtil.formatDateTime(timestamp));
    }

    /**
     * Each constant pairs the code sent as "sid" with the action name used as act in the URL; for
     * example, LIKE sends sid "9" and act=like.
     */
    public enum LogType {
        LIKE("9", "like"),
        UNLIKE("5", "unlike"),
        UNDISLIKE("6", "undislike"),
        UNVIEW("8", "unview"),
        DOWNLOAD("1", "download");

        private String typeNum;
        private String type;

        LogType(String typeNum, String type) {
            this.typeNum = typeNum;
            this.type = type;
        }

        public String getTypeNum() {
            return typeNum;
        }

        public String getType() {
            return type;
        }

    }
}
