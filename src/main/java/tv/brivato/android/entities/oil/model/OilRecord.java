/*
 * Base record shared by categories, series, playlists, albums and tracks: name, label, count and
 * size, plus rank, order and a hidden flag. Subclasses in this package assign the protected fields
 * directly in their constructors.
 */
package tv.brivato.android.entities.oil.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class OilRecord {
    protected String name;
    protected String label;

    protected int count;
    protected long size;

    /**
     * Jackson ignores this field in both directions, so it stays false after deserialization
     * unless set in code.
     */
    @JsonIgnore
    protected boolean hidden;

    private int rank;
    private int order;

    public void setSize(long size) {
        this.size = size;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLabel() {
        return label;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public int getRank() {
        return rank;
    }

    public int getOrder() {
        return order;
    }

    public boolean isHidden() {
        return hidden;
    }
}
