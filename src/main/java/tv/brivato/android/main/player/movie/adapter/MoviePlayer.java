/*
 * Builds a playable episode list for one movie from its DTO, local video records and watch
 * history, then answers a player's navigation calls with numeric status codes. Each episode holds
 * segments keyed from 1 whose quality values are their lengths. The navigation methods map a
 * position across the whole episode to a segment, a base and an offset, and leave the result in a
 * pending source that getSource hands out once. The current episode, its segment index and its
 * saved position are shared state across these calls. parseMovie must run first, and the methods
 * that read the current episode need one selected. seekTo writes positions to history, the report
 * methods upload view logs, and release removes oil entries for uncached p2p episodes.
 */
package tv.brivato.android.main.player.movie.adapter;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.history.HistoryRecorder;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.player.PlayParams;
import tv.brivato.android.main.player.PlayResponse;
import tv.brivato.android.main.player.PlaySource;
import tv.brivato.android.main.player.PlayerCallback;
import tv.brivato.android.main.player.PlayResult;
import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.MovieEpisodeDto;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.report.ReportParams;
import tv.brivato.android.modules.report.logData.VideoViewLogData;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;

public class MoviePlayer implements PlayerCallback {
	private Context context;
	private String page;
	/**
	 * Source queued by the navigation methods; getSource returns it and clears it, so each queued
	 * source is handed out at most once.
	 */
	private PlaySource pendingSource;
	/**
	 * Package-private so EpisodeComparator can read the order flag. Null until parseMovie runs,
	 * and set to null again when parseMovie keeps no episode.
	 */
	MovieInfo movieInfo;
	/**
	 * Parallel lists filled by setPlayResponses: entry k holds the start and end, in seconds, of
	 * the k-th result, shifted by the durations of earlier responses.
	 */
	private ArrayList<Integer> startSeconds, endSeconds;
	private PlayResponse playResponse;

	public MoviePlayer(Context context, String page) {
		this.context = context;
		this.page = page;
		pendingSource = null;
	}

	/**
	 * Finds the segment holding the episode's saved position and queues it. Segments are keyed
	 * 1..n by index, and their quality values, which hold the video times, are summed. Returns 19 when
	 * queued, and 16 on a gap or an overrun.
	 */
	private int playEpisode(Episode episode) {
		// The title is read first, so for types other than movie the movie info must already have
		// a current episode, because getPlayTitle reads its title.
		String title = getPlayTitle();
		// An episode's duration field holds its saved watch position, written by seekTo and from
		// history in parseMovie; getProgress holds the summed segment lengths.
		int position = episode.getDuration();
		// A saved position at or past the end restarts the episode: with a total of 7 and a saved
		// position of 7, playback starts at 0.
		if (position >= episode.getProgress()) {
			position = 0;
		}
		HashMap<Integer, PlayParams> sources = episode.getSources();
		int sum = 0;
		for (int i = 1; i <= sources.size(); i++) {
			PlayParams p = sources.get(i);
			if (p == null) {
				return 16;
			}
			sum += p.getQuality();
			// The first running sum that passes the position picks the segment. For lengths 3,4
			// and position 5, segment 2 is chosen with base 3 and offset 2.
			if (sum > position) {
				// The 1-based segment index is stored so that getPosition and getPositionAt know
				// which segment is playing.
				episode.setIndex(i);
				int lastSum = sum - p.getQuality();
				this.pendingSource = new PlaySource(context, p, lastSum,
						position - lastSum, episode.getProgress(),
						episode.getRank(), title, new ReportParams(movieInfo));
				return 19;
			}
		}
		// Reached when the summed lengths never exceed the position, for instance when an episode
		// has no sources.
		return 16;
	}

