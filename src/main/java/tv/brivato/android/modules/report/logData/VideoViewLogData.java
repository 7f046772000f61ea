/*
 * Builds a video-view ("vv") record from a ReportParams plus media and play times, a tag and a
 * page. Each ReportParams field is copied under its own short key: category code as ztid, album id
 * as mid, source name as aid, video id as wid, source id as vid and pay type as gas.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import org.json.JSONException;

import tv.brivato.android.modules.report.ReportParams;
import tv.brivato.android.utils.DateUtil;

public class VideoViewLogData extends LogData {
    public VideoViewLogData(Context context, ReportParams params, long mediaTime, long playTime, String vt, String
            pg) {
        super(context);
        try {
            addZtid(params.getCategoryCode());
            addMid(params.getAlbumId());
            addAid(params.getSourceName());
            addWid(params.getVideoId());
            addVid(params.getSourceId());
            addTag(vt);
            addGas(params.getPayType());
            // mediaTime and playTime are written unchanged; no unit conversion happens here.
            addMediaTime(mediaTime);
            addPlayTime(playTime);
            addPage(pg);
            // Unlike the other records, the time is set last, so a JSONException in an earlier
            // step leaves timestamp at 0 and "_ts" and "at" unset.
            initTime();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addMediaTime(long mt) throws JSONException {
        json.put("mt", mt);
    }

    private void addZtid(String ztid) throws JSONException {
        json.put("ztid", ztid);
    }

    private void addPlayTime(long pt) throws JSONException {
        json.put("pt", pt);
    }

    private void addPage(String pg) throws JSONException {
        json.put("pg", pg);
    }

    private void addMid(String mid) throws JSONException {
        json.put("mid", mid);
    }

    private void addAid(String aid) throws JSONException {
        json.put("aid", aid);
    }

    private void addWid(String wid) throws JSONException {
        json.put("wid", wid);
    }

    private void addVid(String vid) throws JSONException {
        json.put("vid", vid);
    }

    private void addTag(String vt) throws JSONException {
        json.put("t", vt);
    }

    private void addGas(String gas) throws JSONException {
        json.put("gas", gas);
    }

    @Override
    protected void addLogType() {
        params.put("ltype", "vv");
    }

    protected void initTime() throws JSONException {
        timestamp = System.currentTimeMillis();
        params.put("_ts", timestamp);
        json.put("at", DateUtil.formatDateTime(timestamp));
    }
}
