/*
 * Container for five separate lists of records: categories, series, playlists, albums and tracks,
 * each with a plain getter and setter. The setters store the given list by reference without
 * copying it, and each list stays null until it is set, so readers must check for null before
 * iterating.
 */
package tv.brivato.android.entities.oil.model;

import java.util.List;

public class OilCatalog {
    private List<OilCategory> categories;
    private List<OilSeries> series;
    private List<OilPlaylist> playlists;
    /**
     * Albums use OilAlbum2, which adds a subtitle to OilRecord.
     */
    private List<OilAlbum2> albums;
    private List<OilTrack> tracks;


    public List<OilCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<OilCategory> categories) {
        this.categories = categories;
    }

    public List<OilSeries> getSeries() {
        return series;
    }

    public void setSeries(List<OilSeries> series) {
        this.series = series;
    }

    public List<OilPlaylist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<OilPlaylist> playlists) {
        this.playlists = playlists;
    }


    public List<OilTrack> getTracks() {
        return tracks;
    }

    public void setTracks(List<OilTrack> tracks) {
        this.tracks = tracks;
    }

    public List<OilAlbum2> getAlbums() {
        return albums;
    }

    public void setAlbums(List<OilAlbum2> albums) {
        this.albums = albums;
    }
}