	/**
	 * Keeps at most one episode flagged as selected. The old current episode loses the flag before
	 * the new one gains it; the new one may be null, which leaves nothing current.
	 */
	private void selectEpisode(Episode episode) {
		if (this.movieInfo.getCurrent() != null) {
			this.movieInfo.getCurrent().setSelected(false);
		}
		this.movieInfo.setCurrent(episode);
		if (this.movieInfo.getCurrent() != null) {
			this.movieInfo.getCurrent().setSelected(true);
		}
	}

	/**
	 * Follows the episode links built in parseMovie: next when the favorite flag is set, previous
	 * otherwise. With no neighbor the selection is cleared and 20 is returned. Otherwise the
	 * neighbor is played from its own saved position and playEpisode's code is returned.
	 */
	private int moveToNeighbor() {
		Episode episode = null;
		if (movieInfo.isFavorite()) {
			episode = this.movieInfo.getCurrent().getNext();
		} else {
			episode = this.movieInfo.getCurrent().getPrevious();
		}
		if (episode == null) {
			selectEpisode(null);
			return 20;
		} else {
			selectEpisode(episode);
			return playEpisode(episode);
		}
	}

	@Override
	public int getPosition() {
		if (this.movieInfo == null || this.movieInfo.getCurrent() == null) {
			return 16;
		}
		Episode current = this.movieInfo.getCurrent();
		int index = current.getIndex();
		HashMap<Integer, PlayParams> sources = current.getSources();
		PlayParams p = sources.get(index + 1);
		// The next segment is used only if its key is within the segment count and also present in
		// the map.
		if (index < sources.size() && p != null) {
			current.setIndex(index + 1);
			int position = 0;
			// The new segment's base is the sum of the lengths of segments 1..index.
			for (int i = 1; i <= index; i++) {
				PlayParams cur = sources.get(i);
				if (cur == null) {
					return 16;
				}
				position += cur.getQuality();
			}
			// With lengths 3, 4 and 5 and index 2, segment 3 is queued with base 7 and offset 0.
			this.pendingSource = new PlaySource(context, p, position, 0,
					current.getProgress(), current.getRank(), getPlayTitle(),
					new ReportParams(movieInfo));
			return 18;
		} else {
			// The finished episode's saved position is reset first, because seekTo acts on the
			// current episode and moveToNeighbor replaces it. A later return to this episode then
			// starts at 0.
			seekTo(0);
			return moveToNeighbor();
		}
	}

	@Override
	public int getPositionAt(int position) {
		if (this.movieInfo == null || this.movieInfo.getCurrent() == null) {
			return 16;
		}
		Episode current = this.movieInfo.getCurrent();
		if (position > current.getProgress()) {
			return 16;
		} else if (position == current.getProgress()) {
			seekTo(0);
			return moveToNeighbor();
		} else {
			HashMap<Integer, PlayParams> sources = current.getSources();
			int sum = 0;
			for (int i = 1; i <= sources.size(); i++) {
				PlayParams p = sources.get(i);
				if (p == null) {
					return 16;
				}
				sum += p.getQuality();
				// With lengths 3 and 4 and current index 1, position 2 gives segment 1, base 0 and
				// offset 2, returning 17. Position 5 gives segment 2, base 3 and offset 2,
				// returning 18.
				if (sum > position) {
					int lastSum = sum - p.getQuality();
					int lastPosition = position - lastSum;
					if (i == current.getIndex()) {
						this.pendingSource = new PlaySource(context, p,
								lastSum, lastPosition, current.getProgress(),
								current.getRank(), getPlayTitle(),
								new ReportParams(movieInfo));
						return 17;
					} else {
						current.setIndex(i);
						this.pendingSource = new PlaySource(context, p,
								lastSum, lastPosition, current.getProgress(),
								current.getRank(), getPlayTitle(),
								new ReportParams(movieInfo));
						return 18;
					}
				}
			}
			return 16;
		}
	}

	@Override
	public int getAdAt(Episode next, int position) {
		if (movieInfo == null || next == null) {
			return 16;
		} else {
			seekTo(position);
			selectEpisode(next);
			return playEpisode(next);
		}
	}

