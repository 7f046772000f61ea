/*
 * Builds duration event records (eid "7") measured between a start record and an end record of the
 * same type. A static map shared by all instances keeps each start time, keyed by the type string,
 * until the matching end record consumes it.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.utils.DateUtil;

public class DurationLogData extends LogData {
    /**
     * Not synchronized. It holds one entry per type, so a second start for the same type
     * overwrites the earlier start time.
     */
    private static HashMap<String, Long> startTimes = new HashMap<String, Long>();

    public DurationLogData(Context context, String type, String did) {
        super(context);
        String dataType = "";
        LogBiz.LogType logType = LogBiz.LogType.fromPrefix(type);
        if (logType != null) {
            dataType = logType.getType();
        }
        try {
            addEid("7");
            // initTime must run before the start time is read through getTimestamp below.
            initTime();
            addDid(did);
            addDataType(dataType);
            // did "1" marks a start: it stores this record's timestamp and reports a zero
            // duration. did must not be null, since equals is called on it.
            if (did.equals("1")) {
                startTimes.put(type, getTimestamp());
                addDuration(0);
            } else {
                // Any other did is an end. For example, a start at 10,000 ms and an end at 73,500
                // ms report dt 63 (whole seconds). With no stored start, no "dt" is written. The
                // entry is removed after use, so a repeated end also omits it.
                Long startTime = startTimes.get(type);
                if (startTime != null) {
                    addDuration((getTimestamp() - startTime) / 1000);
                    startTimes.remove(type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addLogType() {
        params.put("ltype", "event");
    }

    protected void addDuration(long dt) throws JSONException {
        json.put("dt", dt);
    }

    protected void addEid(String eid) throws JSONException {
        json.put("eid", eid);
    }

    protected void initTime() throws JSONException {
        timestamp = System.currentTimeMillis();
        params.put("_ts", timestamp);
        json.put("at", DateUtil.formatDateTime(timestamp));
    }

    protected void addDid(String did) throws JSONException {
        json.put("did", did);
    }

    protected void addDataType(String dty) throws JSONException {
        json.put("dty", dty);
    }

}
