/*
 * Movie detail data that extends Media. It adds update text, plot text, a complete value,
 * categories, and albums and staff in two forms: raw strings and typed lists. The strings albums
 * and staff and the lists movieAlbumDtoList and staffList are set separately, and nothing here
 * converts one form into the other. A caller that fills only one form gets null from the other's
 * getter.
 */
package tv.brivato.android.entities.oilbox.movie;

import java.util.List;

import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.Staff;

public class MovieD extends Media {

    private String               updateTxt;
    private String               movieGut;
    /**
     * Stored as a plain int with no range check, so any value passed to setComplete comes back
     * unchanged.
     */
    private int                  complete;
    private String               albums;
    private String               staff;
    private String               categories;
    /**
     * Both lists are kept by reference as passed, not copied. Changes the caller later makes to
     * the list show through the getters.
     */
    private List<MovieAlbumDto>  movieAlbumDtoList;
    private List<Staff>          staffList;

    public String getUpdateTxt() {
        return updateTxt;
    }

    public void setUpdateTxt(String updateTxt) {
        this.updateTxt = updateTxt;
    }

    public String getMovieGut() {
        return movieGut;
    }

    public void setMovieGut(String movieGut) {
        this.movieGut = movieGut;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public String getAlbums() {
        return albums;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public List<MovieAlbumDto> getMovieAlbumDtoList() {
        return movieAlbumDtoList;
    }

    public void setMovieAlbumDtoList(List<MovieAlbumDto> movieAlbumDtoList) {
        this.movieAlbumDtoList = movieAlbumDtoList;
    }

    public List<Staff> getStaffList() {
        return staffList;
    }

    public void setStaffList(List<Staff> staffList) {
        this.staffList = staffList;
    }
}