	/**
	 * Merges the result entries of several responses into one PlayResponse with absolute start and
	 * end seconds. playResponses supplies the durations: entries 0..i-1 are summed to shift the
	 * times of response i, so it must hold at least as many entries as playResponseList minus one.
	 */
	public void setPlayResponses(List<PlayResponse> playResponseList,
			List<PlayResponse> playResponses) {
		// One response object and one result list are shared by all iterations. Results therefore
		// accumulate across responses, and the finished flag comes from the latest response that
		// had results.
		PlayResponse pr = new PlayResponse();
		List<PlayResult> result = new ArrayList<PlayResult>();
		if (playResponseList != null && playResponseList.size() > 0) {
			ArrayList<Integer> playStartSeconds = new ArrayList<Integer>();
			ArrayList<Integer> playEndSeconds = new ArrayList<Integer>();
			long duration = 0;
			for (int i = 0; i < playResponseList.size(); i++) {
				if (i > 0) {
					// Durations are divided by 1000 when applied, so a running total of 90000
					// shifts each time by 90 seconds.
					duration += playResponses.get(i - 1).getDuration();
				}

				if (playResponseList.get(i).getResults() != null) {
					List<PlayResult> resultsTask = playResponseList.get(i)
							.getResults();
					if (resultsTask != null && resultsTask.size() > 0) {
						for (PlayResult entry : resultsTask) {
							// Each time must have at least three colon-separated numeric fields,
							// read as hours, minutes and seconds. Fewer fields throw
							// IndexOutOfBoundsException, and non-digits throw
							// NumberFormatException.
							String starts[] = entry.getStartTime().split(":");
							String ends[] = entry.getEndTime().split(":");
							ArrayList<Integer> start = new ArrayList<Integer>();
							ArrayList<Integer> end = new ArrayList<Integer>();
							for (int j = 0; j < starts.length; j++) {
								start.add(Integer.parseInt(starts[j]));
								end.add(Integer.parseInt(ends[j]));
							}
							// For a start of "0:01:05" and a running duration of 90000, total is
							// 65 + 90 = 155 seconds.
							int total = (start.get(0) * 60 * 60 + start.get(1)
									* 60 + start.get(2))
									+ (int) duration / 1000;
							playStartSeconds.add(total);
							int totals = (end.get(0) * 60 * 60 + end.get(1)
									* 60 + end.get(2))
									+ (int) duration / 1000;
							playEndSeconds.add(totals);
							result.add(entry);
						}
						pr.setFinished(playResponseList.get(i).isFinished());
						pr.setResults(result);
						playResponse = pr;
						startSeconds = playStartSeconds;
						endSeconds = playEndSeconds;
					} else {
						playResponse = null;
						startSeconds = null;
						endSeconds = null;
					}
				} else {
					playResponse = null;
					startSeconds = null;
					endSeconds = null;
				}

			}
		} else {
			playResponse = null;
			startSeconds = null;
			endSeconds = null;
		}
	}

