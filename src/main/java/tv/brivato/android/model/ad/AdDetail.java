/*
 * Extends the Ad entity with what OilHotSpotSource asks for: a set of FileItem entries and a
 * hot-spot size, both stored values with setters. fileItems starts as an empty HashSet, so
 * getFileItems returns an empty set rather than null until setFileItems replaces it.
 */
package tv.brivato.android.model.ad;

import java.util.HashSet;
import java.util.Set;

import tv.brivato.android.entities.db.Ad;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.modules.hotspot.action.share.FileItem;

public class AdDetail extends Ad implements OilHotSpotSource {

	private Set<FileItem> fileItems = new HashSet<FileItem>();

	/**
	 * Stays 0 until setHotSpotOilSize is called.
	 */
	private long hotSpotOilSize;

	@Override
	public Set<FileItem> getFileItems() {
		return fileItems;
	}

	@Override
	public long getHotSpotOilSize() {
		return hotSpotOilSize;
	}

	public void setFileItems(Set<FileItem> fileItems) {
		this.fileItems = fileItems;
	}

	public void setHotSpotOilSize(long hotSpotOilSize) {
		this.hotSpotOilSize = hotSpotOilSize;
	}

}
