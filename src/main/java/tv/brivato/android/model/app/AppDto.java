/*
 * Carries the App entity plus extra listing fields that Jackson reads and writes by name, while
 * the image data is kept outside JSON. Each accessor only stores or returns its field, so nothing
 * is checked or derived here.
 */
package tv.brivato.android.model.app;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import tv.brivato.android.entities.db.App;

public class AppDto extends App {

    private String appId;
    private String code;
    private String developer;
    private String dt;
    private String price;
    private int sort;

    /**
     * Jackson ignores this field, so parsing leaves it null and writing skips it; code must call
     * setImagesDto after parsing to attach the images.
     */
    @JsonIgnore
    private AppImageDto imagesDto;

    /**
     * Getter and setter both name the key appid, so reading and writing use the same JSON name for
     * this field.
     */
    @JsonProperty("appid")
    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getDt() {
        return dt;
    }

    public AppImageDto getImagesDto() {
        return imagesDto;
    }

    public String getPrice() {
        return price;
    }

    public int getSort() {
        return sort;
    }

    @JsonProperty("appid")
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setImagesDto(AppImageDto imagesDto) {
        this.imagesDto = imagesDto;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
