/*
 * A HotSpotDto for a short video that adds its own brief and a single VideoDtoH.
 */
package tv.brivato.android.entities.oil.hotspot.list;

public class SVideoDtoH extends HotSpotDto {

	public SVideoDtoH() {
	}

	/**
	 * Fills the inherited id, title, selected and size fields plus brief; video stays null until
	 * setVideo is called.
	 */
	public SVideoDtoH(String id, String title, int selected, String brief, long size) {
		this.id = id;
		this.title = title;
		this.selected = selected;
		this.brief = brief;
		this.size = size;
	}

	/**
	 * 仅在sVideo下有效
	 */
	private VideoDtoH video;

	private String brief;
	

	public VideoDtoH getVideo() {
		return video;
	}

	public void setVideo(VideoDtoH video) {
		this.video = video;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}
}
