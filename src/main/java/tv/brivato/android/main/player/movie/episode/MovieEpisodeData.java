/*
 * Wraps a MovieEpisodeDto with display fields and playback state for an episode list. The full
 * constructor copies the publish time and video list from the DTO. It marks the episode completed
 * when the summed video time equals the given history. isNew, isPlayed and clickable are derived
 * from ptime, playHistory and downloaded. prev and next only hold links set by callers.
 */
package tv.brivato.android.main.player.movie.episode;

import java.util.Date;
import java.util.List;

import tv.brivato.android.main.player.Data;
import tv.brivato.android.model.movie.MovieEpisodeDto;
import tv.brivato.android.model.video.VideoDto;

public class MovieEpisodeData implements Data {

    /**
	 * 剧集
	 */
	private MovieEpisodeDto movieEpisode;
    /**
     * 标题
     */
    private String title;
    
    /**
     * 副标题 如 第1集
     */
    private String subTitle;
    
    /**
	 * 是否下载
	 */
	private boolean downloaded;

    /**
     * 发布时间
     */
    private long ptime;

    /**
     * 播放历史
     */
    private int playHistory;

    /**
     * 是否正在播放
     */
    private boolean playing;

    /**
     * 是否播放完成
     */
    private boolean playCompleted;

    /**
     * 该集对应的视频列表
     */
    private List<VideoDto> videos;

    private MovieEpisodeData prev;

    private MovieEpisodeData next;

    public MovieEpisodeData() {
    }

    /**
     * movieEpisode must not be null, and neither may its video list, because getEpisodeTime
     * iterates it. For example, videos of 600 and 900 sum to 1500: a playHistory of 1500 sets
     * playCompleted, while 1499 or 1501 leaves it false.
     */
    public MovieEpisodeData(MovieEpisodeDto movieEpisode, String title, String subTitle, boolean downloaded, int playHistory, boolean playing) {
    	this.movieEpisode = movieEpisode;
    	this.title = title;
    	this.downloaded = downloaded;
    	this.subTitle = subTitle;
    	this.ptime = movieEpisode.getpTime();
    	// Must come before getEpisodeTime, which reads this.videos.
    	this.videos = movieEpisode.getVideos();
    	int episodeTime = getEpisodeTime();
    	this.playHistory = playHistory;
    	this.playing = playing;
    	if(episodeTime == playHistory){
    		this.playCompleted = true;
    	}
    }

    /**
     * Sum of getVideoTime over the videos; an empty list gives 0.
     */
    public int getEpisodeTime() {
        int episodeTime = 0;
        for(VideoDto videoDto : videos){
            episodeTime = episodeTime + videoDto.getVideoTime();
        }
        return episodeTime;
    }

	public MovieEpisodeDto getMovieEpisode() {
		return movieEpisode;
	}

	public void setMovieEpisode(MovieEpisodeDto movieEpisodeDto) {
		this.movieEpisode = movieEpisodeDto;
	}

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	@Override
	public String getSubTitle() {
		return subTitle;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

     public long getPtime() {
        return ptime;
    }

    public void setPtime(long ptime) {
        this.ptime = ptime;
    }

    @Override
    public int getPlayHistory() {
        return playHistory;
    }

    public void setPlayHistory(int playHistory) {
        this.playHistory = playHistory;
    }

    // 发布三天内算新
    @Override
    public boolean isNew() {
        java.util.Date date = new java.util.Date();
        // Compares in seconds: current milliseconds divided by 1000, minus ptime. A ptime 200000
        // seconds before now gives 200000 ≤ 259200, so the episode is new. A ptime in the future
        // also counts as new.
        return (date.getTime()/1000 - ptime) <= 259200L;
    }

    @Override
    public boolean isDownload() {
		return downloaded;
	}

    @Override
    public boolean isPlayed() {
        // Any positive history counts as played, even when playCompleted is false.
        return playHistory > 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean clickable() {
        // Only downloaded episodes are clickable.
        return downloaded;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
   
    public List<VideoDto> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoDto> videos) {
        this.videos = videos;
    }

    public MovieEpisodeData getPrev() {
        return prev;
    }

    public void setPrev(MovieEpisodeData prev) {
        this.prev = prev;
    }

    public MovieEpisodeData getNext() {
        return next;
    }

    public void setNext(MovieEpisodeData next) {
        this.next = next;
    }

    public boolean isPlayCompleted() {
        return playCompleted;
    }

    public void setPlayCompleted(boolean playCompleted) {
        this.playCompleted = playCompleted;
    }

}
