/*
 * Declares getters and setters for a hotspot transfer's total size and its set of FileItem
 * entries; because the entries are held in a Set, items that are equal appear only once.
 */
package tv.brivato.android.entities.oil.hotspot.detail;

import java.util.Set;

import tv.brivato.android.modules.hotspot.action.share.FileItem;

/**
 * hotspot 文件下载的详细信息
 */
public interface Detail {

	public long getHotSpotOilSize();

	public void setHotSpotOilSize(long size);

	public Set<FileItem> getFileItems();

	public void setFileItems(Set<FileItem> fileItems);
}
