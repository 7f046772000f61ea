/*
 * Extends the LocalFile entity with the file set and size that OilHotSpotSource reads, each kept
 * in a plain field filled through its setter.
 */
package tv.brivato.android.model.localFile;

import java.util.HashSet;
import java.util.Set;

import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.modules.hotspot.action.share.FileItem;

public class
        LocalFileDetail extends LocalFile implements OilHotSpotSource {

    /**
     * Starts as an empty HashSet, so getFileItems is non-null until setFileItems stores another
     * reference; callers get the live set, so their changes show here.
     */
    private Set<FileItem> fileItems = new HashSet<FileItem>();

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
