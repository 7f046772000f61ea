package tv.brivato.android.entities.oil.hotspot.list;

/**
 * Image album (or image-text) entry of the hot spot resource list; size is the total of its files.
 */
public class ImageAlbumH extends HotSpotDto {

	/**
	 * Stays null with the no-arg constructor until setBrief runs.
	 */
	private String brief;

	public ImageAlbumH() {
	}

	/**
	 * Sets the inherited fields plus brief, which may be null.
	 */
	public ImageAlbumH(String id, String title, int selected, String brief, long size) {
		this.id = id;
		this.title = title;
		this.selected = selected;
		this.brief = brief;
		// role and editorId are left at 0 here.
		this.size = size;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}
}
