/*
 * Describes one episode of a movie album: its number, a brief, a subtitle, a count, a size and its
 * VideoDtoH list. The fields are independent, so nothing here keeps cnt equal to the list's length
 * or size equal to the sum of its videos.
 */
package tv.brivato.android.entities.oil.hotspot.list;

import java.util.List;

public class MovieEpisodeH {
	private String brief;
	private int cnt;
	private int episode;
	private List<VideoDtoH> videos;
	private long size;
	private String subTitle;


	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getEpisode() {
		return episode;
	}

	public void setEpisode(int episode) {
		this.episode = episode;
	}

	public List<VideoDtoH> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoDtoH> videos) {
		this.videos = videos;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
