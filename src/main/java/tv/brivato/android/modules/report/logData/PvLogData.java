/*
 * Builds page-view ("pv") records with a page tag, a source type and id, and package fields. The
 * three constructors differ in how ztid and zid are derived. startTime is taken at construction,
 * and recordPlayTime later adds the seconds spent on the page as "pat" when more than one second
 * has passed.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import org.json.JSONException;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.DateUtil;

public class PvLogData extends LogData {
    private long startTime;
    private long endTime;

    public PvLogData(Context context, String pageTag, String dataKey) {
        super(context);
        DebugLog.debug("sendPVLog", pageTag);
        startTime = System.currentTimeMillis();
        // The type comes from the LogType matched by dataKey's prefix, and the id is dataKey with
        // that prefix removed.
        String ztid = LogBiz.LogType.fromPrefix(dataKey).getType();
        String zid = LogBiz.LogType.stripPrefix(dataKey);
        DebugLog.debug("sendPVLog", "ztid = " + ztid + " zid = " + zid);
        try {
            initTime();
            addZtid(ztid);
            addZid(zid);
            addPage(pageTag);
            addPkgVersion("");
            addPkgId("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when there is no data key: ztid and zid are empty, and the package version and id come
     * from the caller.
     */
    public PvLogData(Context context, String pageTag, String pkgVersion, String pkgId) {
        super(context);
        DebugLog.debug("sendPVLog", pageTag);
        startTime = System.currentTimeMillis();
        try {
            initTime();
            addZtid("");
            addZid("");
            addPage(pageTag);
            addPkgVersion(pkgVersion);
            addPkgId(pkgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes ztid directly from dataSource instead of deriving it from a prefix; zid is still type
     * with its prefix removed.
     */
    public PvLogData(Context context, String pageTag, String type, String dataSource, boolean isFromOut) {
        super(context);
        DebugLog.debug("sendPVLog", pageTag);
        startTime = System.currentTimeMillis();
        String zid = LogBiz.LogType.stripPrefix(type);
        DebugLog.debug("sendPVLog", "ztid = " + dataSource + " zid = " + zid);
        try {
            initTime();
            addZtid(dataSource);
            addZid(zid);
            addPage(pageTag);
            addPkgVersion("");
            addPkgId("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addPlayAt(int pat) throws JSONException {
        json.put("pat", pat);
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

    private void addPkgVersion(String pkgVersion) throws JSONException {
        json.put("pkgv", pkgVersion);
    }

    private void addPkgId(String pkgId) throws JSONException {
        json.put("pkgid", pkgId);
    }

    @Override
    protected void addLogType() {
        params.put("ltype", "pv");
    }

    /**
     * Returns true only when "pat" was written. For example, a start at 5,000 ms and a call at
     * 17,400 ms give 12,400 ms, written as pat 12. A gap of 1000 ms or less writes nothing and
     * returns false. A later call overwrites pat with the longer span measured from the same
     * startTime.
     */
    public boolean recordPlayTime() {
        boolean res = false;
        endTime = System.currentTimeMillis();
        if (startTime == 0) {
            DebugLog.error("PVLogData", "startTime = 0");
        } else if ((endTime - startTime) <= 1000) {
            DebugLog.error("PVLogData", "(endTime - startTime) <= 1000");
        } else {
            try {
                addPlayAt((int) ((endTime - startTime)) / 1000);
                res = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    protected void initTime() throws JSONException {
        timestamp = System.currentTimeMillis();
        params.put("_ts", timestamp);
        json.put("at", DateUtil.formatDateTime(timestamp));
    }

}
