/*
 * Describes one episode by index and size, both read from JSON, plus a title and two flags whose
 * fields are marked for Jackson to skip, so code sets them after parsing.
 */
package tv.brivato.android.model.oilListData;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class OilEpisodes {
    private int idx;
    /**
     * A long, so sizes above the int limit of 2147483647 still fit.
     */
    private long size;
    @JsonIgnore
    private String varietyTitle;
    @JsonIgnore
    private boolean isOiling;
    @JsonIgnore
    private boolean isDownload;

    public int getIdx() {
        return idx;
    }

    public long getSize() {
        return size;
    }

    public String getVarietyTitle() {
        return varietyTitle;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isOiling() {
        return isOiling;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setIsOiling(boolean isOiling) {
        this.isOiling = isOiling;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVarietyTitle(String varietyTitle) {
        this.varietyTitle = varietyTitle;
    }
}
