/*
 * JSON response for a set of play results: count, total duration, title, a finished flag and the
 * list of PlayResult entries. Unknown JSON properties are ignored, so extra fields sent by the
 * server do not break parsing.
 */
package tv.brivato.android.main.player;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayResponse {

	/**
	 * When the JSON omits them, count and duration stay 0, finished stays false, and title and
	 * results stay null.
	 */
	private int count;

	private long duration;

	private String title;

	private boolean finished;

	private List<PlayResult> results;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@JsonProperty("results")
	public void setResults(List<PlayResult> results) {
		this.results = results;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public long getDuration() {
		return duration;
	}

	public boolean isFinished() {
		return finished;
	}

	public List<PlayResult> getResults() {
		return results;
	}

}
