/*
 * Builds the episode list for a movie resource and drives playback through it. parseDataOnline and
 * parseData fill dataList, link each entry to its neighbours through setPrev/setNext, and pick the
 * starting episode in current. Both merge the server's episode videos with locally recorded
 * downloads and the saved watch history. play, next and playVideo then walk that chain, optionally
 * after an ad task, and hand the episode's videos to post. The two parse methods differ in what
 * they keep: parseDataOnline keeps every episode of the chosen album, while parseData keeps only
 * episodes whose local copies check out. One of them must run before size, getItem, sort or the
 * history event, because dataList stays null until then.
 */
package tv.brivato.android.main.player.movie.episode;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.player.Data;
import tv.brivato.android.main.player.PlayModule;
import tv.brivato.android.main.player.VideoChangeListener;
import tv.brivato.android.main.player.movie.IAdEndListener;
import tv.brivato.android.main.player.movie.PlayADTask;
import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.MovieEpisodeDto;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.event.data.UpdateHistory;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.network.NetworkUtil;

import tv.brivato.android.modules.log.DebugLog;
public class MovieModule extends PlayModule {

    /**
     * Episode entries in display order, replaced on every parse. The prev/next links are fixed in
     * album order when the entries are built, so re-sorting this list never changes which episode
     * plays next.
     */
    private List<MovieEpisodeData> dataList;

    /**
     * Sort direction shared by every comparator here and by getNextEffectiveData's choice of a
     * starting entry when nothing is current.
     */
    private boolean ascending = true;
    private boolean sortEnable;
    /**
     * When set, playVideo defers posting the videos until this task reports that its ad has ended.
     */
    private PlayADTask mPlayAdTask;

    public MovieModule(Context context, Resource resource) {
        super(context, resource);
    }

    @Override
    public String logTag() {
        return "MovieModule";
    }

    /**
     * Copies the new resume position onto every entry whose episode number matches the event and
     * notifies all listeners once per match. dataList must already be parsed, or the loop throws
     * on null.
     */
    public void onEventMainThread(final UpdateHistory event) {
        DebugLog.debug(logTag(), "onEventMainThread UpdateHistory");
        for (final MovieEpisodeData data : dataList) {
            if (data.getMovieEpisode().getEpisode() == event.getEpisode()) {
                data.setPlayHistory(event.getHistory());
                for (final VideoChangeListener listener : listeners) {
                    listener.changed();
                }
            }
        }
    }

    public List<MovieEpisodeData> getEpisodeData() {
        return this.dataList;
    }

    public int size() {
        return this.dataList.size();
    }

    /**
     * Returns null for a position at or past the end rather than throwing, but a negative position
     * still throws from ArrayList.get.
     */
    public MovieEpisodeData getItem(final int position) {
        return position < this.dataList.size() ? this.dataList.get(position) : null;
    }

    @Override
    public void play() {
        DebugLog.debug(logTag(), "play");
        // With no current episode, next() falls back to getNextEffectiveData, which then picks the
        // first episode of the list.
        final MovieEpisodeData current = this.getCurrent();
        if (null != current) {
            this.playVideo(current);
        } else {
            this.next();
        }
    }

    @Override
    protected void next() {
        DebugLog.debug(logTag(), "next");
        // When nothing follows, the current entry is flagged as playing again before complete()
        // runs, so the list still highlights the last episode.
        final MovieEpisodeData data = this.getNextEffectiveData();
        if (null != data) {
            this.playVideo(data);
        } else {
            if (null != current) {
                current.setPlaying(true);
            }
            this.complete();
        }
    }

