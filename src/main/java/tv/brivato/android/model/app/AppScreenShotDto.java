package tv.brivato.android.model.app;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One screenshot entry of an app's images JSON: its remote url, the file path relative to the
 * resource ("local_file"), the pixel size and the file size in bytes.
 */
public class AppScreenShotDto {

    private String url;
    private String localFile;
    /**
     * Width and height stay 0 when the JSON omits them.
     */
    private int width;
    private int height;
    /**
     * The size is in bytes. It is a long so that files larger than about 2 GiB still fit.
     */
    private long size;

    public String getUrl() {
        return url;
    }

    /**
     * Bound to JSON key "local_file"; both accessors carry the name so reading and writing agree.
     */
    @JsonProperty("local_file")
    public String getLocalFile() {
        return localFile;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("local_file")
    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
