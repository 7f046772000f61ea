/*
 * Holds one cover string that Jackson binds to the key local_cover through the annotation on the
 * private field.
 */
package tv.brivato.android.model.movie;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MovieImageDto {

    @JsonProperty("local_cover")
    private String localCover;

    public String getLocalCover() {
        return localCover;
    }

    public void setLocalCover(String localCover) {
        this.localCover = localCover;
    }
}
