/*
 * Builds an app-state event log entry. The constructor fills the inherited json with a formatted
 * time, event id, value and sv, then adds the data source, package version and package id that
 * LogBiz returns for the given id. The same instant is also stored as "_ts" in the inherited
 * params.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.utils.DateUtil;

public class AppStateLogData extends LogData {

    public static final String ATIME = "at";
    public static final String EID = "eid";
    public static final String SV = "sv";
    public static final String VALUE = "vlu";
    public static final String MAC = "mac";
    public static final String PKGV = "pkgv";
    public static final String PKGID = "pkgid";


    public AppStateLogData(Context context, String id, String eid, String vlu, String sv) {
        super(context);

        // A JSONException is only printed, and every put after the failing one in this block is
        // skipped.
        try {
            putATIME();
            putEID(eid);
            putVALUE(vlu);
            putSV(sv);
            putDataSourceMessage(context, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void addLogType() {
        this.params.put("ltype", "event");
    }


    /**
     * Reads the clock once so that the "_ts" param and the formatted "at" value describe the same
     * instant.
     */
    protected void putATIME() throws JSONException {
        timestamp = System.currentTimeMillis();
        this.params.put("_ts", timestamp);
        this.json.put(ATIME, DateUtil.formatDateTime(timestamp));
    }

    protected void putEID(String eid) throws JSONException {
        this.json.put(EID, eid);
    }

    protected void putVALUE(String value) throws JSONException {
        this.json.put(VALUE, value);
    }

    protected void putSV(String sv) throws JSONException {
        this.json.put(SV, sv);
    }


    private void putDataSourceMessage(Context context, String id) throws JSONException {
        LogBiz logBiz = LogBiz.getInstance(context);
        HashMap<String, String> logTypeMap = logBiz.getDataSourceMessage(id);
        // When LogBiz has no map for the id, the mac, pkgv and pkgid keys are not written at all.
        if (logTypeMap != null) {
            this.json.put(MAC, logTypeMap.get("dataSource"));
            this.json.put(PKGV, logTypeMap.get("pkgVersion"));
            this.json.put(PKGID, logTypeMap.get("pkgId"));
        }
    }

}
