/*
 * Extends the SVideo entity with the file set and size that OilHotSpotSource asks for, plus a
 * linked VideoDetail. All three are plain fields that callers set through the setters.
 */
package tv.brivato.android.model.svideo;

import java.util.HashSet;
import java.util.Set;

import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.model.video.VideoDetail;
import tv.brivato.android.modules.hotspot.action.share.FileItem;

public class SVideoDetail extends SVideo implements OilHotSpotSource {

	/**
	 * Starts as an empty HashSet, so getFileItems returns a usable set before any setter runs; the
	 * getter hands back this same set, so callers can add to it in place.
	 */
	private Set<FileItem> fileItems = new HashSet<FileItem>();
	private long hotSpotOilSize;
	private VideoDetail video;

	@Override
	public Set<FileItem> getFileItems() {
		return fileItems;
	}

	@Override
	public long getHotSpotOilSize() {
		return hotSpotOilSize;
	}

	public VideoDetail getVideo() {
		return video;
	}

	public void setFileItems(Set<FileItem> fileItems) {
		this.fileItems = fileItems;
	}

	public void setHotSpotOilSize(long hotSpotOilSize) {
		this.hotSpotOilSize = hotSpotOilSize;
	}

	public void setVideo(VideoDetail video) {
		this.video = video;
	}

}
