/*
 * Holds the play state of one short video for the player list: the VideoDto to play, the resume
 * position, and flags for playing, downloaded and completed. The Data getters mostly read these
 * fields, but getSubTitle repeats the title, and isNew, isDownload, isPlayed and clickable return
 * false whatever the fields hold.
 */
package tv.brivato.android.main.player.svideo;

import tv.brivato.android.main.player.Data;
import tv.brivato.android.model.video.VideoDto;

public class SVideoData implements Data {

    private long cTime;
    private boolean downloaded;
    private String title;
    private int playHistory;
    private boolean playing;
    private VideoDto video;
    /**
     * Not set by the full constructor, so it starts false; SVideoModule sets it when playback ends
     * and play() clears it again.
     */
    private boolean playCompleted;

    public SVideoData() {
    }

    /**
     * Leaves playCompleted at false; every other field comes from the arguments.
     */
    public SVideoData(long cTime, boolean downloaded, String title,
                      int playHistory, boolean playing, VideoDto video) {
        super();
        this.cTime = cTime;
        this.downloaded = downloaded;
        this.title = title;
        this.playHistory = playHistory;
        this.playing = playing;
        this.video = video;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getPlayHistory() {
        return playHistory;
    }

    /**
     * Returns the title again, so the title and subtitle are always equal.
     */
    @Override
    public String getSubTitle() {
        return title;
    }

    public void setPlayHistory(int playHistory) {
        this.playHistory = playHistory;
    }

    @Override
    public boolean isNew() {
        return false;
    }

    /**
     * Fixed false, separate from the downloaded field that isDownloaded returns.
     */
    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public boolean isPlayed() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean clickable() {
        return false;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public VideoDto getVideo() {
        return video;
    }

    public void setVideo(VideoDto video) {
        this.video = video;
    }

    public boolean isPlayCompleted() {
        return playCompleted;
    }

    public void setPlayCompleted(boolean playCompleted) {
        this.playCompleted = playCompleted;
    }
}
