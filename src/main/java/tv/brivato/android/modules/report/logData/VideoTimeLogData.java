/*
 * Tracks how long a video screen is alive and how long it is actually watched, as an event record
 * with eid "8". Construction starts the lifetime clock. startTimer and pauseTimer bracket watching
 * spans whose whole seconds add up in totalTime. reportWatchTime writes the lifetime since
 * construction as "lt", and finishAndReport closes any open span and writes the total as "vt".
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import org.json.JSONException;

import tv.brivato.android.utils.DateUtil;

public class VideoTimeLogData extends LogData {
    private long totalTime;
    private long startTime;
    /**
     * Start of the current watching span in milliseconds, or 0 when no span is open.
     */
    private long lastTime;

    public VideoTimeLogData(Context context, String type, String key) {
        super(context);
        try {
            initTimes();
            addEid("8");
            addType(type);
            addKey(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void accumulate(long lifetime) {
        totalTime += lifetime;
    }

    private void addLifetime(long lt) throws JSONException {
        json.put("lt", lt);
    }

    private void addType(String type) throws JSONException {
        json.put("type", type);
    }

    private void addViewTime(long vt) throws JSONException {
        json.put("vt", vt);
    }

    private void addKey(String key) throws JSONException {
        json.put("key", key);
    }

    @Override
    protected void addLogType() {
        params.put("ltype", "event");
    }

    protected void addEid(String eid) throws JSONException {
        json.put("eid", eid);
    }

    public void reportWatchTime() {
        // Lifetime counts from construction, not from startTimer. This call also sets lastTime, so
        // a following pause or finish counts from this moment.
        lastTime = System.currentTimeMillis();
        long lifetime = (lastTime - startTime) / 1000;
        try {
            addLifetime(lifetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startTimer() {
        lastTime = System.currentTimeMillis();
    }

    public void pauseTimer() {
        // With no open span, pausing does nothing, so repeated pauses don't double count.
        if (lastTime != 0) {
            long time = System.currentTimeMillis() - lastTime;
            // Each span is cut to whole seconds before it is added, so two spans of 1,600 ms add 2
            // seconds, not 3.
            accumulate(time / 1000);
            lastTime = 0;
        }
    }

    public void finishAndReport() {
        if (lastTime != 0) {
            long time = System.currentTimeMillis() - lastTime;
            accumulate(time / 1000);
            lastTime = 0;
        }
        try {
            addViewTime(totalTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void initTimes() throws JSONException {
        timestamp = System.currentTimeMillis();
        // Lifetime measurement starts at the creation timestamp.
        startTime = timestamp;
        params.put("_ts", timestamp);
        json.put("at", DateUtil.formatDateTime(timestamp));
    }

}