	/**
	 * Rebuilds movieInfo from the DTO. It picks an album and turns each album episode into an
	 * Episode with numbered sources, taken from local records or, when restore is set, from server
	 * data. It then attaches saved positions and titles, links episodes in album order and sorts
	 * them. If no episode is kept, movieInfo becomes null; with no albums, or an album without
	 * episodes, it stays a fresh empty MovieInfo.
	 */
	public void parseMovie(MovieDto data, boolean restore, boolean p2p) {
		DebugLog.debug("MoviePlayModule", "parseData,resourceId=" + data.getId());
		MovieResourceManager movieResourceManager = new MovieResourceManager(
				context);
		HistoryBiz historyBiz = new HistoryBiz(context);
		VideoBiz videoBiz = new VideoBiz(context);
		this.movieInfo = new MovieInfo();
		String resourceId = data.getId();
		List<Video> videoList = videoBiz.listByResourceId(resourceId);
		Map<Integer, List<Video>> videoMap = null;
		if (videoList != null && !videoList.isEmpty()) {
			// Local records are grouped by episode number so each album episode can look up its
			// own records below.
			videoMap = new HashMap<Integer, List<Video>>();
			for (Video video : videoList) {
				List<Video> items = videoMap.get(video.getEpisode());
				if (items == null) {
					items = new ArrayList<Video>();
					videoMap.put(video.getEpisode(), items);
				}
				items.add(video);
			}
		}
		// Only a value above zero selects an episode, further down.
		int historyEpisode = historyBiz.getRecentEpisode(resourceId);
		Map<Integer, Integer> historyMap = historyBiz
				.getEpisodeHistoryMap(resourceId);
		boolean isVariety = data.getTypeId() == MovieType.VARIETY.getCode();
		boolean favorite = false;
		// The favorite flag drives both the sort order and the neighbor direction.
		if (data.getComplete() == 2) {
			favorite = true;
		}
		// Find suitable movieAlbum
		List<MovieAlbumDto> movieAlbumDtos = data.getMovieAlbumDtos();
		MovieAlbumDto movieAlbumDto = null;
		if (movieAlbumDtos != null) {
			// The empty branch leaves the album unset when restoring without p2p, so the first
			// album is used. In every other case the loop keeps the last album whose hdType is
			// "480P", and a null hdType there throws.
			if (!p2p && restore) {
				// the first album is taken below
			} else {
				for (MovieAlbumDto movieAlbum : movieAlbumDtos) {
					if (movieAlbum.getHdType().equals("480P")) {
						movieAlbumDto = movieAlbum;
					}
				}
			}
			if (movieAlbumDto == null && !movieAlbumDtos.isEmpty()) {
				movieAlbumDto = movieAlbumDtos.get(0);
			}
			if (movieAlbumDto != null && movieAlbumDto.getEpisodes() != null
					&& !movieAlbumDto.getEpisodes().isEmpty()) {
				List<MovieEpisodeDto> episodes = movieAlbumDto.getEpisodes();
				List<Episode> allEpisodes = new ArrayList<Episode>();
				Episode pre = null;
				for (MovieEpisodeDto movieEpisodeDto : episodes) {
					// hasLocal stays true only if every local record of the episode resolves. Any
					// failure breaks out, and the partial local sources are then either replaced
					// by server data or the episode is skipped.
					boolean hasLocal = false;
					Episode episode = new Episode();
					episode.setPosition(movieEpisodeDto.getEpisode());
					HashMap<Integer, PlayParams> sources = new HashMap<Integer, PlayParams>();
					if (videoMap != null) {
						List<Video> items = videoMap.get(movieEpisodeDto
								.getEpisode());
						if (items != null && !items.isEmpty()) {
							hasLocal = true;
							for (Video video : items) {
								PlayParams params = new PlayParams();
								// Rank records where a source came from: 1 for a valid local file,
								// 2 for a p2p box, 3 for the loopback HTTP URL; release acts only
								// on rank 2. Each source's quality is its length, and the same
								// value is added to the episode's progress, so the two stay in
								// step.
								if (org.apache.commons.lang3.StringUtils.isNotBlank(video.getLocalFile())) {
									JFile file = movieResourceManager
											.lookupVideoFile(data.getId(),
													video.getLocalFile(),
													data.getTitle(),
													video.getEpisode(),
													video.getIdx());
									if (file == null || !file.isValid()) {
										hasLocal = false;
										break;
									} else {
										params.setPath(file.getFile()
												.getAbsolutePath());
										params.setQuality(video.getVideoTime());
										episode.addProgress(video
												.getVideoTime());
										episode.setRank(1);
										episode.setCached(true);
									}
								} else if (movieResourceManager
										.p2pVideoDownload(
												video.getCid(),
												video.getSize(),
												StorageManager.VolumeOpt.READ)) {
									tv.brivato.android.entities.oil.dto.PlayParams boxInfo = MovieResourceManager
											.parseStormBox(
													video.getStormBox(),
													video.getVideoTime());
									if (boxInfo == null) {
										hasLocal = false;
										break;
									}
									params.setPath(boxInfo.getIid());
									params.setQuality(boxInfo
											.getDuration());
									episode.addProgress(boxInfo.getDuration());
									episode.setRank(2);
									episode.setCached(true);
								} else {
									hasLocal = false;
									break;
								}
								params.setName(video.getId());
								params.setUrl(video.getVid());
								params.setWidth(video.getEpisode());
								params.setMd5(resourceId);
								params.setHeight(video.getIdx());
								params.setStartTime(video.getSize());
								params.setMd5(String.valueOf(video.getOid()));
								params.setDetailJson(video.getAid());
								// Sources are keyed by the record's idx, which the navigation
								// loops read as 1..n.
								sources.put(video.getIdx(), params);
							}
						}
					}
					// Use server data;
					if (!hasLocal && restore) {
						sources.clear();
						episode.setProgress(0);
						List<VideoDto> videos = movieEpisodeDto.getVideos();
						for (VideoDto videoDto : videos) {
							PlayParams params = new PlayParams();
							params.setMd5(resourceId);
							params.setWidth(movieEpisodeDto
									.getEpisode());
							params.setUrl(videoDto.getVid());
							params.setName(videoDto.getId());
							params.setHeight(videoDto.getIdx());
							params.setStartTime(videoDto.getSize());
							params.setMd5(String.valueOf(videoDto.getOid()));
							params.setDetailJson(videoDto.getAid());
							if (p2p) {
								tv.brivato.android.entities.oil.dto.PlayParams boxInfo = MovieResourceManager
										.parseStormBox(videoDto.getQstp(),
												videoDto.getVideoTime());
								if (boxInfo == null) {
									// A video whose box cannot be parsed gets no source and adds
									// nothing to progress.
									continue;
								} else {
									params.setPath(boxInfo.getIid());
									params.setQuality(boxInfo.getDuration());
									episode.setRank(2);
									episode.addProgress(boxInfo
											.getDuration());
								}
							} else {
								// Non-p2p server videos are played through an HTTP URL on the
								// loopback address that carries the encoded path, the resource id
								// and the size. Passing "/" to Uri.encode leaves slashes
								// unescaped.
								String temp = "http://127.0.0.1:8081"
										+ File.separator
										+ "ResourceShareAction.rsa?action=onlinePlay&path="
										+ Uri.encode(videoDto.getLocalFile(), "/")
										+ "&id=" + resourceId + "&size="
										+ videoDto.getSize();
								params.setPath(temp);
								params.setQuality(videoDto.getVideoTime());
								episode.setRank(3);
								episode.addProgress(videoDto.getVideoTime());
							}
							sources.put(videoDto.getIdx(), params);
							// cached false marks server-backed sources; release removes p2p
							// entries only for such uncached episodes.
							episode.setCached(false);
						}
					} else if (!hasLocal) {
						continue;
					}
					episode.setSources(sources);
					int duration = 0;
					// A history entry gives the saved position and marks the episode available;
					// without one, playback starts at 0.
					if (historyMap != null
							&& historyMap.containsKey(movieEpisodeDto
									.getEpisode())) {
						duration = historyMap
								.get(movieEpisodeDto.getEpisode());
						episode.setAvailable(true);
					}
					episode.setDuration(duration);
					String title;
					// Variety titles fall back to the formatted episode-number string when the
					// subtitle is blank. Other types use the bare number, which getPlayTitle
					// appends to the movie title for types other than movie.
					if (isVariety) {
						title = movieEpisodeDto.getSubTitle();
						if (org.apache.commons.lang3.StringUtils.isBlank(title)) {
							title = String.format(context.getResources()
									.getString(R.string.movie_episode_format),
									movieEpisodeDto.getEpisode());
						}
					} else {
						title = movieEpisodeDto.getEpisode() + "";
					}
					episode.setTitle(title);
					if (historyEpisode > 0
							&& historyEpisode == movieEpisodeDto.getEpisode()) {
						// The history episode becomes current before movieInfo receives its list,
						// and sorting leaves that selection in place.
						this.selectEpisode(episode);
					}
					// Links follow album order and the sort does not change them, so
					// moveToNeighbor walks album order whatever the list order.
					if (null != pre) {
						pre.setNext(episode);
						episode.setPrevious(pre);
					}
					episode.setSize(movieEpisodeDto);
					allEpisodes.add(episode);
					pre = episode;
				}
				if (!allEpisodes.isEmpty()) {
					this.movieInfo.setEpisodes(allEpisodes);
					this.movieInfo.updateFrom(data);
					this.movieInfo.setFavorite(favorite);
					if (allEpisodes.size() > 1) {
						// The comparator reads favorite during the sort, so setFavorite has to
						// come first.
						this.sortEpisodes();
					}
				} else {
					this.movieInfo = null;
				}
			}
		}

	}

