package tv.brivato.android.entities.onlineBox;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One filter choice of the online box: an id sent in the list query and the name shown. The
 * checked flag is local selection state, never read from or written to JSON.
 */
public class OnlineFilterBase {
    /**
     * The name is only shown; the id is what the query uses.
     */
    private int id;
    private String name;
    @JsonIgnore
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonIgnore
    public boolean isChecked() {
        return isChecked;
    }

    @JsonIgnore
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
