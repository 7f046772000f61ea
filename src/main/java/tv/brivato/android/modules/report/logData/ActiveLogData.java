/*
 * Builds an "active" log record. Beyond the common fields from LogData, it adds total and usable
 * storage sizes to params, and puts a formatted time and the caller's tag in the JSON body.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import org.json.JSONException;

import tv.brivato.android.utils.DateUtil;

public class ActiveLogData extends LogData {
    public ActiveLogData(Context context, String tag) {
        super(context);
        addMemory(context);
        addFreeMemory(context);
        try {
            initTime();
            addTag(tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addTag(String tag) throws JSONException {
        json.put("t", tag);
    }

    @Override
    protected void addLogType() {
        params.put("ltype", "active");
    }

    protected void initTime() throws JSONException {
        timestamp = System.currentTimeMillis();
        params.put("_ts", timestamp);
        json.put("at", DateUtil.formatDateTime(timestamp));
    }
}