    @Override
    public void playVideo(Data data) {
        final MovieEpisodeData episodeData = (MovieEpisodeData) data;
        DebugLog.debug(logTag(), "playVideo,episode=" + episodeData.getMovieEpisode().getEpisode() + ",video size=" + episodeData.getVideos().size());
        // Clears the playing flag on the previous episode first, so at most one entry is marked as
        // playing.
        if (current != null) {
            current.setPlaying(false);
        }
        current = episodeData;
        episodeData.setPlaying(true);
        // An episode that was watched to the end is restarted from position 0 rather than resumed
        // at its stored history.
        if (episodeData.isPlayCompleted()) {
            episodeData.setPlayCompleted(false);
            episodeData.setPlayHistory(0);
        }
        // The listener is replaced on every call, so only the most recently requested episode gets
        // posted when the ad ends.
        if (mPlayAdTask != null) {
            mPlayAdTask.setAdEndListenr(new IAdEndListener() {

                @Override
                public void onAdEnd() {
                    post(episodeData.getVideos(), episodeData.getPlayHistory(), episodeData.getSubTitle());
                }
            });
            mPlayAdTask.executeTask(false);
        } else {
            post(episodeData.getVideos(), episodeData.getPlayHistory(), episodeData.getSubTitle());
        }
    }

    public MovieEpisodeData getNextEffectiveData() {
        MovieEpisodeData data;
        DebugLog.debug(logTag(), "getNextEffectiveData");
        // Follows next links from the current entry. An entry without a download is skipped only
        // while hasNetwork stays true, which is the case when there is no network or 2G/3G is
        // enabled. Otherwise the very next entry is returned whether or not it is downloaded. A
        // null next ends the walk and returns null.
        if (current != null) {
            boolean hasNetwork;
            data = current;
            do {
                data = data.getNext();
                hasNetwork = true;
                if (data == null) break;
                if (NetworkUtil.hasNetwork(context) && !NetworkUtil.is2G3GEnabled(context))
                    hasNetwork = false;
                if (data.isDownloaded()) break;
            } while (hasNetwork);
        } else {
            data = null;
            // Both branches yield the lowest episode number. Ascending [1,2,3] gives index 0,
            // which is episode 1. Descending [3,2,1] gives index 2, which is also episode 1.
            if (dataList.size() > 0) {
                if (ascending) {
                    data = dataList.get(0);
                } else {
                    data = dataList.get(dataList.size() - 1);
                }
            }
        }
        return data;
    }

