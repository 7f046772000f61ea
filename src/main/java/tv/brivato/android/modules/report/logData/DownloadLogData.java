/*
 * Builds download event logs with event id "7" for the start, pause, stop and success codes, and
 * measures how long a download ran. A static map keyed by the id-with-type string carries the
 * start time from one instance to the next, so the start entry must be built first for a duration
 * to appear.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.utils.DateUtil;

public class DownloadLogData extends LogData {

    /** action code */
    public static final String EID = "eid";

    /** active time */
    public static final String ATIME = "at";

    /** download id */
    public static final String DID = "did";

    /** the download type of install */
    public static final String DTY = "dty";

    /** download time */
    public static final String DT = "dt";

    /** the code : oil start */
    public static final String OIL_START = "1";

    /** the code : oil pause*/
    public static final String OIL_PAUSE = "2";

    /** the code : oil stop */
    public static final String OIL_STOP = "3";

    /** the code : oil success */
    public static final String OIL_SUCCESS = "4";

    /**
     * Shared by every instance and not synchronized; an entry lives from a start log until the
     * next non-start log for the same key.
     */
    private static HashMap<String, Long> downloadTime = new HashMap<String, Long>();


    public DownloadLogData(Context context, String zidWithLType, String did) {
        super(context);

        String dty = "";
        // An unknown key leaves dty as an empty string.
        LogBiz.LogType logType = LogBiz.LogType.getType(zidWithLType);
        if (logType != null) {
            dty = logType.getType();
        }

        try {
            putEID("7");
            putATIME();
            putDID(did);
            putDTY(dty);

            // did must be non-null here, since equals is called on it.
            if (did.equals(OIL_START)) {
                //记录当前下载资源的开始时间
                downloadTime.put(zidWithLType, getTimestamp());
                putDT(0);
            } else {

                // Example: a start at 10,000 ms and a stop at 75,500 ms give (75,500 - 10,000) /
                // 1000 = 65 seconds, with the remainder dropped; with no start on record, dt is
                // omitted.
                Long start = downloadTime.get(zidWithLType);
                if (start != null) {
                    // getTime is only valid because putATIME ran above and set timestamp.
                    putDT((getTimestamp() - start) /1000);
                    // Removal happens for any non-start code, so a pause also clears the start,
                    // and a stop after a pause finds none and writes no dt.
                    downloadTime.remove(zidWithLType);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addLogType() {
        this.params.put("ltype", "event");
    }


    protected void putATIME() throws JSONException {
        timestamp = System.currentTimeMillis();
        this.params.put("_ts", timestamp);
        this.json.put(ATIME, DateUtil.formatDateTime(timestamp));
    }

    protected void putEID(String eid) throws JSONException {
        this.json.put(EID, eid);
    }

    protected void putDID(String did) throws JSONException {
        this.json.put(DID, did);
    }

    protected void putDT(long dt) throws JSONException {
        this.json.put(DT, dt);
    }

    protected void putDTY(String dty) throws JSONException {
        this.json.put(DTY, dty);
    }

}
