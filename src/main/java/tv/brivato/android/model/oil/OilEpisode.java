package tv.brivato.android.model.oil;

import java.util.Map;

/**
 * One oiled episode of an album, stored inside the movie's oilAlbums JSON: the episode number and
 * its oiled videos keyed by vid. The map is null until set.
 */
public class OilEpisode {
    private int episode;
    /**
     * Keyed by vid. It stays null when the JSON has no such key, so callers check it before
     * iterating.
     */
    private Map<String, OilVideo> oilVideos;

    public int getEpisode() {
        return episode;
    }

    public Map<String, OilVideo> getOilVideos() {
        return oilVideos;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setOilVideos(Map<String, OilVideo> oilVideos) {
        this.oilVideos = oilVideos;
    }
}
