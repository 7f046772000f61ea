/*
 * Builds a per-episode play plan for one movie resource and answers the base player module's
 * requests for what to play on create, episode change, replay, seek and completion. parseData must
 * run first: it merges the server album, local download records and watch history into a
 * MoviePlayData whose EpisodePlayData entries are linked through pre/next and hold video segments
 * keyed from 1 by index. Every position lookup turns an episode-wide time into a segment index
 * plus offset by summing segment durations in index order. The current episode is shared state,
 * read by saveHistory, getTitle and the navigation methods, and is only changed through
 * setCurrentEpisode.
 */
package tv.brivato.android.main.player.movie.episode;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.history.HistoryRecorder;
import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.recommend.StormBox;
import tv.brivato.android.main.player.MediaData;
import tv.brivato.android.main.player.MediaPlayModule;
import tv.brivato.android.main.player.VideoPlayData;
import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.MovieEpisodeDto;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.report.VVReportData;
import tv.brivato.android.modules.report.logData.VVLogData;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;

import tv.brivato.android.modules.log.DebugLog;
/**
 * Play types set on an episode are 1 for a local file, 2 for p2p and 3 for online playback through
 * a local HTTP address; deleteP2PFile and the seek and completion paths depend on those codes and
 * on the segment map keys running 1, 2, 3 without gaps.
 */
public class MoviePlayModule extends MediaPlayModule {

    private static final String TAG = "MoviePlayModule";

    /**
     * Null until parseData runs, and set back to null when no episode is playable; getTitle,
     * changeIsAscending, sort and isAscending read it without a null check, so they need a
     * successful parseData first.
     */
    private MoviePlayData moviePlayData;
    /**
     * Passed unchanged into every VV log built in the three log methods.
     */
    private String sourcePage;

    public MoviePlayModule(Context context, String sourcePage) {
        super(context);
        this.sourcePage = sourcePage;
    }

    @Override
    protected MediaData getPlayMediaWhenCreate() {
        MediaData mediaData = null;
        if (moviePlayData != null && moviePlayData.getEpisodePlayDataList() != null && !moviePlayData.getEpisodePlayDataList().isEmpty()) {
            EpisodePlayData episodePlayData = moviePlayData.getCurrentEpisode();
            if (episodePlayData == null) {
                episodePlayData = moviePlayData.getEpisodePlayDataList().get(0);
                setCurrentEpisode(episodePlayData);
            }
            mediaData = getMediaData(moviePlayData.getCurrentEpisode());
        }
        return mediaData;
    }

    @Override
    protected MediaData getPlayMediaWhenChangeEpisode(EpisodePlayData episodePlayData) {
        MediaData mediaData = null;
        if (moviePlayData != null && episodePlayData != null) {
            setCurrentEpisode(episodePlayData);
            mediaData = getMediaData(moviePlayData.getCurrentEpisode());
        }
        return mediaData;
    }

    @Override
    protected MediaData getPlayMediaWhenReplay() {
        MediaData mediaData = null;
        if (moviePlayData != null && moviePlayData.getEpisodePlayDataList() != null && !moviePlayData.getEpisodePlayDataList().isEmpty()) {
            EpisodePlayData episodePlayData = moviePlayData.getEpisodePlayDataList().get(0);
            setCurrentEpisode(episodePlayData);
            mediaData = getMediaData(moviePlayData.getCurrentEpisode());
        }
        return mediaData;
    }

