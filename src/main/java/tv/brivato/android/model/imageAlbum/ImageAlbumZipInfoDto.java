package tv.brivato.android.model.imageAlbum;

import java.util.List;

import tv.brivato.android.model.imageText.ImageFileDto;

/**
 * Zip info of an image album (also used for the images of an image-text): the zip's url and size
 * in bytes, and the images it holds in display order. images is null when the JSON has none.
 */
public class ImageAlbumZipInfoDto {

    private String url;
    /**
     * The size is in bytes, held as a long because a zip can pass the 2^31-1 limit of an int.
     */
    private long size;
    /**
     * The images are in display order, so keep that order when copying or filtering them.
     */
    private List<ImageFileDto> images;

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public List<ImageFileDto> getImages() {
        return images;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setImages(List<ImageFileDto> images) {
        this.images = images;
    }
}
