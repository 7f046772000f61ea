/*
 * Holds one playback request. It wraps a LibVLC Media built from a video path, plus timing values,
 * the play data type, a title, the media size and a report object. When the type is
 * PLAY_DATA_TYPE_P2P, the Media points at a fixed local address instead of the video's own path,
 * though that path is still kept in mediaPath. There are four constructors. The no-argument one
 * and the timing-only one create no Media. The two that take a Context build the Media and differ
 * only in the title and the change-episode flag. No field has a setter, so values are fixed once
 * constructed.
 */
package tv.brivato.android.main.player;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;

import tv.brivato.android.modules.report.VVReportData;

public class MediaData {
    /**
     * Loopback address used as the media source for P2P playback in place of the video path.
     */
    private static final String P2P_PATH = "http://127.0.0.1:8080";
    private LibVLC libVLC;
    private Media media;
    private int hasPlayedVideoTime;
    private int currentVideoStartTime;
    private int episodeTime;
    private String title;
    private int playDataType;
    private boolean isChangeEpisode;
    private boolean isShowCompleteView;
    private VVReportData reportDataVV;// vv上报
    private long mediaSize;

    private String mediaPath;

    public MediaData() {
        // The start time defaults to -1 rather than 0, and this is the only constructor that turns
        // the completion view on.
        this.currentVideoStartTime = -1;
        this.isShowCompleteView = true;
    }

    public MediaData(int hasPlayedVideoTime, int currentVideoStartTime, int episodeTime,
                     int playDataType, VVReportData reportDataVV) {
        // No Media is built here, so getMedia returns null for instances made this way.
        this.media = null;
        this.hasPlayedVideoTime = hasPlayedVideoTime;
        this.currentVideoStartTime = currentVideoStartTime;
        this.episodeTime = episodeTime;
        this.playDataType = playDataType;
        this.isShowCompleteView = false;
        this.isChangeEpisode = false;
        this.title = null;

        this.reportDataVV = reportDataVV;
    }

    public MediaData(Context context, VideoPlayData videoData, int hasPlayedVideoTime, int currentVideoStartTime,
                     int episodeTime, int playDataType, VVReportData reportDataVV) {
        // libVLC must be assigned before createMedia runs, because createMedia passes it to every
        // Media it builds.
        libVLC = LibVLC.getInstance(context, null);
        mediaPath = videoData.getPath();
        if (playDataType == MediaPlayModule.PLAY_DATA_TYPE_P2P) {
            this.media = createMedia(P2P_PATH);
        } else {
            this.media = createMedia(videoData.getPath());
        }
        this.hasPlayedVideoTime = hasPlayedVideoTime;
        this.currentVideoStartTime = currentVideoStartTime;
        this.episodeTime = episodeTime;
        this.playDataType = playDataType;
        this.mediaSize = videoData.getSize();
        this.isShowCompleteView = false;
        this.isChangeEpisode = false;
        this.title = null;

        this.reportDataVV = reportDataVV;
    }

    public MediaData(Context context, VideoPlayData videoData, int hasPlayedVideoTime, int currentVideoStartTime,
                     int episodeTime, int playDataType, String title, VVReportData reportDataVV) {
        libVLC = LibVLC.getInstance(context, null);
        mediaPath = videoData.getPath();
        if (playDataType == MediaPlayModule.PLAY_DATA_TYPE_P2P) {
            this.media = createMedia(P2P_PATH);
        } else {
            this.media = createMedia(videoData.getPath());
        }
        this.hasPlayedVideoTime = hasPlayedVideoTime;
        this.currentVideoStartTime = currentVideoStartTime;
        this.episodeTime = episodeTime;
        this.playDataType = playDataType;
        this.mediaSize = videoData.getSize();
        this.isShowCompleteView = false;
        // Only this constructor sets the change-episode flag and stores a title.
        this.isChangeEpisode = true;
        this.title = title;

        this.reportDataVV = reportDataVV;
    }

    private Media createMedia(String path) {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if (scheme != null) {
            return new Media(libVLC, uri);
        }
        File file = new File(path);
        // A missing local file yields null, so callers of getMedia must allow for a null Media.
        return file.exists() ? new Media(libVLC, path) : null;
    }

    public Media getMedia() {
        return media;
    }

    public int getHasPlayedVideoTime() {
        return hasPlayedVideoTime;
    }

    public int getCurrentVideoStartTime() {
        return currentVideoStartTime;
    }

    public int getEpisodeTime() {
        return episodeTime;
    }

    public boolean isChangeEpisode() {
        return isChangeEpisode;
    }

    public int getPlayDataType() {
        return playDataType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public boolean isShowCompleteView() {
        return isShowCompleteView;
    }

    public String getTitle() {
        return title;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public VVReportData getReportDataVV() {
        return reportDataVV;
    }
}
