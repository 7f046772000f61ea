/*
 * Extends the Movie entity with the file set and size that OilHotSpotSource reads, plus a nested
 * map of VideoDetail lists, all stored through plain setters.
 */
package tv.brivato.android.model.movie;

import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.model.video.VideoDetail;
import tv.brivato.android.modules.hotspot.action.share.FileItem;

public class
        MovieDetail extends Movie implements OilHotSpotSource {
    /**
     * Has no initial value, unlike the other detail types, so getFileItems returns null until
     * setFileItems is called.
     */
    private Set<FileItem> fileItems;
    private long hotSpotOilSize;
    /**
     * Two-level lookup: a String key picks an inner map, whose Integer key picks a list of
     * VideoDetail; null until setVideos runs.
     */
    private Map<String, Map<Integer, List<VideoDetail>>> videos;

    @Override
    public Set<FileItem> getFileItems() {
        return fileItems;
    }

    @Override
    public long getHotSpotOilSize() {
        return hotSpotOilSize;
    }

    public Map<String, Map<Integer, List<VideoDetail>>> getVideos() {
        return videos;
    }

    public void setFileItems(Set<FileItem> fileItems) {
        this.fileItems = fileItems;
    }

    public void setHotSpotOilSize(long hotSpotOilSize) {
        this.hotSpotOilSize = hotSpotOilSize;
    }

    public void setVideos(Map<String, Map<Integer, List<VideoDetail>>> videos) {
        this.videos = videos;
    }
}
