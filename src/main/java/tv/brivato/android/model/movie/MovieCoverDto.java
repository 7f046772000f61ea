/*
 * Maps the JSON key local_cover to the cover string through the annotations on both accessors;
 * MovieDto holds one of these as its cover.
 */
package tv.brivato.android.model.movie;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MovieCoverDto {
    private String cover;

    @JsonProperty("local_cover")
    public String getCover() {
        return cover;
    }

    @JsonProperty("local_cover")
    public void setCover(String cover) {
        this.cover = cover;
    }
}
