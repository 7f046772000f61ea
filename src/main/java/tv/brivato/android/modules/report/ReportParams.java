/*
 * Reduces playback details to six string fields that VideoViewLogData reads, taking them from
 * either a MovieInfo (with its current episode and source) or a PlayState. Numbers become strings
 * by concatenation with "", and fields a source does not provide are set to "".
 */
package tv.brivato.android.modules.report;

import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.main.player.PlayParams;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.main.player.movie.adapter.MovieInfo;
import tv.brivato.android.main.player.svideo.PlayState;

public class ReportParams {
    private String albumId, videoId, sourceName, sourceId, categoryCode, payType;

    public ReportParams(MovieInfo movieInfo) {
        albumId = movieInfo.getOwnerId() + "";
        videoId = movieInfo.getWebsiteId() + "";

        Episode current = movieInfo.getCurrent();
        // The current source is picked by the episode's own index into its source list, so the
        // list must hold that index or get throws.
        PlayParams playParams = current.getSources().get(current.getIndex());
        sourceName = playParams.getDetailJson();
        sourceId = playParams.getIndex() + "";
        int typeId = movieInfo.getTypeId();
        // Starts empty, so a type id matching none of the four MovieType codes reports "". For
        // example, a type id equal to MovieType.TV's code yields "9".
        categoryCode = "";
        if (typeId == MovieType.MOVIE.getCode()) {
            categoryCode = "1";
        } else if (typeId == MovieType.TV.getCode()) {
            categoryCode = "9";
        } else if (typeId == MovieType.VARIETY.getCode()) {
            categoryCode = "10";
        } else if (typeId == MovieType.CARTOON.getCode()) {
            categoryCode = "11";
        }
        // "2" when the episode is cached and "1" otherwise; the PlayState constructor maps
        // isOffline the same way.
        payType = current.isCached() ? "2" : "1";
    }

    public ReportParams(PlayState playState) {
        albumId = "";
        videoId = playState.getWid() + "";
        sourceName = "";
        sourceId = playState.getOid() + "";
        // PlayState records always report category "2", with an empty album id and an empty source
        // name.
        categoryCode = "2";
        payType = playState.isOffline() ? "2" : "1";
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getPayType() {
        return payType;
    }
}
