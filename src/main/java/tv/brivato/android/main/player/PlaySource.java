/*
 * Description of one playable source. It is built once from PlayParams and the caller's values,
 * and after that it is only read through getters; none of its fields has a setter.
 */
package tv.brivato.android.main.player;

import android.content.Context;

import tv.brivato.android.modules.report.ReportParams;

public class PlaySource {
	private String url;
	private int quality;
	private int index = -1;
	private int count;
	private int sourceType;
	private String title;
	private String detailJson;
	private long startTime;
	private ReportParams reporter;

	public PlaySource(Context context, PlayParams playParams, int width, int height, int count, int sourceType,
			String detailJson, ReportParams reporter) {
		// Title and URL both start from the params path. Only source type 2 replaces the URL with
		// the fixed local address below.
		title = playParams.getPath();
		if (sourceType == 2) {
			// this source type is played through the local server
			url = "http://127.0.0.1:8080";
		} else {
			url = playParams.getPath();
		}
		quality = width;
		index = height;
		this.count = count;
		this.sourceType = sourceType;
		// The start time comes from the params rather than from a constructor argument.
		startTime = playParams.getStartTime();
		// detailJson and reporter are stored as given, with no null check.
		this.detailJson = detailJson;
		this.reporter = reporter;
	}

	public String getUrl() {
		return url;
	}

	public int getQuality() {
		return quality;
	}

	public int getIndex() {
		return index;
	}

	public int getCount() {
		return count;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getTitle() {
		return title;
	}

	public String getDetailJson() {
		return detailJson;
	}

	public long getStartTime() {
		return startTime;
	}

	public ReportParams getReporter() {
		return reporter;
	}

}