    public void parseDataOnline(final int playEpisode, boolean isFromCyvetoBox) {
        // Set before any parsing, so it stays true even when the method returns early with an
        // empty list.
        this.hasEffectiveResource = true;
        final MovieDto movieDto = (MovieDto) resource;
        String resourceId = movieDto.getId();
        DebugLog.debug(logTag(), "parseData,resourceId=" + resourceId + ",playEpisode=" + playEpisode);
        this.dataList = new ArrayList<MovieEpisodeData>();
        int recentEpisode = 0;

        HistoryBiz historyBiz = new HistoryBiz(context);
        // A caller-supplied episode wins. The stored most-recent episode is looked up only when
        // playEpisode is 0 or negative.
        if (playEpisode <= 0) {
            recentEpisode = historyBiz.getRecentEpisode(resourceId);
        }
        DebugLog.debug(logTag(), "parseData2,resourceId=" + resourceId + ",playEpisode=" + playEpisode + ",recentEpisode=" + recentEpisode);

        VideoBiz videoBiz = new VideoBiz(context);
        List<Video> videos = videoBiz.listByResourceId(resourceId);
        Map<Integer, List<Video>> videoMap = null;
        // Groups the locally recorded videos by album id and then by episode number, for example
        // aid to {3 to [video, video]}.
        if (videos != null && !videos.isEmpty()) {
            Map<String, Map<Integer, List<Video>>> albumMap = new HashMap<String, Map<Integer, List<Video>>>();
            Map<Integer, List<Video>> episodeMap;
            List<Video> ls;
            for (final Video video : videos) {
                episodeMap = albumMap.get(video.getAid());
                if (null == episodeMap) {
                    episodeMap = new HashMap<Integer, List<Video>>();
                    albumMap.put(video.getAid(), episodeMap);
                }
                ls = episodeMap.get(video.getEpisode());
                if (ls == null) {
                    ls = new ArrayList<Video>();
                    episodeMap.put(video.getEpisode(), ls);
                }
                ls.add(video);
            }
            String aid = null;
            Iterator<String> it = albumMap.keySet().iterator();
            // Only one album's downloads are used: the first key the HashMap iterator yields, with
            // no set order when several albums exist.
            if (it.hasNext()) {
                aid = it.next();
            }
            videoMap = albumMap.get(aid);
        }

        Map<Integer, Integer> historyMap = historyBiz.getEpisodeHistoryMap(resourceId);
        boolean showSubTitle;
        if (movieDto.getTypeId() == MovieType.VARIETY.getCode()) {
            showSubTitle = true;
        } else {
            showSubTitle = false;
        }

        MovieBiz movieBiz = new MovieBiz(context);

        MovieEpisodeData data = null;
        MovieAlbumDto movieAlbum = null;
        List<MovieAlbumDto> movieAlbumDtoList = movieDto.getMovieAlbumDtos();
        if (movieAlbumDtoList == null) {
            return;
        } else {
            // Picks the last album whose hdType is "480P", since the loop does not break. If none
            // matches, movieAlbum stays null and the method returns with an empty list.
            if (isFromCyvetoBox) {
                for (MovieAlbumDto movieAlbumDto : movieAlbumDtoList) {
                    if (movieAlbumDto.getHdType().equals("480P")) movieAlbum = movieAlbumDto;
                }
            } else {
                movieAlbum = movieAlbumDtoList.get(0);
            }
        }

        if (movieAlbum == null || movieAlbum.getEpisodes() == null || movieAlbum.getEpisodes().isEmpty()) {
            return;
        }
        final List<MovieEpisodeDto> episodes = movieAlbum.getEpisodes();
        List<VideoDto> videoDtoList;
        List<Video> ls;
        boolean flag;
        for (final MovieEpisodeDto episode : episodes) {
            videoDtoList = episode.getVideos();
            // Stamps each server video with the resource, title, episode and album, and marks it
            // as not downloaded. Local data below may overwrite these values.
            for (VideoDto videoDto : videoDtoList) {
                videoDto.setId(resourceId);
                videoDto.setResourceId(resourceId);
                videoDto.setResourceId(movieDto.getId());
                videoDto.setTitle(movieDto.getTitle());
                videoDto.setEpisode(episode.getEpisode());
                videoDto.setIsDownload(0);
                videoDto.setAid(movieAlbum.getAid());
                videoDto.setExternalFile(false);
                videoDto.setStormBox(videoDto.getQstp());
            }
            if (videoMap != null) {
                ls = videoMap.get(episode.getEpisode());
                // Matches local videos to server videos by vid. Local videos with no server
                // counterpart are ignored.
                if (ls != null && !ls.isEmpty()) {
                    Map<String, VideoDto> videoDtoMap = new HashMap<String, VideoDto>();
                    for (VideoDto videoDto : videoDtoList) {
                        videoDtoMap.put(videoDto.getVid(), videoDto);
                    }

                    for (Video video : ls) {

                        VideoDto videoDto = videoDtoMap.get(video.getVid());
                        if (videoDto == null) {
                            continue;
                        }

                        // A recorded local file that still exists supplies its path and counts as
                        // valid. A missing file resets the local record's download flag, and keeps
                        // the looked-up path if lookup returned a file object, but does not copy
                        // the local fields.
                        if (StringUtils.isNotBlank(video.getLocalFile())) {
                            JFile jFile = movieBiz.lookupVideoFile(movieDto.getId(), video.getLocalFile(), movieDto.getTitle(), video.getEpisode(), video.getIdx());
                            if (jFile != null && jFile.exists()) {
                                flag = true;
                                videoDto.setVideoPath(jFile.getFile().getAbsolutePath());
                            } else {
                                flag = false;
                                video.setIsDownload(0);
                                if (jFile != null) {
                                    videoDto.setVideoPath(jFile.getFile().getAbsolutePath());
                                }
                            }
                        } else {
                            // Without a local file name, validity comes from
                            // movieBiz.p2pVideoDownload for the content id and size in read mode.
                            flag = movieBiz.p2pVideoDownload(video.getCid(), video.getSize(), StorageManager.VolumeOpt.READ);
                        }

                        // Only valid local videos overwrite the server video's ids, download state
                        // and storage fields.
                        if (flag) {
                            videoDto.setId(video.getResourceId());
                            videoDto.setCid(video.getCid());
                            videoDto.setIsDownload(video.getIsDownload());
                            videoDto.setIsNewOil(video.getIsNewOil());
                            videoDto.setExternalFile(false);
                            videoDto.setEpisode(video.getEpisode());
                            videoDto.setIdx(video.getIdx());
                            videoDto.setOid(video.getOid());
                            videoDto.setAid(video.getAid());
                            videoDto.setResourceId(video.getResourceId());
                            videoDto.setLocalFile(video.getLocalFile());
                            videoDto.setStormBox(video.getStormBox());
                        }
                    }
                }
            }
            int playHistory = 0;
            if (historyMap != null && historyMap.containsKey(episode.getEpisode())) {
                playHistory = historyMap.get(episode.getEpisode());
            }
            // Reset so every entry built here is created with true, whatever the download checks
            // returned.
            flag = true;
            String title;
            String subTitle;
            // Variety shows use the episode's subtitle, or a formatted string resource built from
            // the episode number when the subtitle is blank. Other types use the episode number
            // itself, for example "7".
            if (showSubTitle) {
                title = episode.getSubTitle();
                subTitle = title;
                if (StringUtils.isBlank(title)) {
                    title = String.format(context.getResources()
                            .getString(R.string.movie_variety_text), episode
                            .getEpisode());
                    subTitle = title;
                }
            } else {
                title = episode.getEpisode() + "";
                subTitle = title;
            }
            MovieEpisodeData movieEpisodeData = new MovieEpisodeData(episode, title, subTitle, flag, playHistory, false);
            this.dataList.add(movieEpisodeData);

            // Links entries in the album's episode order, before any sort, so prev/next always
            // follow album order.
            if (data == null) {
                data = movieEpisodeData;
            } else {
                data.setNext(movieEpisodeData);
                movieEpisodeData.setPrev(data);
                data = movieEpisodeData;
            }
            // For example, playEpisode 0 with a recent episode of 3 makes episode 3 current.
            // playEpisode 5 makes episode 5 current, and recentEpisode stays 0.
            if (playEpisode > 0 && playEpisode == episode.getEpisode()) {
                current = movieEpisodeData;
                continue;
            }

            if (recentEpisode > 0 && recentEpisode == episode.getEpisode()) {
                current = movieEpisodeData;
                continue;
            }
        }
        final Comparator<MovieEpisodeData> comparator = new Comparator<MovieEpisodeData>() {

            @Override
            public int compare(final MovieEpisodeData lhs, final MovieEpisodeData rhs) {
                return ascending ? lhs.getMovieEpisode().getEpisode() - rhs.getMovieEpisode().getEpisode()
                        : rhs.getMovieEpisode().getEpisode()
                        - lhs.getMovieEpisode().getEpisode();
            }
        };
        // Sorts the list by episode number in the current direction. The prev/next links keep
        // their album order.
        Collections.sort(this.dataList, comparator);
    }

