/*
 * Mutable per-episode playback state used by the episode adapters. It holds the subtitle, saved
 * history, size, total time, the playing, downloaded and played flags, and a map of VideoPlayData
 * with a current index. pre and next link episodes into a chain that this class only stores and
 * never sets itself.
 */
package tv.brivato.android.main.player.movie.episode;

import java.util.HashMap;

import tv.brivato.android.main.player.VideoPlayData;
import tv.brivato.android.model.movie.MovieEpisodeDto;

public class EpisodePlayData {

    private int currentVideoIndex;

    private String subTitle;

    private int history;

    private int episode;

    private long size;

    private int episodeTime;

    /**
     * Keyed by Integer; currentVideoIndex is stored separately and is not checked against the keys
     * here.
     */
    private HashMap<Integer, VideoPlayData> videoPlayDataHashMap;

    private EpisodePlayData pre, next;

    private int          playDataType;

    /**
     * isPlaying and isPlayed decide the row background in Adapter.getView, where isPlaying takes
     * precedence.
     */
    private boolean isPlaying, isDownload, isPlayed;

    /**
     * Copies only the size from the DTO; every other field keeps its value.
     */
    public void setOthers(MovieEpisodeDto movieEpisodeDto) {
        this.size = movieEpisodeDto.getSize();
    }

    public HashMap<Integer, VideoPlayData> getVideoPlayDataHashMap() {
        return videoPlayDataHashMap;
    }

    public void setVideoPlayDataHashMap(HashMap<Integer, VideoPlayData> videoPlayDataHashMap) {
        this.videoPlayDataHashMap = videoPlayDataHashMap;
    }

    public int getCurrentVideoIndex() {
        return currentVideoIndex;
    }

    public void setCurrentVideoIndex(int currentVideoIndex) {
        this.currentVideoIndex = currentVideoIndex;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Adds to the running total. Starting from 0, videos of 600 and 900 give 1500 after two calls.
     * setEpisodeTime replaces the total instead.
     */
    public void addEpisodeTime(int videoTime) {
        this.episodeTime = this.episodeTime + videoTime;
    }

    public void setEpisodeTime(int episodeTime) {
        this.episodeTime = episodeTime;
    }

    public int getEpisodeTime() {
        return episodeTime;
    }


    public EpisodePlayData getPre() {
        return pre;
    }

    public void setPre(EpisodePlayData pre) {
        this.pre = pre;
    }

    public EpisodePlayData getNext() {
        return next;
    }

    public void setNext(EpisodePlayData next) {
        this.next = next;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public int getPlayDataType() {
        return playDataType;
    }

    public void setPlayDataType(int playDataType) {
        this.playDataType = playDataType;
    }
}
