/*
 * A HotSpotDto for a local file; its four-argument constructor fills the inherited id, title,
 * selected and size fields directly.
 */
package tv.brivato.android.entities.oil.hotspot.list;

/**
 * 本地文件列表
 */
public class LocalFileDtoH extends HotSpotDto {
	public LocalFileDtoH() {
	}

	public LocalFileDtoH(String id, String title, int selected, long size) {
		this.id = id;
		this.title = title;
		this.selected = selected;
		this.size = size;
	}
}
