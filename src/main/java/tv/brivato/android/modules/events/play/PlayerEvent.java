/*
 * Bundles a Command with optional playback data: a list of VideoDto, a long history and a subtitle
 * string, plus an effective flag.
 */
package tv.brivato.android.modules.events.play;

import java.util.List;

import tv.brivato.android.components.mediaplayer.Command;
import tv.brivato.android.model.video.VideoDto;

public class PlayerEvent {
	private List<VideoDto> videos;
	private long history;
	private String subTitle;
	private Command command;
	/**
	 * Defaults to false. Neither constructor sets it, so only setEffective changes it.
	 */
	private boolean effective;

	public PlayerEvent(List<VideoDto> videos, long history, String subTitle,
			Command command) {
		this.videos = videos;
		this.history = history;
		this.subTitle = subTitle;
		this.command = command;
	}

	/**
	 * In this command-only form, videos and subTitle stay null and history stays 0, so readers
	 * must not assume the list is present.
	 */
	public PlayerEvent(Command command) {
		this.command = command;
	}

	public List<VideoDto> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoDto> videos) {
		this.videos = videos;
	}

	public long getHistory() {
		return history;
	}

	public void setHistory(long history) {
		this.history = history;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public Command getCommand() {
		return command;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	public boolean isEffective() {
		return effective;
	}

	public void setEffective(boolean effective) {
		this.effective = effective;
	}

}