    @Override
    protected MediaData getPlayMediaWhenSeek(int seekTime) {
        MediaData mediaData = null;
        if (moviePlayData != null && moviePlayData.getCurrentEpisode() != null) {
            EpisodePlayData episodePlayData = moviePlayData.getCurrentEpisode();
            // A seek beyond the episode length returns null; a seek exactly to the end is treated
            // as completion, so history is cleared and playback moves to the next episode.
            if (seekTime > episodePlayData.getEpisodeTime()) {
                // seeking past the end of the episode: nothing to play
            } else if (seekTime == episodePlayData.getEpisodeTime()) {
                saveHistory(0);
                mediaData = getNextEpisode();
            } else {
                int hasPlayedVideoTime = 0;
                HashMap<Integer, VideoPlayData> videoPlayDataHashMap = episodePlayData.getVideoPlayDataHashMap();
                int tempTime = 0;
                // Relies on keys 1..size being contiguous; a gap stops the scan, and then the
                // result stays null.
                for (int i = 1; i <= videoPlayDataHashMap.size(); i++) {
                    VideoPlayData videoPlayData = videoPlayDataHashMap.get(i);
                    if (videoPlayData == null) {
                        break;
                    }
                    tempTime += videoPlayData.getVideoTime();
                    if (tempTime > seekTime) {
                        hasPlayedVideoTime = tempTime - videoPlayData.getVideoTime();
                        int currentVideoStartTime = seekTime - hasPlayedVideoTime;
                        // If the target segment is already playing, the MediaData is built without
                        // a Context or a VideoPlayData, so only the position changes; otherwise
                        // the segment index is switched and its source passed along.
                        if (i == episodePlayData.getCurrentVideoIndex()) {
                            mediaData = new MediaData(hasPlayedVideoTime, currentVideoStartTime,
                                    episodePlayData.getEpisodeTime(), episodePlayData.getPlayDataType(),
                                    new VVReportData(moviePlayData));
                        } else {
                            episodePlayData.setCurrentVideoIndex(i);
                            mediaData = new MediaData(context, videoPlayData, hasPlayedVideoTime,
                                    currentVideoStartTime, episodePlayData.getEpisodeTime(),
                                    episodePlayData.getPlayDataType(), new VVReportData(moviePlayData));
                        }
                        break;
                    }
                }
            }
        }
        return mediaData;
    }

    @Override
    protected MediaData getPlayMediaWhenComplete() {
        MediaData mediaData = null;
        if (moviePlayData != null && moviePlayData.getCurrentEpisode() != null) {
            EpisodePlayData episodePlayData = moviePlayData.getCurrentEpisode();
            int currentVideoIndex = episodePlayData.getCurrentVideoIndex();
            HashMap<Integer, VideoPlayData> videoPlayDataHashMap = episodePlayData.getVideoPlayDataHashMap();
            VideoPlayData nextVideoPlayData = videoPlayDataHashMap.get(currentVideoIndex + 1);
            if (currentVideoIndex < videoPlayDataHashMap.size() && nextVideoPlayData != null) {
                episodePlayData.setCurrentVideoIndex(currentVideoIndex + 1);
                int hasPlayedVideoTime = 0;
                int tempTime = 0;
                // Sums segments 1 through the finished one; a missing key in that range returns
                // null even though the index has already been advanced.
                for (int i = 1; i <= currentVideoIndex; i++) {
                    VideoPlayData videoPlayData = videoPlayDataHashMap.get(i);
                    if (videoPlayData == null) {
                        return null;
                    }
                    tempTime += videoPlayData.getVideoTime();
                }
                hasPlayedVideoTime = tempTime;
                int currentVideoStartTime = 0;
                mediaData = new MediaData(context, nextVideoPlayData, hasPlayedVideoTime, currentVideoStartTime,
                        episodePlayData.getEpisodeTime(), episodePlayData.getPlayDataType(), new VVReportData(moviePlayData));
            } else {
                saveHistory(0);
                mediaData = getNextEpisode();
            }
        }
        return mediaData;
    }

    /**
     * Follows the next link when ascending and the pre link otherwise. The links are built in
     * album order, so they do not depend on the list order that sort produces.
     */
    private MediaData getNextEpisode() {
        MediaData mediaData = null;
        EpisodePlayData nextEpisodePlayData = null;
        if (moviePlayData.isAscending()) {
            nextEpisodePlayData = moviePlayData.getCurrentEpisode().getNext();
        } else {
            nextEpisodePlayData = moviePlayData.getCurrentEpisode().getPre();
        }

        // At the end of the chain there is no current episode and an empty MediaData is returned
        // rather than null.
        if (nextEpisodePlayData == null) {
            setCurrentEpisode(null);
            mediaData = new MediaData();
        } else {
            setCurrentEpisode(nextEpisodePlayData);
            mediaData = getMediaData(moviePlayData.getCurrentEpisode());
        }
        return mediaData;
    }