	@Override
	public void reportStart(ReportParams params) {
		// Uploads a view log of type "1" with zero duration and position. For pay type "1" it also
		// starts the paid report, and a null pay type throws.
		VideoViewLogData videoViewLogData = new VideoViewLogData(context,
				params, 0L, 0L, "1", page);
		LogBiz.getInstance(context).uploadData(videoViewLogData);
		if (params.getPayType().equals("1")) {
			LogBiz.getInstance(context).startReport(params.getAlbumId(),
					params.getVideoId(), "movie");
		}
	}

	/**
	 * Uploads a type "3" log and, for pay type "1", pauses the paid report. Integer division
	 * truncates, so 90500 becomes 90.
	 */
	@Override
	public void reportProgress(ReportParams params, int position, int duration) {
		int pos = position / 1000;
		int dur = duration / 1000;
		VideoViewLogData videoViewLogData = new VideoViewLogData(context,
				params, dur, pos, "3", page);
		LogBiz.getInstance(context).uploadData(videoViewLogData);
		if (params.getPayType().equals("1")) {
			LogBiz.getInstance(context).pauseReport();
		}
	}

	/**
	 * Plays the current episode, or the first listed one when none is selected, from its saved
	 * position, and returns playEpisode's code. Returns 16 when there are no episodes.
	 */
	@Override
	public int getDuration() {
		if (this.movieInfo == null || this.movieInfo.getEpisodes() == null
				|| this.movieInfo.getEpisodes().isEmpty()) {
			return 16;
		}
		Episode episode = this.movieInfo.getCurrent();
		if (episode == null) {
			episode = this.movieInfo.getEpisodes().get(0);
			this.selectEpisode(episode);
		}
		return playEpisode(episode);
	}

