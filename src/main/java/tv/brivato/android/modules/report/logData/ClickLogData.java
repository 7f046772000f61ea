/*
 * Builds a "click" log record. Its JSON body holds the time, a source type and id split from a
 * prefixed type string, and the page, tid and wid values passed in.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import org.json.JSONException;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.utils.DateUtil;

public class ClickLogData extends LogData {
    public ClickLogData(Context context, String type, String wid, String page, String tid) {
        super(context);
        String ztid = "";
        String zid = "";
        // A null type sends empty ztid and zid. A non-null type with an unknown prefix also sends
        // empty ztid and zid.
        LogBiz.LogType logType = type != null ? LogBiz.LogType.fromPrefix(type) : null;
        if (logType != null) {
            ztid = logType.getType();
            // The id is the type string with its recognized prefix removed, and the type code
            // comes from the matched LogType.
            zid = LogBiz.LogType.stripPrefix(type);
        }
        try {
            // Each step writes into json in order; if one throws JSONException, the later fields
            // are skipped and only the stack trace is printed.
            initTime();
            addZtid(ztid);
            addZid(zid);
            addPage(page);
            addTid(tid);
            addWid(wid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addZtid(String ztid) throws JSONException {
        json.put("ztid", ztid);
    }

    private void addZid(String zid) throws JSONException {
        json.put("zid", zid);
    }

    private void addPage(String page) throws JSONException {
        json.put("pg", page);
    }

    private void addTid(String tid) throws JSONException {
        json.put("tid", tid);
    }

    private void addWid(String wid) throws JSONException {
        json.put("wid", wid);
    }

    @Override
    protected void addLogType() {
        params.put("ltype", "click");
    }

    /**
     * Records the creation time in milliseconds twice: as the raw "_ts" param and as a formatted
     * "at" string in the JSON body.
     */
    protected void initTime() throws JSONException {
        timestamp = System.currentTimeMillis();
        params.put("_ts", timestamp);
        json.put("at", DateUtil.formatDateTime(timestamp));
    }

}
