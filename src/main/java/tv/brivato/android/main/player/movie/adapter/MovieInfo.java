/*
 * Holds one movie's metadata together with its episode list and the current episode, and is what
 * the episode adapters read when they build and style rows. updateFrom copies metadata from a
 * MovieDto but does not touch episodes, current or favorite, so those come only from their own
 * setters and remain after a refresh. The adapters compare typeId with the MovieType code to
 * decide on variety styling.
 */
package tv.brivato.android.main.player.movie.adapter;

import java.util.List;

import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.Staff;

public class MovieInfo {
    /**
     * Set separately from the list, and not checked to be one of its elements.
     */
    private Episode current;
    private List<Staff> staff;
    private List<Episode> episodes;
    private String id;
    private String title;
    private int typeId;
    private long oilSize;
    private int role;
    private int editorId;
    private String movieGut;
    private String categories;
    private int complete;
    private String updateTxt;
    private boolean favorite;
    private int ownerId;
    private int websiteId;

    public String getId() {
        return id;
    }

    /**
     * Stores the list itself; the adapters read and index this list directly, so changes to it
     * show in them.
     */
    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setCurrent(Episode episode) {
        this.current = episode;
    }

    /**
     * Copies thirteen fields, with wid mapped to websiteId and oid to ownerId; the staff list is
     * stored as returned, not copied, and a null DTO throws.
     */
    public void updateFrom(MovieDto movieDto) {
        this.id = movieDto.getId();
        this.title = movieDto.getTitle();
        this.typeId = movieDto.getTypeId();
        this.oilSize = movieDto.getOilSize();
        this.editorId = movieDto.getEditorId();
        this.role = movieDto.getRole();
        this.movieGut = movieDto.getMovieGut();
        this.categories = movieDto.getCategories();
        this.staff = movieDto.getStaffObj();
        this.complete = movieDto.getComplete();
        this.updateTxt = movieDto.getUpdateTxt();
        this.websiteId = movieDto.getWid();
        this.ownerId = movieDto.getOid();
    }

    public void setFavorite(boolean flag) {
        this.favorite = flag;
    }

    public Episode getCurrent() {
        return current;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public long getOilSize() {
        return oilSize;
    }

    public int getRole() {
        return role;
    }

    public int getEditorId() {
        return editorId;
    }

    public String getMovieGut() {
        return movieGut;
    }

    public String getCategories() {
        return categories;
    }

    public List<Staff> getStaff() {
        return staff;
    }

    public int getComplete() {
        return complete;
    }

    public String getUpdateTxt() {
        return updateTxt;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public int getWebsiteId() {
        return websiteId;
    }

    public int getOwnerId() {
        return ownerId;
    }

}
