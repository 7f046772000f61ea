package tv.brivato.android.model.imageText;

/**
 * Zip info of an image-text: where the zip is downloaded from and its size in bytes. The url is
 * replaced by the record's local file name when that is set.
 */
public class ImageTextZipInfoDto {

    private String url;
    /**
     * Zip size in bytes; it is 0 when the JSON has no size.
     */
    private long size;

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
