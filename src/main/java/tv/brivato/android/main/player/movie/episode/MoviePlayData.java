/*
 * Holds the data a movie player works from: metadata copied from a MovieDto, the movie's episode
 * list, the episode now selected and an ascending flag. The metadata is filled in one step by
 * setOthers, while the episode list, the current episode and the flag each come from their own
 * setter, so callers must set both parts. Getters only read back the stored values.
 */
package tv.brivato.android.main.player.movie.episode;

import java.util.List;

import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.Staff;

public class MoviePlayData {
    private String id;
    /**
     * Stays null until setCurrentEpisode is called, because setOthers never sets it.
     */
    private EpisodePlayData currentEpisode;
    private List<EpisodePlayData> episodePlayDataList;
    private int typeId;
    private int role;
    private long oilSize;
    private String title;
    private String categories;
    private String movieGut;
    private List<Staff> staffObj;
    private String updateTxt;
    private int editorId;
    private int complete;
    /**
     * Defaults to false and changes only through setAscending.
     */
    private boolean ascending;
    private int wid;
    private int oid_movie;

    /**
     * Overwrites every metadata field from the given DTO but leaves the episode list, current
     * episode and ascending untouched. A null movie throws NullPointerException at the first
     * getter call. staffObj keeps the DTO's own list reference.
     */
    public void setOthers(MovieDto movie) {
        this.id = movie.getId();

        this.title = movie.getTitle();
        this.typeId = movie.getTypeId();

        this.oilSize = movie.getOilSize();
        this.editorId = movie.getEditorId();
        this.role = movie.getRole();

        this.movieGut = movie.getMovieGut();
        this.categories = movie.getCategories();
        this.staffObj = movie.getStaffObj();

        this.complete = movie.getComplete();
        this.updateTxt = movie.getUpdateTxt();

        this.wid = movie.getWid();
        // The only field whose source getter name differs from the field, taken from getOid.
        this.oid_movie = movie.getOid();
    }

    public String getId() {
        return id;
    }

    public EpisodePlayData getCurrentEpisode() {
        return currentEpisode;
    }

    public void setCurrentEpisode(EpisodePlayData currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    public List<EpisodePlayData> getEpisodePlayDataList() {
        return episodePlayDataList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show here.
     */
    public void setEpisodePlayDataList(List<EpisodePlayData> episodePlayDataList) {
        this.episodePlayDataList = episodePlayDataList;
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

    public List<Staff> getStaffObj() {
        return staffObj;
    }

    public int getComplete() {
        return complete;
    }

    public String getUpdateTxt() {
        return updateTxt;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public int getWid() {
        return wid;
    }

    public int getOid_movie() {
        return oid_movie;
    }
}
