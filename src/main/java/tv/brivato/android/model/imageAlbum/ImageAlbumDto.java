/*
 * Extends the ImageAlbum entity with a link string and a long size that Jackson binds by their own
 * names, plus tag and zip data kept outside JSON.
 */
package tv.brivato.android.model.imageAlbum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.model.tag.ImageTagDto;

public class ImageAlbumDto extends ImageAlbum {

    /**
     * The underscore carries into getClick_url and setClick_url, so Jackson uses click_url as the
     * key.
     */
    private String click_url;
    private long csize;

    /**
     * This list and zipInfoDto are ignored by Jackson, so both stay null after parsing until their
     * setters are called.
     */
    @JsonIgnore
    private List<ImageTagDto> imageTagDtos;

    @JsonIgnore
    private ImageAlbumZipInfoDto zipInfoDto;

    public String getClick_url() {
        return click_url;
    }

    public long getCsize() {
        return csize;
    }

    public List<ImageTagDto> getImageTagDtos() {
        return imageTagDtos;
    }

    public ImageAlbumZipInfoDto getZipInfoDto() {
        return zipInfoDto;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setCsize(long csize) {
        this.csize = csize;
    }

    public void setImageTagDtos(List<ImageTagDto> imageTagDtos) {
        this.imageTagDtos = imageTagDtos;
    }

    public void setZipInfoDto(ImageAlbumZipInfoDto zipInfoDto) {
        this.zipInfoDto = zipInfoDto;
    }
}
