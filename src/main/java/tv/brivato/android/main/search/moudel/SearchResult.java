package tv.brivato.android.main.search.moudel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One suggestion row of the search box: the title, a type label shown in brackets (the server may
 * send "" or the text "null" for none), the resource id and whether it is already downloaded.
 */
public class SearchResult {
    private String title;
    /**
     * Starts as "" so the adapters can call equals on it without a null check.
     */
    private String type = "";
    private String res_id;
    private boolean download;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    /**
     * An explicit JSON null is stored as it is and replaces the "" default.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Both accessors name "res_id", so Jackson reads and writes the same key.
     */
    @JsonProperty("res_id")
    public String getRes_id() {
        return res_id;
    }

    @JsonProperty("res_id")
    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