    public void parseData(final int playEpisode) {
        final MovieDto movieDto = (MovieDto) this.resource;
        String resourceId = movieDto.getId();
        DebugLog.debug(logTag(), "parseData,resourceId=" + resourceId + ",playEpisode=" + playEpisode);
        // Unlike parseDataOnline, the list stays empty when there are no local download records at
        // all.
        dataList = new ArrayList<MovieEpisodeData>();
        //获取用户最近一次的播放记录
        int recentEpisode = 0;
        HistoryBiz historyBiz = new HistoryBiz(context);
        if (playEpisode <= 0) {
            recentEpisode = historyBiz.getRecentEpisode(resourceId);
        }
        DebugLog.debug(logTag(), "parseData2,resourceId=" + resourceId + ",playEpisode=" + playEpisode + ",recentEpisode=" + recentEpisode);
        //获取下载信息
        String aid = null;
        VideoBiz videoBiz = new VideoBiz(context);
        List<Video> videos = videoBiz.listByResourceId(resourceId);
        if (videos != null && !videos.isEmpty()) {
            Map<String, Map<Integer, List<Video>>> albumMap = new HashMap<String, Map<Integer, List<Video>>>();
            Map<Integer, List<Video>> episodeMap;
            List<Video> ls;
            for (Video video : videos) {
                episodeMap = albumMap.get(video.getAid());
                if (null == episodeMap) {
                    episodeMap = new HashMap<Integer, List<Video>>();
                    albumMap.put(video.getAid(), episodeMap);
                }
                ls = episodeMap.get(video.getEpisode());
                if (ls == null) {
                    ls = new ArrayList<Video>();
                    episodeMap.put(video.getEpisode(), ls);
                }
                ls.add(video);
            }
            Iterator<String> it = albumMap.keySet().iterator();
            if (it.hasNext()) {
                aid = it.next();
            }
            // As in parseDataOnline, only the album of the first HashMap key is used. Here it is
            // also matched by aid against the resource's albums below.
            Map<Integer, List<Video>> videoMap = albumMap.get(aid);
            if (videoMap == null || videoMap.size() < 0) {
                DebugLog.error(logTag(), "parseData,null == videoMap,id=" + movieDto.getId() + ",aid=" + aid);
                return;
            }
            Map<Integer, Integer> historyMap = historyBiz.getEpisodeHistoryMap(resourceId);
            boolean showSubTitle;
            if (movieDto.getTypeId() == MovieType.VARIETY.getCode()) {
                showSubTitle = true;
            } else {
                showSubTitle = false;
            }
            boolean flag;
            MovieEpisodeData data = null;
            MovieBiz movieBiz = new MovieBiz(context);

            List<MovieEpisodeDto> invalidEpisodes = new ArrayList<MovieEpisodeDto>();

            MovieAlbumDto movieAlbum = null;
            // The album must share the chosen aid, so the server's episode list is read from the
            // same album the downloads came from.
            for (MovieAlbumDto ab : movieDto.getMovieAlbumDtos()) {
                if (ab.getAid().equals(aid)) {
                    movieAlbum = ab;
                    break;
                }
            }
            if (movieAlbum == null || movieAlbum.getEpisodes() == null || movieAlbum.getEpisodes().isEmpty()) {
                return;
            }
            List<MovieEpisodeDto> episodes = movieAlbum.getEpisodes();

            for (MovieEpisodeDto episode : episodes) {
                List<VideoDto> videoDtoList = episode.getVideos();
                // An episode with no local videos gets no entry at all, so this list contains only
                // downloaded episodes.
                ls = videoMap.get(episode.getEpisode());
                int playHistory = 0;
                if (historyMap != null && historyMap.containsKey(episode.getEpisode())) {
                    playHistory = historyMap.get(episode.getEpisode());
                }
                // Each local video is checked in turn, and the first one that fails stops the loop
                // with index moved from -1 to 0. Videos checked before the failure have already
                // had their local fields copied.
                if (ls != null && !ls.isEmpty()) {
                    Map<String, VideoDto> videoDtoMap = new HashMap<String, VideoDto>();
                    for (VideoDto videoDto : videoDtoList) {
                        videoDtoMap.put(videoDto.getVid(), videoDto);
                    }

                    int index = -1;
                    for (Video video : ls) {

                        VideoDto videoDto = videoDtoMap.get(video.getVid());
                        if (videoDto == null) {
                            continue;
                        }

                        if (StringUtils.isNotBlank(video.getLocalFile())) {
                            JFile jFile = movieBiz.lookupVideoFile(movieDto.getId(), video.getLocalFile(), movieDto.getTitle(), video.getEpisode(), video.getIdx());
                            if (jFile != null && jFile.exists()) {
                                flag = true;
                                videoDto.setVideoPath(jFile.getFile().getAbsolutePath());
                            } else {
                                flag = false;
                                video.setIsDownload(0);
                                if (jFile != null) {
                                    videoDto.setVideoPath(jFile.getFile().getAbsolutePath());
                                }
                            }
                        } else {
                            flag = movieBiz.p2pVideoDownload(video.getCid(), video.getSize(), StorageManager.VolumeOpt.READ);
                        }

                        if (!flag) {
                            ++index;
                            break;
                        }

                        videoDto.setId(video.getResourceId());
                        videoDto.setCid(video.getCid());
                        videoDto.setIsDownload(video.getIsDownload());
                        videoDto.setIsNewOil(video.getIsNewOil());
                        videoDto.setExternalFile(false);
                        videoDto.setEpisode(video.getEpisode());
                        videoDto.setIdx(video.getIdx());
                        videoDto.setResourceId(video.getResourceId());
                        videoDto.setLocalFile(video.getLocalFile());
                        videoDto.setOid(video.getOid());
                        videoDto.setAid(video.getAid());
                        videoDto.setStormBox(video.getStormBox());
                    }
                    //无效视频
                    if(index != -1) {
                        invalidEpisodes.add(episode);
                        continue;
                    }

                    String title;
                    String subTitle = null;
                    flag = true;
                    // Set only once at least one episode passes every check.
                    hasEffectiveResource = true;
                    if (showSubTitle) {
                        title = episode.getSubTitle();
                        if (StringUtils.isBlank(title)) {
                            title = String.format(context.getResources()
                                    .getString(R.string.movie_variety_text), episode
                                    .getEpisode());
                            subTitle = title;
                        }
                    } else {
                        title = episode.getEpisode() + "";
                        subTitle = title;
                    }
                    MovieEpisodeData movieEpisodeData = new MovieEpisodeData(episode, title, subTitle, flag, playHistory, false);
                    dataList.add(movieEpisodeData);

                    if (data == null) {
                        data = movieEpisodeData;
                    } else {
                        data.setNext(movieEpisodeData);
                        movieEpisodeData.setPrev(data);
                        data = movieEpisodeData;
                    }
                    // The requested episode always becomes current. The recent episode becomes
                    // current when flag is true or the Wi-Fi condition holds.
                    if (playEpisode > 0 && playEpisode == episode.getEpisode()) {
                        current = movieEpisodeData;
                        continue;
                    } else {
                        //判断创建的剧集数据是否可以播放

                        boolean haswifiNet = NetworkUtil.isWifiEnabled(context) && !NetworkUtil.isJYBEnabled(context) && !NetworkUtil.isHotSpotEnabled(context);
                        if (flag || haswifiNet) { //wifi环境下都能播放
                            //最近一次播放的剧集
                            if (recentEpisode > 0 && recentEpisode == episode.getEpisode()) {
                                current = movieEpisodeData;
                                continue;
                            }
                        }
                    }
                }
            }

            //去除无效剧集数据
            if(!invalidEpisodes.isEmpty()) {
                episodes.removeAll(invalidEpisodes);
            }

            final Comparator<MovieEpisodeData> comparator = new Comparator<MovieEpisodeData>() {

                @Override
                public int compare(final MovieEpisodeData lhs, final MovieEpisodeData rhs) {
                    return ascending ? lhs.getMovieEpisode().getEpisode() - rhs.getMovieEpisode().getEpisode()
                            : rhs.getMovieEpisode().getEpisode()
                            - lhs.getMovieEpisode().getEpisode();
                }
            };
            Collections.sort(this.dataList, comparator);
        }
    }

