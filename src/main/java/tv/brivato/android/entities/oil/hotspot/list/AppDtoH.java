package tv.brivato.android.entities.oil.hotspot.list;

/**
 * App entry of the hot spot resource list; it adds no state to HotSpotDto.
 */
public class AppDtoH extends HotSpotDto {
	public AppDtoH() {
	}

	/**
	 * role and editorId stay 0; only the inherited setters change them.
	 */
	public AppDtoH(String id, String title, int selected, long size) {
		this.id = id;
		this.title = title;
		this.selected = selected;
		this.size = size;
	}
}
