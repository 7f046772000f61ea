/*
 * Describes one movie album as Jackson reads and writes it: counts, int flags, a size, identifiers
 * and a nested list of episodes. Each renamed key sits on both the getter and the setter, so input
 * and output use the same names, while unannotated fields such as aid, oid, size and wid map by
 * their Java names. The format alone is kept out of JSON and must be set by code.
 */
package tv.brivato.android.model.movie;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import tv.brivato.android.entities.dto.movie.Format;

public class MovieAlbumDto {
    private String aid;
    /**
     * albumTime and size are long, so values past the int range fit; the int fields stay 0 when
     * their key is absent from the input.
     */
    private long albumTime;
    private int episodeCnt;
    /**
     * Filled from the JSON key videos rather than episodes, per the annotations on getEpisodes and
     * setEpisodes; each element is parsed as a MovieEpisodeDto.
     */
    private List<MovieEpisodeDto> episodes;
    /**
     * Ignored by Jackson, so format is null after parsing until setFormat runs; MovieDto keys its
     * album map by this same Format type.
     */
    @JsonIgnore
    private Format format;
    private String hdType;
    /**
     * Bound to the key 3d, which cannot be a Java identifier because it starts with a digit, so
     * the name is given on both accessors.
     */
    private int is3d;
    private int isPay;
    private int leftEye;
    private int movieId;
    private String oid;
    private int rightEar;
    private long size;
    private int videoCnt;
    private int wid;

    public String getAid() {
        return aid;
    }

    @JsonProperty("album_time")
    public long getAlbumTime() {
        return albumTime;
    }

    @JsonProperty("episode_cnt")
    public int getEpisodeCnt() {
        return episodeCnt;
    }

    @JsonProperty("videos")
    public List<MovieEpisodeDto> getEpisodes() {
        return episodes;
    }

    public Format getFormat() {
        return format;
    }

    @JsonProperty("hd_type")
    public String getHdType() {
        return hdType;
    }

    @JsonProperty("3d")
    public int getIs3d() {
        return is3d;
    }

    @JsonProperty("ispay")
    public int getIsPay() {
        return isPay;
    }

    @JsonProperty("left_eye")
    public int getLeftEye() {
        return leftEye;
    }

    @JsonProperty("movieid")
    public int getMovieId() {
        return movieId;
    }

    public String getOid() {
        return oid;
    }

    @JsonProperty("right_ear")
    public int getRightEar() {
        return rightEar;
    }

    public long getSize() {
        return size;
    }

    @JsonProperty("video_cnt")
    public int getVideoCnt() {
        return videoCnt;
    }

    public int getWid() {
        return wid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @JsonProperty("album_time")
    public void setAlbumTime(long albumTime) {
        this.albumTime = albumTime;
    }

    @JsonProperty("episode_cnt")
    public void setEpisodeCnt(int episodeCnt) {
        this.episodeCnt = episodeCnt;
    }

    @JsonProperty("videos")
    public void setEpisodes(List<MovieEpisodeDto> episodes) {
        this.episodes = episodes;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    @JsonProperty("hd_type")
    public void setHdType(String hdType) {
        this.hdType = hdType;
    }

    @JsonProperty("3d")
    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }

    @JsonProperty("ispay")
    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    @JsonProperty("left_eye")
    public void setLeftEye(int leftEye) {
        this.leftEye = leftEye;
    }

    @JsonProperty("movieid")
    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    @JsonProperty("right_ear")
    public void setRightEar(int rightEar) {
        this.rightEar = rightEar;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @JsonProperty("video_cnt")
    public void setVideoCnt(int videoCnt) {
        this.videoCnt = videoCnt;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }
}
