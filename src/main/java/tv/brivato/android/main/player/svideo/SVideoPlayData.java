/*
 * Carries the details of one short video for playback: identity and metadata copied from an
 * SVideoDto, plus the length, play progress, download flag, play data type and a VideoPlayData,
 * each set separately.
 */
package tv.brivato.android.main.player.svideo;

import tv.brivato.android.main.player.VideoPlayData;
import tv.brivato.android.model.svideo.SVideoDto;

public class SVideoPlayData {
    private String id;
    private int sVideoTime;// Length of the video
    private int history;// Play progress
    private String title;
    private boolean isDownload;
    /**
     * Stored and returned as given; nothing here interprets its value.
     */
    private int playDataType;
    private long size;
    private int editorId;
    private int role;
    private int wid;
    private int oid_video;
    /**
     * Not filled by setOthers; stays null until setVideoPlayData is called.
     */
    private VideoPlayData videoPlayData;

    /**
     * The only way id, title, size, editorId, role, wid and oid_video get values, as they have no
     * setters; it does not touch sVideoTime, history, isDownload, playDataType or videoPlayData,
     * so those stay at their defaults until set.
     */
    public void setOthers(SVideoDto sVideoDto) {
        id = sVideoDto.getId();
        title = sVideoDto.getTitle();
        size = sVideoDto.getSize();
        editorId = sVideoDto.getEditorId();
        role = sVideoDto.getRole();
        wid = sVideoDto.getWid();
        oid_video = sVideoDto.getOid();
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public VideoPlayData getVideoPlayData() {
        return videoPlayData;
    }

    public void setVideoPlayData(VideoPlayData videoPlayData) {
        this.videoPlayData = videoPlayData;
    }

    public int getsVideoTime() {
        return sVideoTime;
    }

    public void setsVideoTime(int sVideoTime) {
        this.sVideoTime = sVideoTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getId() {
        return id;
    }

    public int getPlayDataType() {
        return playDataType;
    }

    public void setPlayDataType(int playDataType) {
        this.playDataType = playDataType;
    }

    public long getSize() {
        return size;
    }

    public int getEditorId() {
        return editorId;
    }

    public int getRole() {
        return role;
    }

    public int getWid() {
        return wid;
    }

    public int getOid_video() {
        return oid_video;
    }
}
