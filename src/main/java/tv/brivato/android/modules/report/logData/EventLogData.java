/*
 * Builds a generic "event" log record carrying the caller's eid, vlu and sv values, plus channel
 * details that LogBiz looks up for the dt key.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.utils.DateUtil;

public class EventLogData extends LogData {

    public EventLogData(Context context, String dt, String eid, String vlu, String sv) {
        super(context);

        try {
            initTime();
            addEid(eid);
            addVlu(vlu);
            addSv(sv);
            addMacInfo(context, dt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When LogBiz returns a map, its dataSource, pkgVersion and pkgId entries become mac, pkgv and
     * pkgid. When it returns null, those keys are left out. JSONObject.put with a null value
     * removes the key, so any missing map entry is also absent.
     */
    private void addMacInfo(Context context, String dt) throws JSONException {
        HashMap<String, String> macInfo = LogBiz.getInstance(context).getChannelInfo(dt);
        if (macInfo != null) {
            json.put("mac", macInfo.get("dataSource"));
            json.put("pkgv", macInfo.get("pkgVersion"));
            json.put("pkgid", macInfo.get("pkgId"));
        }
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

    protected void addVlu(String vlu) throws JSONException {
        json.put("vlu", vlu);
    }

    protected void addSv(String sv) throws JSONException {
        json.put("sv", sv);
    }

}
