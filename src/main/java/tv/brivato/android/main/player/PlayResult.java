package tv.brivato.android.main.player;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One marked segment of a play response: its title, shown as a hint when playback reaches it, and
 * its start and end times as "h:m:s" text relative to the part it belongs to. Unknown JSON fields
 * are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayResult {

	private String title;

	/**
	 * The time is kept as the raw "h:m:s" text and is not parsed here.
	 */
	private String startTime;

	private String endTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * This field accepts both "start_time" and "startTime".
	 */
	@JsonAlias("start_time")
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * This field accepts both "end_time" and "endTime".
	 */
	@JsonAlias("end_time")
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
