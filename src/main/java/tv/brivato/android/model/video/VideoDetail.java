/*
 * Extends the Video entity with a set of caption details, a set of file items and the size that
 * OilHotSpotSource asks for. All of these are plain fields that callers fill through the setters.
 */
package tv.brivato.android.model.video;

import java.util.HashSet;
import java.util.Set;

import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.model.caption.CaptionDetail;
import tv.brivato.android.modules.hotspot.action.share.FileItem;

public class VideoDetail extends Video implements OilHotSpotSource {

	/**
	 * Both sets start empty rather than null, and the getters return these same sets, so callers
	 * can add captions or files in place without calling a setter.
	 */
	private Set<CaptionDetail> captions = new HashSet<CaptionDetail>();
	private Set<FileItem> fileItems = new HashSet<FileItem>();
	private long hotSpotOilSize;

	public Set<CaptionDetail> getCaptions() {
		return captions;
	}

	@Override
	public Set<FileItem> getFileItems() {
		return fileItems;
	}

	@Override
	public long getHotSpotOilSize() {
		return hotSpotOilSize;
	}

	public void setCaptions(Set<CaptionDetail> captions) {
		this.captions = captions;
	}

	public void setFileItems(Set<FileItem> fileItems) {
		this.fileItems = fileItems;
	}

	public void setHotSpotOilSize(long hotSpotOilSize) {
		this.hotSpotOilSize = hotSpotOilSize;
	}

}
