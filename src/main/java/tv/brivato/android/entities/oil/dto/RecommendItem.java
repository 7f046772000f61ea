package tv.brivato.android.entities.oil.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Recommendation entry read from JSON by Jackson.
 */
public class RecommendItem {
    /**
     * The JSON key is upper-case "ID".
     */
    @JsonProperty("ID")
    private String id;
    private String title;
    private String url;
    private long size;
    private List<Integer> values;
    private int index;
    /**
     * Set only locally for selection state; Jackson ignores it in both directions.
     */
    @JsonIgnore
    private boolean checked;
    /**
     * Episode value of a movie entry as the JSON carries it; null when the entry has none.
     */
    private String episode;
    /**
     * Number of episodes the movie has in total.
     */
    private long totalCount;
    /**
     * Local state, not in the JSON: episodes still missing on the device, and whether the item is
     * already on the device or queued by the user (shown as done).
     */
    @JsonIgnore
    private long remainingCount;
    @JsonIgnore
    private boolean done;

    public String getId() {
        return id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public List<Integer> getValues() {
        return values;
    }

    public int getIndex() {
        return index;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getUrl() {
        return url;
    }

    public String getEpisode() {
        return episode;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setRemainingCount(long remainingCount) {
        this.remainingCount = remainingCount;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
