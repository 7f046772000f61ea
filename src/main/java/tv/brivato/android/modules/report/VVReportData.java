/*
 * Builds the fields of a video-view report from either a movie play state or a short-video play
 * state. Numeric ids are turned into strings, and the media type is mapped to the log codes listed
 * on typeId_log.
 */
package tv.brivato.android.modules.report;

import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.main.player.VideoPlayData;
import tv.brivato.android.main.player.movie.episode.EpisodePlayData;
import tv.brivato.android.main.player.movie.episode.MoviePlayData;
import tv.brivato.android.main.player.svideo.SVideoPlayData;

public class VVReportData {
    /**
     * 资源ID,电影和连续剧必传，专题不传
     */
    private String wid;

    /**
     * 专辑ID,电影和连续剧必传，专题不传
     */
    private String mid;
    /**
     * 片源ID，电影和连续剧必传,专题不传
     */
    private String aid;

    /**
     * 视频ID
     */
    private String vid;

    /**
     * 类型
     * 1 电影
     * 9 电视剧（连续剧）
     * 10 综艺
     * 11 动漫
     * 2 专题
     */
    private String typeId_log;

    /**
     * 1 //非下载点播
     * 2 //下载点播
     */
    private String gas;

    public VVReportData(MoviePlayData moviePlayData) {
        this.mid = moviePlayData.getOid_movie() + "";
        this.wid = moviePlayData.getWid() + "";
        EpisodePlayData episodePlayData = moviePlayData.getCurrentEpisode();
        // The episode's video map is keyed by the current video index and must hold that entry, or
        // reading aid on the next line throws NullPointerException.
        VideoPlayData videoPlayData = episodePlayData.getVideoPlayDataHashMap().get(episodePlayData.getCurrentVideoIndex());
        this.aid = videoPlayData.getAid();
        this.vid = videoPlayData.getOid_video() + "";
        int movieType = moviePlayData.getTypeId();
        // Stays empty when the movie type matches none of the four codes checked below.
        typeId_log = "";
        if (movieType == MovieType.MOVIE.getCode()) {
            typeId_log = "1";
        } else if (movieType == MovieType.TV.getCode()) {
            typeId_log = "9";
        } else if (movieType == MovieType.VARIETY.getCode()) {
            typeId_log = "10";
        } else if (movieType == MovieType.CARTOON.getCode()) {
            typeId_log = "11";
        }
        // The download flag comes from the current episode, not from the movie as a whole.
        this.gas = episodePlayData.isDownload() ? "2" : "1";
    }

    /**
     * Short videos carry no album or source id, so both are empty strings, and the type is fixed
     * at the topic code "2".
     */
    public VVReportData(SVideoPlayData svideoPlayData) {
        this.mid = "";
        this.wid = svideoPlayData.getWid() + "";
        this.aid = "";
        this.vid = svideoPlayData.getOid_video() + "";

        typeId_log = "2";
        this.gas = svideoPlayData.isDownload() ? "2" : "1";
    }

    public String getMid() {
        return mid;
    }

    public String getWid() {
        return wid;
    }

    public String getAid() {
        return aid;
    }

    public String getVid() {
        return vid;
    }

    public String getTypeId_log() {
        return typeId_log;
    }

    public String getGas() {
        return gas;
    }
}
