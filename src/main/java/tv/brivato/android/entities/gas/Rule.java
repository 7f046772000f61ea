/*
 * Carries two int flags and two string-keyed integer maps, which Jackson binds from the one-letter
 * JSON keys "c", "h", "n" and "m".
 */
package tv.brivato.android.entities.gas;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class Rule {
	/**
	 * closeable and hidden are plain ints, so they stay 0 when their keys are missing from the
	 * input.
	 */
	private int closeable;
	private int hidden;
	/**
	 * Both maps stay null unless their key is present, so readers need a null check first.
	 */
	private Map<String, Integer> intervals;
	private Map<String, Integer> max;
	public int getCloseable() {
		return closeable;
	}
	
	@JsonProperty("c")
	public void setCloseable(int closeable) {
		this.closeable = closeable;
	}
	public int getHidden() {
		return hidden;
	}
	@JsonProperty("h")
	public void setHidden(int hidden) {
		this.hidden = hidden;
	}
	public Map<String, Integer> getIntervals() {
		return intervals;
	}
	@JsonProperty("n")
	public void setIntervals(Map<String, Integer> intervals) {
		this.intervals = intervals;
	}
	public Map<String, Integer> getMax() {
		return max;
	}
	@JsonProperty("m")
	public void setMax(Map<String, Integer> max) {
		this.max = max;
	}
	
}
