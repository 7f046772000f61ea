/*
 * Tracks one online video view with event id "8". Construction records the try time,
 * setStartPlayTime logs buffering seconds, pause and resume bracket watched segments, and
 * setStopPlayTime writes the summed watched seconds. The calls are expected in that order, with
 * stop last.
 */
package tv.brivato.android.modules.report.logData;

import android.content.Context;

import org.json.JSONException;

import tv.brivato.android.utils.DateUtil;

public class OnlineVVLogData extends LogData {

	/** active time */
	public static final String ATIME = "at";

	/** action code */
	public static final String EID = "eid";

	/** type of media
	 * 1 电影
	 * 9 电视剧（连续剧）
	 * 10 综艺
	 * 11 动漫
	 * 12 短视频
	 * */
	public static final String MTYPE = "type";

	/** movie id / svideo id */
	public static final String KEY = "key";

	/** video buffer time */
	public static final String LT = "lt";

	/** video actual play time */
	public static final String VT = "vt";


	/**
	 * Start of the open watched segment; zero means no segment is open.
	 */
	private long startPlayTime;

	/**
	 * Set in putATIME at construction and used only to measure buffering.
	 */
	private long tryPlayTime;

	private long totalPlayTime;


	public OnlineVVLogData(Context context, String mtype, String key) {
		super(context);

		try {
			putATIME();
			putEID("8");
			putMTYPE(mtype);
			putKEY(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void setStartPlayTime() {
		startPlayTime = System.currentTimeMillis();
		// Example: an instance built at 1,000 ms and started at 4,500 ms gives lt = 3.
		long lt = (startPlayTime - tryPlayTime) / 1000;

		try {
			putLT(lt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setResumePlayTime() {
		startPlayTime = System.currentTimeMillis();
	}

	public void setPausePlayTime() {

		// Guarding on zero makes a second pause, or a stop right after a pause, add nothing.
		if (startPlayTime != 0) {
			long pauseTime = System.currentTimeMillis();
			// Each segment is truncated to whole seconds before summing, so two 1.9-second
			// segments add 2, not 3.
			long vt = (pauseTime - startPlayTime) / 1000;
			addTotalPlayTime(vt);
			startPlayTime = 0;
		}

	}

	private void addTotalPlayTime(long vt) {
		totalPlayTime += vt;
	}

	public void setStopPlayTime() {
		if (startPlayTime != 0) {
			long pauseTime = System.currentTimeMillis();
			long vt = (pauseTime - startPlayTime) / 1000;
			addTotalPlayTime(vt);
			startPlayTime = 0;
		}

		try {
			// vt holds the total so far, so a later stop call rewrites it.
			putVT(totalPlayTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void addLogType() {
		this.params.put("ltype", "event");
	}


	protected void putATIME() throws JSONException {
		timestamp = tryPlayTime = System.currentTimeMillis();
		this.params.put("_ts", timestamp);
		this.json.put(ATIME, DateUtil.formatDateTime(timestamp));
	}

	protected void putEID(String eid) throws JSONException {
		this.json.put(EID, eid);
	}

	private void putMTYPE(String mtype) throws JSONException {
		this.json.put(MTYPE, mtype);
	}

	private void putKEY(String key) throws JSONException {
		this.json.put(KEY, key);
	}

	private void putLT(long lt) throws JSONException {
		this.json.put(LT, lt);
	}

	private void putVT(long vt) throws JSONException {
		this.json.put(VT, vt);
	}

}