    /**
     * Resumes at the episode's stored history. Example: history 350 with segments 300 and 200
     * selects segment 2, with 300 already played and an offset of 50. Returns null if the segment
     * map is empty or has no key 1.
     */
    private MediaData getMediaData(EpisodePlayData episodePlayData) {
        MediaData mediaData = null;
        // getTitle reads the movie's current episode, not the argument, so callers pass the
        // current episode.
        String title = getTitle();
        int history = episodePlayData.getHistory();
        // A history at or past the end would match no segment, so playback restarts from the
        // beginning.
        if (history >= episodePlayData.getEpisodeTime()) {
            history = 0;
        }
        int hasPlayedVideoTime = 0;
        HashMap<Integer, VideoPlayData> videoPlayDataHashMap = episodePlayData.getVideoPlayDataHashMap();
        int tempTime = 0;
        for (int i = 1; i <= videoPlayDataHashMap.size(); i++) {
            VideoPlayData videoPlayData = videoPlayDataHashMap.get(i);
            if (videoPlayData == null) {
                break;
            }
            tempTime += videoPlayData.getVideoTime();
            if (tempTime > history) {
                episodePlayData.setCurrentVideoIndex(i);
                hasPlayedVideoTime = tempTime - videoPlayData.getVideoTime();
                int currentVideoStartTime = history - hasPlayedVideoTime;
                mediaData = new MediaData(context, videoPlayData, hasPlayedVideoTime, currentVideoStartTime,
                        episodePlayData.getEpisodeTime(), episodePlayData.getPlayDataType(), title,
                        new VVReportData(moviePlayData));
                break;
            }
        }
        return mediaData;
    }

    @Override
    protected String getTitle() {
        String title;
        // A variety show uses only the episode subtitle and a movie only the movie title; any
        // other type joins title and subtitle with no separator, so every type except movie needs
        // a current episode.
        if (moviePlayData.getTypeId() == MovieType.VARIETY.getCode()) {
            title = moviePlayData.getCurrentEpisode().getSubTitle();
        } else if (moviePlayData.getTypeId() == MovieType.MOVIE.getCode()) {
            title = moviePlayData.getTitle();
        } else {
            title = moviePlayData.getTitle() + moviePlayData.getCurrentEpisode().getSubTitle();
        }
        return title;
    }

    @Override
    public void saveHistory(int playHistory) {
        if (moviePlayData == null || moviePlayData.getCurrentEpisode() == null) {
            return;
        }
        EpisodePlayData currentEpisode = moviePlayData.getCurrentEpisode();
        currentEpisode.setHistory(playHistory);
        currentEpisode.setIsPlayed(true);
        HistoryRecorder.getInstance(context).updateHistory(moviePlayData.getId(), currentEpisode.getEpisode(), playHistory);
    }

    @Override
    public String getResourceId() {
        return moviePlayData == null ? null : moviePlayData.getId();
    }

    /**
     * Only flips the flag: getNextEpisode follows the new direction at once, but the list order
     * changes only when sort is called.
     */
    public void changeIsAscending() {
        moviePlayData.setAscending(!moviePlayData.isAscending());
    }

    public void sort() {
        // Orders by episode number, rising when ascending and falling otherwise, using the flag at
        // the moment sort runs.
        Comparator<EpisodePlayData> comparator = new Comparator<EpisodePlayData>() {

            @Override
            public int compare(EpisodePlayData lhs, EpisodePlayData rhs) {
                return moviePlayData.isAscending() ? lhs.getEpisode() - rhs.getEpisode() : rhs.getEpisode() - lhs.getEpisode();
            }
        };
        Collections.sort(moviePlayData.getEpisodePlayDataList(), comparator);
    }

    /**
     * Clears the playing flag on the old episode before setting it on the new one, so among
     * episodes set here only the current one is marked playing; null leaves no episode current.
     */
    private void setCurrentEpisode(EpisodePlayData currentEpisode) {
        if (moviePlayData.getCurrentEpisode() != null) {
            moviePlayData.getCurrentEpisode().setPlaying(false);
        }
        moviePlayData.setCurrentEpisode(currentEpisode);
        if (moviePlayData.getCurrentEpisode() != null) {
            moviePlayData.getCurrentEpisode().setPlaying(true);
        }
    }

    public MoviePlayData getMoviePlayData() {
        return moviePlayData;
    }

    public boolean isAscending() {
        return moviePlayData.isAscending();
    }

