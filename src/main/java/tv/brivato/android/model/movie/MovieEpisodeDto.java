/*
 * Describes one episode as Jackson reads and writes it: text fields, int flags and counts, a size,
 * a time value and a list of VideoDto parts. Each renamed key sits on both getter and setter so
 * input and output match, and unannotated fields use their Java names. MovieAlbumDto reads a list
 * of these from its videos key.
 */
package tv.brivato.android.model.movie;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import tv.brivato.android.model.video.VideoDto;

public class MovieEpisodeDto {
    private String boxTpl;
    private String brief;
    /**
     * The int fields default to 0, so an absent key reads the same as an explicit 0 once parsed.
     */
    private int caption;
    private int cnt;
    private int dzone;
    private int episode;
    private int exclusive;
    private int hide;
    /**
     * Bound to the key 3d, which is not a legal Java identifier, so the name is given explicitly.
     */
    private int is3d;
    private int isImage;
    private int isPay;
    private int leftEye;
    /**
     * Has no annotation; its accessors are named getpTime and setpTime, so its key follows
     * Jackson's default naming for those methods.
     */
    private long pTime;
    private int phoneStatus;
    private int rightEar;
    /**
     * Held as long, so sizes beyond the int range parse without overflow.
     */
    private long size;

    private String subTitle;

    /**
     * Filled from the JSON key parts, per the annotations on getVideos and setVideos; each element
     * is parsed as a VideoDto.
     */
    private List<VideoDto> videos;

    /**
     * Snake-case keys such as box_tpl and sub_title reach the camel-case fields only through these
     * annotations; without them Jackson would expect names like boxTpl.
     */
    @JsonProperty("box_tpl")
    public String getBoxTpl() {
        return boxTpl;
    }

    public String getBrief() {
        return brief;
    }

    public int getCaption() {
        return caption;
    }

    public int getCnt() {
        return cnt;
    }

    public int getDzone() {
        return dzone;
    }

    public int getEpisode() {
        return episode;
    }

    public int getExclusive() {
        return exclusive;
    }

    public int getHide() {
        return hide;
    }

    @JsonProperty("3d")
    public int getIs3d() {
        return is3d;
    }

    @JsonProperty("isimage")
    public int getIsImage() {
        return isImage;
    }

    @JsonProperty("ispay")
    public int getIsPay() {
        return isPay;
    }

    @JsonProperty("left_eye")
    public int getLeftEye() {
        return leftEye;
    }

    @JsonProperty("phone_status")
    public int getPhoneStatus() {
        return phoneStatus;
    }

    @JsonProperty("right_ear")
    public int getRightEar() {
        return rightEar;
    }

    public long getSize() {
        return size;
    }

    @JsonProperty("sub_title")
    public String getSubTitle() {
        return subTitle;
    }

    @JsonProperty("parts")
    public List<VideoDto> getVideos() {
        return videos;
    }

    public long getpTime() {
        return pTime;
    }

    @JsonProperty("box_tpl")
    public void setBoxTpl(String boxTpl) {
        this.boxTpl = boxTpl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCaption(int caption) {
        this.caption = caption;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setDzone(int dzone) {
        this.dzone = dzone;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    @JsonProperty("3d")
    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }

    @JsonProperty("isimage")
    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }

    @JsonProperty("ispay")
    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    @JsonProperty("left_eye")
    public void setLeftEye(int leftEye) {
        this.leftEye = leftEye;
    }

    @JsonProperty("phone_status")
    public void setPhoneStatus(int phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    @JsonProperty("right_ear")
    public void setRightEar(int rightEar) {
        this.rightEar = rightEar;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @JsonProperty("sub_title")
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @JsonProperty("parts")
    public void setVideos(List<VideoDto> videos) {
        this.videos = videos;
    }

    public void setpTime(long pTime) {
        this.pTime = pTime;
    }
}
