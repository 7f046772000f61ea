/*
 * Holds two ints, duration and playHistory, which are given at construction and can be changed
 * through setters. This class does not fix their units.
 */
package tv.brivato.android.modules.events.play;

public class PlayCompleteEvent {
	private int duration;
	private int playHistory;
	
	public PlayCompleteEvent(int duration, int playHistory) {
		super();
		this.duration = duration;
		this.playHistory = playHistory;
	}
	
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPlayHistory() {
		return playHistory;
	}

	public void setPlayHistory(int playHistory) {
		this.playHistory = playHistory;
	}
}