	/**
	 * Stores the position on the current episode and writes it to history, keyed by movie id and
	 * episode number. Does nothing without a current episode.
	 */
	@Override
	public void seekTo(int position) {
		if (this.movieInfo == null || this.movieInfo.getCurrent() == null) {
			return;
		}
		Episode episode = this.movieInfo.getCurrent();
		episode.setDuration(position);
		episode.setAvailable(true);
		HistoryRecorder.getInstance(context).updateHistory(
				this.movieInfo.getId(), episode.getPosition(), position);
	}

	/**
	 * Uploads a type "2" log and, for pay type "1", finishes the paid report.
	 */
	@Override
	public void reportEnd(ReportParams params, int position, int duration) {
		int pos = position / 1000;
		int dur = duration / 1000;
		VideoViewLogData videoViewLogData = new VideoViewLogData(context,
				params, dur, pos, "2", page);
		LogBiz.getInstance(context).uploadData(videoViewLogData);
		if (params.getPayType().equals("1")) {
			LogBiz.getInstance(context).finishReport();
		}
	}

	/**
	 * Unlike getDuration, this always selects the first episode in list order, and that order
	 * depends on the sort direction.
	 */
	@Override
	public int getState() {
		// Start from the first episode.
		if (this.movieInfo == null || this.movieInfo.getEpisodes() == null
				|| this.movieInfo.getEpisodes().isEmpty()) {
			return 16;
		}
		this.selectEpisode(this.movieInfo.getEpisodes().get(0));
		return playEpisode(this.movieInfo.getCurrent());
	}

