/*
 * Contract for a source that exposes a set of FileItem objects and one long hot-spot size.
 */
package tv.brivato.android.entities.oil.hotspot;

import java.util.Set;

import tv.brivato.android.modules.hotspot.action.share.FileItem;

public interface OilHotSpotSource {

    Set<FileItem> getFileItems();

    long getHotSpotOilSize();

}
