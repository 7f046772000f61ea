/*
 * Extends the Movie entity with a cover, staff and several lists and maps that are attached after
 * parsing. Only cover and staff lack @JsonIgnore; the album map, category links, formats, latest
 * episode and album list are skipped by Jackson and stay null until their setters run.
 */
package tv.brivato.android.model.movie;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.dto.movie.Format;
import tv.brivato.android.model.tag.CategoryRel;

public class MovieDto extends Movie {

    /**
     * Keyed by Format, so each format maps to at most one MovieAlbumDto; putting an equal Format
     * again replaces the earlier album.
     */
    @JsonIgnore
    private Map<Format, MovieAlbumDto> albumDtoMap;

    @JsonIgnore
    private List<CategoryRel> categoryRelList;

    /**
     * Parsed as a nested MovieCoverDto, whose own accessors read its local_cover key.
     */
    private MovieCoverDto cover;

    @JsonIgnore
    private List<Format> formats;

    @JsonIgnore
    private LatestEpisode latestEpisodeObj;

    /**
     * Set separately from albumDtoMap; nothing here links the two, so each holds only what its own
     * setter stored.
     */
    @JsonIgnore
    private List<MovieAlbumDto> movieAlbumDtos;

    private List<Staff> staff;

    public Map<Format, MovieAlbumDto> getAlbumDtoMap() {
        return albumDtoMap;
    }

    public List<CategoryRel> getCategoryRels() {
        return categoryRelList;
    }

    public MovieCoverDto getCover() {
        return cover;
    }

    public List<Format> getFormats() {
        return formats;
    }

    public LatestEpisode getLatestEpisodeObj() {
        return latestEpisodeObj;
    }

    public List<MovieAlbumDto> getMovieAlbumDtos() {
        return movieAlbumDtos;
    }

    public List<Staff> getStaffObj() {
        return staff;
    }

    public void setAlbumDtoMap(Map<Format, MovieAlbumDto> albumDtoMap) {
        this.albumDtoMap = albumDtoMap;
    }

    public void setCategoryRels(List<CategoryRel> categoryRelList) {
        this.categoryRelList = categoryRelList;
    }

    public void setCover(MovieCoverDto cover) {
        this.cover = cover;
    }

    public void setFormats(List<Format> formats) {
        this.formats = formats;
    }

    public void setLatestEpisodeObj(LatestEpisode latestEpisodeObj) {
        this.latestEpisodeObj = latestEpisodeObj;
    }

    public void setMovieAlbumDtos(List<MovieAlbumDto> movieAlbumDtos) {
        this.movieAlbumDtos = movieAlbumDtos;
    }

    public void setStaffObj(List<Staff> staff) {
        this.staff = staff;
    }
}
