package tv.brivato.android.entities.onlineBox;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One movie in the online box list. It carries two ids: the numeric "id" used to build poster
 * URLs, and the string resource id under the upper-case key "ID" used to play and log it.
 */
public class OnlineResource {
    /**
     * Held as a long so large numeric ids do not overflow.
     */
    private long id;
    private String resourceId;
    private String title;

    @JsonProperty("id")
    public long getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }

    /**
     * The explicit keys keep "ID" here and "id" on getId apart, even though they differ only in
     * case.
     */
    @JsonProperty("ID")
    public String getID() {
        return resourceId;
    }

    @JsonProperty("ID")
    public void setID(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
