/*
 * Persists a Resource subtype with extra video columns. Two more fields, externalFile and
 * videoPath, are never stored. isFromP2P decides its result from localFile alone, so whatever sets
 * localFile decides how a video is classified.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.dao.video.VideoDao;

/**
 * No tableName is given, so ORMLite uses the lowercased class name. The primary key is the id
 * inherited from Resource.
 */
@DatabaseTable(daoClass = VideoDao.class)
public class Video extends Resource {

    @DatabaseField(index = true)
    private String vid;

    @DatabaseField
    private String cid;

    @DatabaseField
    private long size;

    /**
     * Indexed like vid and wid, so lookups by any of the three can use an index.
     */
    @DatabaseField(index = true)
    private String aid;

    @DatabaseField(index = true)
    private int wid;

    @DatabaseField
    private int idx;

    @DatabaseField
    private String localFile; // P2P 本地播放的路径

    /**
     * Not a column, so it is false whenever a Video is loaded from the database.
     */
    private boolean externalFile;

    @DatabaseField
    private int videoTime;

    @DatabaseField
    private int episode; // 记录本视频的集数

    /**
     * Not a column. It is set only through setVideoPath and is null after a load.
     */
    private String videoPath;

    @DatabaseField
    private String resourceId;

    @DatabaseField
    private String stormBox;

    public String getAid() {
        return aid;
    }

    public String getCid() {
        return cid;
    }

    public int getEpisode() {
        return episode;
    }

    public int getIdx() {
        return idx;
    }

    /**
     * The JSON key is "local_file".
     */
    @JsonProperty("local_file")
    public String getLocalFile() {
        return localFile;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getSize() {
        return size;
    }

    public String getStormBox() {
        return stormBox;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoPath() {
        return videoPath;
    }

    @JsonProperty("video_time")
    public int getVideoTime() {
        return videoTime;
    }

    public int getWid() {
        return wid;
    }

    public boolean isExternalFile() {
        return externalFile;
    }

    /**
     * Returns true when localFile is null, empty or only whitespace, using StringUtils.isBlank.
     * For example, null or "  " gives true, while "/sdcard/a.mp4" gives false.
     */
    public boolean isFromP2P() {
        return (StringUtils.isBlank(localFile));
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setExternalFile(boolean externalFile) {
        this.externalFile = externalFile;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    @JsonProperty("local_file")
    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStormBox(String stormBox) {
        this.stormBox = stormBox;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @JsonProperty("video_time")
    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

}