    /**
     * Rebuilds all state. An episode uses its downloaded segments only when every one resolves;
     * otherwise it falls back to the album's online segments, or is left out entirely when
     * playback is offline.
     */
    public void parseData(MovieDto movieDto, boolean isOnlinePlay, boolean isFromCyvetoBox) {
        DebugLog.debug(TAG, "parseData,resourceId=" + movieDto.getId());
        MovieBiz movieBiz = new MovieBiz(context);
        HistoryBiz historyBiz = new HistoryBiz(context);
        VideoBiz videoBiz = new VideoBiz(context);
        // Replaced before any early return, so a movie without albums or episodes leaves an empty
        // MoviePlayData (not null) whose episode list is unset.
        moviePlayData = new MoviePlayData();

        String resourceId = movieDto.getId();
        List<Video> videos = videoBiz.listByResourceId(resourceId);

        // Groups download records by episode number; it stays null when the resource has no
        // records, which turns off the download path.
        Map<Integer, List<Video>> downloadVideo = null;
        if (videos != null && !videos.isEmpty()) {
            downloadVideo = new HashMap<Integer, List<Video>>();
            for (Video video : videos) {
                List<Video> episodeVideos = downloadVideo.get(video.getEpisode());
                if (episodeVideos == null) {
                    episodeVideos = new ArrayList<Video>();
                    downloadVideo.put(video.getEpisode(), episodeVideos);
                }

                episodeVideos.add(video);
            }
        }

        int recentEpisode = historyBiz.getRecentEpisode(resourceId);
        Map<Integer, Integer> historyMap = historyBiz.getEpisodeHistoryMap(resourceId);
        boolean showSubTitle = false;
        if (movieDto.getTypeId() == MovieType.VARIETY.getCode()) {
            showSubTitle = true;
        }
        // Only a complete value of 2 gives ascending order; any other value is descending.
        boolean isAscending = false;
        if (movieDto.getComplete() == 2) {
            isAscending = true;
        }

        MovieAlbumDto movieAlbum = null;
        List<MovieAlbumDto> movieAlbumDtoList = movieDto.getMovieAlbumDtos();
        if (movieAlbumDtoList != null) {
            // For box-sourced or offline playback a 480P album is preferred, and the last match
            // wins because the loop does not stop; otherwise, or with no match, the first album is
            // used.
            if (isFromCyvetoBox || !isOnlinePlay) {

                for (MovieAlbumDto movieAlbumDto : movieAlbumDtoList) {
                    if (movieAlbumDto.getHdType().equals("480P")) {
                        movieAlbum = movieAlbumDto;
                    }
                }
            }
            if (movieAlbum == null) {
                movieAlbum = movieAlbumDtoList.get(0);
            }
        } else {
            return;
        }

        if (movieAlbum == null || movieAlbum.getEpisodes() == null || movieAlbum.getEpisodes().isEmpty()) {
            return;
        }

        List<MovieEpisodeDto> episodes = movieAlbum.getEpisodes();
        List<EpisodePlayData> episodePlayDataList = new ArrayList<EpisodePlayData>();
        EpisodePlayData tempEpisodePlayData = null;
        for (MovieEpisodeDto episode : episodes) {
            EpisodePlayData episodePlayData = new EpisodePlayData();
            episodePlayData.setEpisode(episode.getEpisode());
            HashMap<Integer, VideoPlayData> videoPlayDataHashMap = new HashMap<Integer, VideoPlayData>();

            // Becomes true only when this episode has download records, and is set back to false
            // at the first segment that cannot be resolved. The loop then stops, leaving a partial
            // map that the online branch clears.
            boolean allDownloadVideosEffective = false;
            if (downloadVideo != null) {
                List<Video> oilVideoList = downloadVideo.get(episode.getEpisode());
                if (oilVideoList != null && !oilVideoList.isEmpty()) {
                    allDownloadVideosEffective = true;
                    for (Video oilVideo : oilVideoList) {
                        VideoPlayData videoPlayData = new VideoPlayData();
                        // A record with a local file plays that file if it is still present; a
                        // record without one plays by p2p when p2pVideoDownload accepts its cid
                        // and size for reading; anything else fails the episode.
                        if (StringUtils.isNotBlank(oilVideo.getLocalFile())) {
                            JFile jFile = movieBiz.lookupVideoFile(movieDto.getId(), oilVideo.getLocalFile(), movieDto.getTitle(), oilVideo.getEpisode(), oilVideo.getIdx());
                            if (jFile != null && jFile.exists()) {
                                videoPlayData.setPath(jFile.getFile().getAbsolutePath());
                                videoPlayData.setVideoTime(oilVideo.getVideoTime());
                                episodePlayData.addEpisodeTime(oilVideo.getVideoTime());
                                // local file playback
                                episodePlayData.setPlayDataType(1);
                                episodePlayData.setIsDownload(true);
                            } else {
                                allDownloadVideosEffective = false;
                                break;
                            }
                        } else if (movieBiz.p2pVideoDownload(oilVideo.getCid(), oilVideo.getSize(), StorageManager.VolumeOpt.READ)) {
                            // The StormBox duration, not the record's own time, becomes the
                            // segment length and is added to the episode time.
                            StormBox stormBox = MovieBiz.createStormBox(oilVideo.getStormBox(), oilVideo.getVideoTime());
                            if (stormBox != null) {
                                videoPlayData.setPath(stormBox.getQstp());
                                videoPlayData.setVideoTime(stormBox.getDuration());
                                episodePlayData.addEpisodeTime(stormBox.getDuration());
                                // p2p playback
                                episodePlayData.setPlayDataType(2);
                                episodePlayData.setIsDownload(true);
                            } else {
                                allDownloadVideosEffective = false;
                                break;
                            }
                        } else {
                            allDownloadVideosEffective = false;
                            break;
                        }

                        videoPlayData.setId(oilVideo.getId());
                        videoPlayData.setVid(oilVideo.getVid());
                        videoPlayData.setEpisode(oilVideo.getEpisode());
                        videoPlayData.setResourceId(resourceId);
                        videoPlayData.setIndex(oilVideo.getIdx());
                        videoPlayData.setSize(oilVideo.getSize());
                        videoPlayData.setOid_video(oilVideo.getOid());
                        videoPlayData.setAid(oilVideo.getAid());
                        // Keyed by the segment index, which the seek, completion and resume scans
                        // walk from 1.
                        videoPlayDataHashMap.put(oilVideo.getIdx(), videoPlayData);
                    }
                }
            }

            // Online fallback: times accumulated by the download path are reset. Box sources play
            // segments by p2p and skip any segment whose StormBox can't be built, which leaves a
            // gap in the keys; other sources play through the local address with the file path
            // encoded (keeping '/') plus the resource id and size.
            if (!allDownloadVideosEffective && isOnlinePlay) {
                videoPlayDataHashMap.clear();
                episodePlayData.setEpisodeTime(0);
                for (VideoDto videoDto : episode.getVideos()) {
                    VideoPlayData videoPlayData = new VideoPlayData();
                    videoPlayData.setResourceId(resourceId);
                    videoPlayData.setEpisode(episode.getEpisode());
                    videoPlayData.setVid(videoDto.getVid());
                    videoPlayData.setId(videoDto.getId());
                    videoPlayData.setIndex(videoDto.getIdx());
                    videoPlayData.setSize(videoDto.getSize());
                    videoPlayData.setOid_video(videoDto.getOid());
                    videoPlayData.setAid(videoDto.getAid());
                    if (isFromCyvetoBox) {
                        StormBox stormBox = MovieBiz.createStormBox(videoDto.getQstp(), videoDto.getVideoTime());
                        if (stormBox != null) {
                            videoPlayData.setPath(stormBox.getQstp());
                            videoPlayData.setVideoTime(stormBox.getDuration());
                            // p2p playback
                            episodePlayData.setPlayDataType(2);
                            episodePlayData.addEpisodeTime(stormBox.getDuration());
                        } else {
                            continue;
                        }
                    } else {
                        videoPlayData.setPath("http://127.0.0.1:8081" + File.separator + "ResourceShareAction.rsa?action=onlinePlay" +
                                "&path=" + Uri.encode(videoDto.getLocalFile(), "/") + "&id=" + resourceId + "&size=" + videoDto.getSize());

                        videoPlayData.setVideoTime(videoDto.getVideoTime());
                        // online playback
                        episodePlayData.setPlayDataType(3);
                        episodePlayData.addEpisodeTime(videoDto.getVideoTime());
                    }

                    videoPlayDataHashMap.put(videoDto.getIdx(), videoPlayData);
                    // Online segments mark the episode as not downloaded, which lets deleteP2PFile
                    // clear p2p cache left by box playback.
                    episodePlayData.setIsDownload(false);
                }
            } else if (!allDownloadVideosEffective && !isOnlinePlay) {
                continue;
            }

            episodePlayData.setVideoPlayDataHashMap(videoPlayDataHashMap);
            int history = 0;
            // Any stored history, even 0, marks the episode as played.
            if (historyMap != null && historyMap.containsKey(episode.getEpisode())) {
                history = historyMap.get(episode.getEpisode());
                episodePlayData.setIsPlayed(true);
            }
            episodePlayData.setHistory(history);
            String subTitle;
            // Variety shows use the server subtitle, or a formatted string resource with the
            // episode number when it is blank; other types show just the episode number, as text.
            if (showSubTitle) {
                subTitle = episode.getSubTitle();
                if (StringUtils.isBlank(subTitle)) {
                    subTitle = String.format(context.getResources().getString(R.string.movie_variety_text), episode.getEpisode());
                }
            } else {
                subTitle = episode.getEpisode() + "";
            }

            episodePlayData.setSubTitle(subTitle);

            // Only a positive recent episode that survived the filters above becomes current;
            // otherwise getPlayMediaWhenCreate picks the list head.
            if (recentEpisode > 0 && recentEpisode == episode.getEpisode()) {
                setCurrentEpisode(episodePlayData);
            }

            // Links each kept episode to the one kept before it, in album order.
            if (tempEpisodePlayData == null) {
                tempEpisodePlayData = episodePlayData;
            } else {
                tempEpisodePlayData.setNext(episodePlayData);
                episodePlayData.setPre(tempEpisodePlayData);
                tempEpisodePlayData = episodePlayData;
            }

            episodePlayData.setOthers(episode);
            episodePlayDataList.add(episodePlayData);
        }

        // An empty result clears moviePlayData, so every getPlayMedia method then returns null.
        if (!episodePlayDataList.isEmpty()) {
            moviePlayData.setEpisodePlayDataList(episodePlayDataList);
            moviePlayData.setOthers(movieDto);
            moviePlayData.setAscending(isAscending);
            if (episodePlayDataList.size() > 1) {
                sort();
            }
        } else {
            moviePlayData = null;
        }
    }

