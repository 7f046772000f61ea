/*
 * Builds one video-view log record. The constructor copies the identifiers and the gas value from
 * a VVReportData, together with the caller's type, channel and two times, into the inherited json
 * object under short keys, then stamps the current time. addLogType tags the inherited params with
 * the log type. putATIME records a single clock reading twice: as a raw number in params and as
 * formatted text in json.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import org.json.JSONException;

import tv.brivato.android.modules.report.VVReportData;
import tv.brivato.android.utils.DateUtil;

public class VVLogData extends LogData{
    /**
     * Keys written into the json object; changing a value changes the key name in every record
     * this class produces.
     */
    public static final String ZTID = "ztid";
    public static final String CHANNEL = "pg";
    public static final String MID = "mid";
    public static final String AID = "aid";
    public static final String WID = "wid";
    public static final String VID = "vid";
    public static final String TYPE = "t";
    public static final String MTIME = "mt";
    public static final String PTIME = "pt";
    public static final String GAS = "gas";
    public static final String ATIME = "at";

    public VVLogData(Context c, VVReportData vvReportData, long movietime, long ptime, String type,String pg) {
        super(c);
        // All puts share one try, so if any of them throws JSONException the remaining fields,
        // including the timestamp, are skipped and the partly filled record is kept.
        try {
            putZTID(vvReportData.getTypeId_log());
            putMID(vvReportData.getMid());
            putAID(vvReportData.getAid());
            putWID(vvReportData.getWid());
            putVID(vvReportData.getVid());
            putTYPE(type);
            putGAS(vvReportData.getGas());
            putMTIME(movietime);
            putPTIME(ptime);
            putCHANNEL(pg);
            putATIME();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void addLogType() {
        params.put("ltype", "vv");
    }

    /**
     * Reads the clock once and keeps it in the inherited timestamp field, so the raw _ts value and
     * the formatted at value always name the same millisecond.
     */
    protected void putATIME() throws JSONException {
        timestamp = System.currentTimeMillis();
        params.put("_ts", timestamp);
        json.put(ATIME, DateUtil.formatDateTime(timestamp));
    }



    private void putZTID(String ztid) throws JSONException {
        json.put(ZTID, ztid);
    }

    private void putCHANNEL(final String pg) throws JSONException {
        json.put(CHANNEL, pg);
    }

    private void putMID(String mid) throws JSONException {
        json.put(MID, mid);
    }

    private void putAID(String aid) throws JSONException {
        json.put(AID, aid);
    }

    private void putWID(String wid) throws JSONException {
        json.put(WID, wid);
    }

    private void putVID(String vid) throws JSONException {
        json.put(VID, vid);
    }

    private void putTYPE(String type) throws JSONException {
        json.put(TYPE, type);
    }

    private void putMTIME(long mt) throws JSONException {
        json.put(MTIME, mt);
    }

    private void putPTIME(long pt) throws JSONException {
        json.put(PTIME, pt);
    }

    private void putGAS(String gas) throws JSONException {
        json.put(GAS, gas);
    }
}