    public List<MovieEpisodeData> getDataList() {
        return dataList;
    }

    public void setDataList(List<MovieEpisodeData> dataList) {
        this.dataList = dataList;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public MovieEpisodeData getCurrent() {
        return current;
    }

    public void setCurrent(MovieEpisodeData current) {
        this.current = current;
    }

    public boolean isSortEnable() {
        return sortEnable;
    }

    public void setSortEnable(boolean sortEnable) {
        this.sortEnable = sortEnable;
    }

    /**
     * Flips the direction and re-sorts in place. Callers must refresh views themselves, and
     * next/prev playback order is unchanged.
     */
    public void sort() {
        DebugLog.debug(logTag(), "sort");
        ascending = !ascending;
        final Comparator<MovieEpisodeData> comparator = new Comparator<MovieEpisodeData>() {

            @Override
            public int compare(final MovieEpisodeData lhs, final MovieEpisodeData rhs) {
                return ascending ? lhs.getMovieEpisode().getEpisode() - rhs.getMovieEpisode().getEpisode()
                        : rhs.getMovieEpisode().getEpisode()
                        - lhs.getMovieEpisode().getEpisode();
            }
        };
        Collections.sort(this.dataList, comparator);
    }

    public void setPlayAdTask(PlayADTask playAdTask) {
        this.mPlayAdTask = playAdTask;
    }

    @Override
    public void deleteP2PFile() {
        try {
            // The loaded entries are keyed by resource id, a dash and the episode number, for
            // example "abc-3". That key is built below from the first video of each episode.
            LinkedHashMap<String, OilEntry> oilEntries = OilManager.getInstance(context).loadOilEntries(context);
            if (dataList != null) {
                for (MovieEpisodeData movieEpisodeData : this.dataList) {
                    boolean isDownloading = false;
                    boolean isDownloaded = true;
                    final String oilKey = movieEpisodeData.getMovieEpisode().getVideos()
                            .get(0).getResourceId() + "-"
                            + movieEpisodeData.getMovieEpisode().getEpisode();
                    // An existing entry under the episode's key marks it as downloading, and a
                    // downloading episode keeps its files.
                    if (oilEntries != null && oilEntries.get(oilKey) != null) {
                        isDownloading = true;
                    }
                    for (final VideoDto videoDto : movieEpisodeData.getMovieEpisode().getVideos()) {
                        // The episode counts as downloaded only if every video has a non-zero
                        // download flag. An episode whose videos are all fully downloaded is left
                        // alone.
                        if (videoDto.getIsDownload() == 0) {
                            isDownloaded = false;
                            break;
                        }
                    }

                    //正在下载的不删除垃圾文件,已下载的不清理文件
                    if (isDownloading || isDownloaded) continue;
                    // For episodes that are neither downloading nor downloaded, each video's
                    // StormBox value is passed to removeOilEntry to drop its cached P2P data.
                    for (final VideoDto videoDto : movieEpisodeData.getMovieEpisode().getVideos()) {
                        if (videoDto.getStormBox() != null) {
                            DebugLog.debug("MovieModule", "delete p2p cache file:" + oilKey + ", qstp: " + videoDto.getStormBox());
                            OilManager.getInstance(context).removeOilEntry(videoDto.getStormBox());
                        }
                    }
                }
            }

        } catch (Exception e) {
            DebugLog.error("MovieModule", "delete p2p cache file error:" + e.toString());
        }
    }


}
