/*
 * Builds a "search" log record with the keyword, result count and play value as strings in the
 * JSON body. Like ActiveLogData, it also adds total and usable storage sizes to params.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import org.json.JSONException;

import tv.brivato.android.utils.DateUtil;

public class SearchLogData extends LogData {
    public SearchLogData(Context context, String keyword, String rs, String play) {
        super(context);
        addMemory(context);
        addFreeMemory(context);
        try {
            // Fields are written in order; a JSONException stops the remaining ones and is only
            // printed.
            initTime();
            addKeyword(keyword);
            addResultCount(rs);
            addPlay(play);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addKeyword(String keyword) throws JSONException {
        json.put("kw", keyword);
    }

    private void addResultCount(String rs) throws JSONException {
        json.put("rs", rs);
    }

    private void addPlay(String play) throws JSONException {
        json.put("play", play);
    }

    @Override
    protected void addLogType() {
        params.put("ltype", "search");
    }

    protected void initTime() throws JSONException {
        timestamp = System.currentTimeMillis();
        params.put("_ts", timestamp);
        json.put("at", DateUtil.formatDateTime(timestamp));
    }
}