	/**
	 * A second call returns null until a navigation method queues another source.
	 */
	@Override
	public PlaySource getSource() {
		PlaySource source = this.pendingSource;
		this.pendingSource = null;
		return source;
	}

	/**
	 * Returns the movie id, or null before parseMovie runs or after it kept no episodes.
	 */
	@Override
	public String getPlayUrl() {
		return this.movieInfo == null ? null : this.movieInfo.getId();
	}

	/**
	 * Clear cache data
	 */
	@Override
	public void release() {
		if (this.movieInfo != null) {
			List<Episode> episodes = this.movieInfo.getEpisodes();
			if (episodes != null) {
				LinkedHashMap<String, OilEntry> maps = OilManager.getInstance(
						this.context).loadOilEntries(this.context);
				for (Episode episode : episodes) {
					// An episode counts as kept when the oil entries hold a key made of the movie
					// id, a dash and the episode number, such as "42-3". Only rank-2 episodes that
					// are uncached and not kept have their entries removed, by source path.
					boolean inOil = maps != null
							&& maps.get(this.movieInfo.getId() + "-"
									+ episode.getPosition()) != null;
					boolean cached = episode.isCached();
					if (!inOil && !cached && episode.getRank() == 2) {
						for (Map.Entry<Integer, PlayParams> entry : episode
								.getSources().entrySet()) {
							if (entry.getValue().getPath() != null) {
								DebugLog.debug("MovieModule",
										"delete p2p cache file:"
												+ this.movieInfo.getId() + "-"
												+ episode.getPosition()
												+ ", qstp: "
												+ entry.getValue().getPath());
								OilManager.getInstance(this.context)
										.removeOilEntry(
												entry.getValue().getPath());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Variety shows use the episode title, movies the movie title, and other types the movie title
	 * followed by the episode title. Every type except movie needs a current episode.
	 */
	public String getPlayTitle() {
		return this.movieInfo.getTypeId() == MovieType.VARIETY.getCode() ? this.movieInfo
				.getCurrent().getTitle()
				: this.movieInfo.getTypeId() == MovieType.MOVIE.getCode() ? this.movieInfo
						.getTitle() : this.movieInfo.getTitle()
						+ this.movieInfo.getCurrent().getTitle();
	}

	/**
	 * Only flips the flag. The list keeps its order until sortEpisodes runs again, while
	 * moveToNeighbor changes direction at once.
	 */
	public void toggleOrder() {
		this.movieInfo.setFavorite(!this.movieInfo.isFavorite());
	}

	/**
	 * The list follows the flag's value at the time of this call.
	 */
	public void sortEpisodes() {
		EpisodeComparator comparator = new EpisodeComparator(this);
		Collections.sort(this.movieInfo.getEpisodes(), comparator);
	}

	public MovieInfo getMovieInfo() {
		return movieInfo;
	}

	/**
	 * Returns the flag that orders episodes by ascending position when they are sorted.
	 */
	public boolean isAscending() {
		return this.movieInfo.isFavorite();
	}

	public PlayResponse getPlayResponse() {
		return this.playResponse == null ? null : this.playResponse;
	}

	public List<Integer> getStartSeconds() {
		return startSeconds;
	}

	public List<Integer> getEndSeconds() {
		return endSeconds;
	}
}
