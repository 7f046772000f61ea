/*
 * Movie image slots, each tied to a fixed resolution string of two numbers joined by an asterisk.
 */
package tv.brivato.android.entities.dto.movie;

public enum MovieImage {
    CARD("200*266"),
    DETAIL("240*180");

    private String resolution;

    MovieImage(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }
}
