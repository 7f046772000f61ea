/*
 * Extends the ImageText entity with a long size that Jackson binds by name, plus tag and zip data
 * that are kept outside JSON.
 */
package tv.brivato.android.model.imageText;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.model.tag.ImageTagDto;

public class ImageTextDto extends ImageText {

    private long csize;

    /**
     * This list and zipInfoDto are ignored by Jackson, so both stay null after parsing and must be
     * set by code before use.
     */
    @JsonIgnore
    private List<ImageTagDto> imageTagDtos;

    @JsonIgnore
    private ImageTextZipInfoDto zipInfoDto;

    public long getCsize() {
        return csize;
    }

    public List<ImageTagDto> getImageTagDtos() {
        return imageTagDtos;
    }

    public ImageTextZipInfoDto getZipInfoDto() {
        return zipInfoDto;
    }

    public void setCsize(long csize) {
        this.csize = csize;
    }

    public void setImageTagDtos(List<ImageTagDto> imageTagDtos) {
        this.imageTagDtos = imageTagDtos;
    }

    public void setZipInfoDto(ImageTextZipInfoDto zipInfoDto) {
        this.zipInfoDto = zipInfoDto;
    }
}