    @Override
    public void deleteP2PFile() {
        if (moviePlayData == null || moviePlayData.getEpisodePlayDataList() == null) {
            return;
        }

        List<EpisodePlayData> episodePlayDataList = moviePlayData.getEpisodePlayDataList();
        LinkedHashMap<String, OilEntry> oilEntries = OilManager.getInstance(context).loadOilEntries(context);
        for (EpisodePlayData episodePlayData : episodePlayDataList) {
            boolean isDownloading = false;
            String oilKey = moviePlayData.getId() + "-" + episodePlayData.getEpisode();
            if (oilEntries != null) {
                OilEntry oilEntry = oilEntries.get(oilKey);
                if (oilEntry != null) {
                    isDownloading = true;
                }
            }
            boolean isDownloaded = episodePlayData.isDownload();
            if (!isDownloading && !isDownloaded) {
                // only p2p playback leaves cache files behind
                if(episodePlayData.getPlayDataType() == 2) {
                    for (Map.Entry<Integer, VideoPlayData> entry: episodePlayData.getVideoPlayDataHashMap().entrySet()) {
                        if(entry.getValue().getPath() != null){
                            DebugLog.debug("MovieModule","delete p2p cache file:" + oilKey + ", qstp: " + entry.getValue().getPath());
                            OilManager.getInstance(context).removeOilEntry(entry.getValue().getPath());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void tryPlaySendLog(VVReportData vvReportData) {
        VVLogData vvLogData = new VVLogData(context, vvReportData, 0L, 0L, "1", sourcePage);
        LogBiz.getInstance(context).sendVVLog(vvLogData);
        if(vvReportData.getGas().equals("1")){
            LogBiz.getInstance(context).startOnlineVVLog(vvReportData.getMid(), vvReportData.getWid(), "movie");
        }
    }

    @Override
    public void firstFrameSendLog(VVReportData vvReportData, int ptime, int mtime) {
        // Integer division truncates, so 2500 becomes 2. This log is of kind "3", and when gas is
        // "1" the online first-frame event is also reported.
        int playSeconds = ptime / 1000;
        int movieSeconds = mtime / 1000;
        VVLogData vvLogData = new VVLogData(context, vvReportData, movieSeconds, playSeconds, "3", sourcePage);
        LogBiz.getInstance(context).sendVVLog(vvLogData);
        if(vvReportData.getGas().equals("1")){
            LogBiz.getInstance(context).firstFrameOnlineVV();
        }
    }

    @Override
    public void completePlaySendLog(VVReportData vvReportData, int ptime, int mtime) {
        // Same conversion as the first-frame log, but of kind "2"; when gas is "1" online VV
        // tracking is stopped.
        int playSeconds = ptime / 1000;
        int movieSeconds = mtime / 1000;
        VVLogData vvLogData = new VVLogData(context, vvReportData, movieSeconds, playSeconds, "2", sourcePage);
        LogBiz.getInstance(context).sendVVLog(vvLogData);
        if(vvReportData.getGas().equals("1")){
            LogBiz.getInstance(context).stopOnlinePlayVV();
        }
    }

}
