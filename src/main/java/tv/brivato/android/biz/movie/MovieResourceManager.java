/*
 * Manages stored movie resources: it reads and writes the movie, video and home tables through
 * ORMLite DAOs, lays out each resource's files under the MP4 storage path, and downloads posters,
 * videos and .srt captions. Three download paths exist. downloadResourceFiles copies the file
 * items listed in a MovieDetail from a base URL, downloadForBsl fetches one episode's files by
 * URL, and downloadForRecommend drives a P2P client. Each checks every video with downloadVideo
 * before saving video rows. Each then merges the episode into the persisted oilAlbums JSON while
 * holding the class-wide lock, and saves the movie. Listing, paging, size totals and deletion read
 * the same tables.
 */
package tv.brivato.android.biz.movie;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.text.Html;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.ResourceDownloadBiz;
import tv.brivato.android.biz.TagBiz;
import tv.brivato.android.biz.DownloadProgress;
import tv.brivato.android.biz.rowmapper.MovieRowMapper;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.dao.HistoryDao;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.movie.MovieDao;
import tv.brivato.android.dao.video.VideoDao;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.dto.movie.Format;
import tv.brivato.android.entities.dto.movie.MovieImage;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.model.OilCategory;
import tv.brivato.android.entities.oil.model.OilClip;
import tv.brivato.android.entities.oil.model.OilGroup;
import tv.brivato.android.entities.oil.model.OilSection;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.entities.oil.dto.PlayParams;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.model.caption.CaptionDetail;
import tv.brivato.android.model.caption.CaptionDto;
import tv.brivato.android.model.movie.LatestEpisode;
import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.MovieDetail;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.MovieEpisodeDto;
import tv.brivato.android.model.movie.MovieImageDto;
import tv.brivato.android.model.movie.Staff;
import tv.brivato.android.model.oil.OilAlbum;
import tv.brivato.android.model.oil.OilEpisode;
import tv.brivato.android.model.oil.OilVideo;
import tv.brivato.android.model.tag.CategoryRel;
import tv.brivato.android.model.video.VideoDetail;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.oil.ItemStatusListener;
import tv.brivato.android.modules.p2p.P2pImpl;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.CdnHosts;
import tv.brivato.android.utils.FileUtil;

public class MovieResourceManager extends ResourceDownloadBiz {
	/**
	 * Used only to store a movie's category links when saveMovie inserts a new movie.
	 */
	private TagBiz resourceSaver;
	/**
	 * Created on first use by getMovieDao; it stays null if getDao threw, so callers check for
	 * null before using it.
	 */
	private MovieDao movieDao;
	/**
	 * Created on first use by getVideoDao, with the same null-on-failure rule as movieDao.
	 */
	private VideoDao videoDao;
	/**
	 * Reads and saves Video rows; it is built once per manager, although downloadResourceFiles
	 * creates its own local instance.
	 */
	private VideoBiz videoRepo;
	/**
	 * Extension appended by captionFileName and stripped again in collectCaptions, so the two must
	 * agree.
	 */
	private static String captionSuffix = ".srt";

	/**
	 * DAOs are not built here; they are fetched on first use through getMovieDao and getVideoDao.
	 */
	public MovieResourceManager(Context context) {
		super(context);
		videoRepo = new VideoBiz(context);
		resourceSaver = new TagBiz(context);
	}
	
	/**
	 * Duration is in milliseconds; zero or negative gives null. Example: 3725000 ms gives h=1,
	 * m=2, s=5, so "1:02:05". For a TV show or cartoon with 12 episodes, the episode count and the
	 * all_episodes string come first, then the time, and the whole is placed into jishu_duration.
	 * Html.fromHtml then turns the markup into plain text.
	 */
	public static String formatDuration(Context context, int type, int episodes, int duration){
		if(duration<=0){
			return null;
		}else {
		String result = "";
		// Whole-number division throws away the leftover milliseconds. The modulo steps keep
		// minutes and seconds in the range 0 to 59 and let hours grow without limit.
		int h =  duration/1000/60/60;
		int m =  (duration/1000/60)%60;
		int s  = (duration/1000)%60;
		String time = "";
		if(type == MovieType.TV.getCode()||type == MovieType.CARTOON.getCode()){
			result += episodes+context.getString(R.string.all_episodes) + " ";
		}else if(type == MovieType.VARIETY.getCode()){
			result += episodes+context.getString(R.string.all_issues) + " ";
		}
		// Hours appear only when nonzero, so 65000 ms renders as "01:05" and not "0:01:05".
		if(h>0){
			result += (h+":");
		}
		// Zero-pads minutes and seconds to two digits; hours are never padded.
		if(m<10){
			result += "0";
		}
		result += m+":";
		if(s<10){
			result += "0";
		}
		result += s;
		time = Html.fromHtml(String.format(context.getString(R.string.jishu_duration),result)).toString();
		return time;
		}
	}

	/**
	 * For each album whose format value does not exceed PNEW's, count is replaced, not summed, by
	 * that album's episode count. It ends as the size of the last such album the key iteration
	 * reaches. Types other than TV, cartoon or variety return an empty string.
	 */
	public static String episodeCountText(Context context, int type, HashMap<String, OilAlbum> oilAlbumMap){
		int count = 0;
		int qmInt = Format.PNEW.getValue();
		for (String key : oilAlbumMap.keySet()) {
			OilAlbum oilAlbum = oilAlbumMap.get(key);
			Format oilFormat = Format.fromLabel(oilAlbum.getHdType());
			if(qmInt >= oilFormat.getValue()) {
				int downloadEpisodes = oilAlbum.getOilEpisodes().size();
				count = downloadEpisodes;
			}
		}
		String count_all = "";
		if(type == MovieType.TV.getCode()||type == MovieType.CARTOON.getCode()){
			count_all = String.format(context.getResources().getString(R.string.episode_num), count);
		}else if(type == MovieType.VARIETY.getCode()){
			count_all = String.format(context.getResources().getString(R.string.episode_issue), count);
		}
		return count_all;
	}
	
	/**
	 * Accepts only a single file name. Null, empty, "." and "..", any forward or back slash, and
	 * any name that File.getName would change are all rejected. Example: "3_1_en.srt" passes and
	 * "../x.srt" fails.
	 */
	private static boolean isPlainName(String name) {
		return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.equals(new File(name).getName());
	}

	/**
	 * Splits on both slash kinds and looks for a segment that is exactly "..". So "a/../b" and
	 * "a\..\b" are true, while "a..b" and "..x" are false; null is false.
	 */
	private static boolean hasParentSegment(String name) {
		if (name == null) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: key "en", episode 3, idx 1 gives "3_1_en.srt"; collectCaptions strips "3_1_" and
	 * ".srt" to get the key back.
	 */
	private String captionFileName(String key, int episode, int idx) {
		return episode+ "_" + idx + "_" + key + captionSuffix;
	}

	/**
	 * Keeps only the base name of name. With a nonblank resourceId it prefixes "/<online
	 * path>/<resourceId>/", adding the leading and trailing separators only when they are missing.
	 * With a blank id the bare base name is returned.
	 */
	private String resolveFilePath(String resourceId, String name){
		String file = org.apache.commons.io.FilenameUtils.getName(name);
		if (file!=null&&file.startsWith(java.io.File.separator))
			file = file.replaceFirst(java.io.File.separator, file);
		if (!org.apache.commons.lang3.StringUtils.isBlank(resourceId)) {
			String path = getOnlinePath(resourceId);
			if(path!=null){
				if (!path.startsWith(File.separator))
					path = File.separator + path;
				if (!path.endsWith(File.separator))
					path += File.separator;
			}
			
			file = path + file;
		}
		return file;
	}

	/**
	 * Loads the persisted oilAlbums map from the movie row, or starts an empty map when there is
	 * no row or the column is blank. It finds or creates the album for aid; hdType is set only on
	 * a new album. It then puts the episode under its number, replacing any earlier entry for that
	 * number. The caller serializes the returned map. Every caller holds the MovieResourceManager
	 * class lock, so the read-modify-write is not interleaved within this process.
	 */
	private HashMap<String, OilAlbum> addEpisodeToAlbums(String resourceId,
			String aid, String hdType, OilEpisode episode) {
		HashMap<String, OilAlbum> oilAlbumMap = loadOilAlbums(resourceId);
		OilAlbum oilAlbum = null;
		if(oilAlbumMap!=null){
			oilAlbum = oilAlbumMap.get(aid);
		}else{
			oilAlbumMap = new HashMap<String, OilAlbum>();
		}
		
		if (oilAlbum == null) {
			oilAlbum = new OilAlbum();
			oilAlbum.setAid(aid);
			oilAlbum.setHdType(hdType);
			oilAlbumMap.put(aid, oilAlbum);
		}
		Map<Integer, OilEpisode> oilEpisodeMap = oilAlbum.getOilEpisodes();
		if (oilEpisodeMap == null) {
			oilEpisodeMap = new HashMap<Integer, OilEpisode>();
			oilAlbum.setOilEpisodes(oilEpisodeMap);
		}
		oilEpisodeMap.put(episode.getEpisode(), episode);
		return oilAlbumMap;
	}

	/**
	 * P2P videos are looked up by cid. Other videos are looked up under the resource by two
	 * candidate names: the name built from title, episode and idx, and the base name of the stored
	 * local file.
	 */
	private Set<FileItem> collectFileItems(Video video) {
		Set<FileItem> fileItems=null;
		if (video.isFromP2P()){
			fileItems = getP2PFileItems(video.getCid());
		}else {
			String fileName = getVideoCnName(
					video.getLocalFile(), 
					video.getTitle(), 
					video.getEpisode(), 
					video.getIdx());
			String localName = org.apache.commons.io.FilenameUtils.getName(video.getLocalFile());
			fileItems = getResourceFileItems(video.getResourceId(),
					new String[] { fileName, localName });
		}
		return fileItems;
	}

	/**
	 * quality is taken from the first album, or from the first later album with a known format
	 * when the first has none, and it is not changed inside the loop. bestMatch moves to any album
	 * whose format value is lower than that reference; albums with an unknown format are ignored.
	 * Null or empty input gives null.
	 */
	private MovieAlbumDto pickBestAlbum(List<MovieAlbumDto> movieAlbumDtos) {
		if (movieAlbumDtos == null || movieAlbumDtos.isEmpty())
			return null;
		MovieAlbumDto bestMatch = movieAlbumDtos.get(0);
		Format quality = Format.fromLabel(bestMatch.getHdType());
		for (MovieAlbumDto albumDto : movieAlbumDtos) {
			Format currentFormat = Format.fromLabel(albumDto.getHdType());
			if (currentFormat != null) {
				if (quality == null) {
					quality = currentFormat;
				} else {
					bestMatch = quality.getValue() > currentFormat.getValue() ? albumDto
							: bestMatch;
				}
			}
		}
		return bestMatch;
	}

	/**
	 * The caption name is resolved under either the online path or the resource's relative path,
	 * then looked up for reading. The JFile returned may point at a file that does not exist yet;
	 * downloadCaption checks exists() itself.
	 */
	private JFile getCaptionFile(String key, String resourceId, int episode, int idx, boolean useOnlinePath) {
		JFile jFile = null;
		StorageManager.VolumeOpt volumeOpt = StorageManager.VolumeOpt.READ;
		String absPath = captionFileName(key, episode, idx);
		if(useOnlinePath){
			absPath = resolveFilePath(resourceId, absPath);
		}else{
			absPath = getRelativeFile(resourceId, absPath);
		}
		jFile = StorageManager.getInstance()
				.lookupFileSuitable(absPath, volumeOpt);
		return jFile;
	}

	/**
	 * size is passed to the storage manager together with the free-space threshold, and the
	 * phone_storage preference picks the storage type. The result can be null when the manager
	 * cannot create the file.
	 */
	private JFile getEpisodeFile(String resourceId, String path, int size , boolean useOnlinePath)
	{
		DebugLog.debug(TAG, "getFile,id="+resourceId+",caption name="+path+",size="+size);
		JFile file = null;
		StorageManager manager = StorageManager.getInstance();
		boolean storageType = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
		if(useOnlinePath){
			path = resolveFilePath(resourceId, path);
		}else{
			path = getRelativeFile(resourceId, path);
		}
		long threadThreshold = (long) 314572800;// 300M(314572800) 剩余空间阈值
		file = manager.createFileWithThreshold(true, path, false, size, true, threadThreshold, storageType);
		return file;
	}

	/**
	 * Downloads only when no poster file exists yet. The URL comes from the image DTO's local
	 * cover and stays null when there is no DTO.
	 */
	private void downloadPosterIfMissing(String baseUrl, MovieImageDto movieImageDto, OilItem oilItem){
		JFile posterFile = getPosterAbsoluteFile(oilItem.getResourceId());
		if (posterFile == null || !posterFile.exists()) {
			String posterUrl = null;
			if (movieImageDto != null) {
				posterUrl = movieImageDto.getLocalCover();
			}
			downloadPoster(baseUrl, oilItem, posterUrl);
		}
	}

	private void fillVideoOil(Video video, OilClip oilClip){
		// The clip's duration field carries the video's byte size, so the totals in
		// fillAlbumsAndSize add bytes.
		oilClip.setName(video.getVid());
		oilClip.setDuration(video.getSize());
	}

	/**
	 * Groups the resource's videos by aid into OilGroups and by episode into OilSections, adding
	 * one clip for each video whose file is present. A missing video removes its whole episode
	 * section, and a group left with no sections is dropped. The category size is the sum of clip
	 * sizes plus the poster files. Movies whose groups end up empty are filtered out by
	 * loadAllMovies.
	 */
	private void fillAlbumsAndSize(OilCategory oilCategory, Movie movie) {
		// The Movie entity goes through JSON to become a MovieDto, so fillMovieDtoFields can parse
		// its albums and category strings.
		MovieDto dto = converter.fromBody(converter.toJsonString(movie), MovieDto.class);
		fillMovieDtoFields(dto);
		List<Video> videos = videoRepo.listByResource(oilCategory.getName());
		Map<String, OilGroup> oilGroupMap = new HashMap<String, OilGroup>();
		Map<String, Map<Integer, OilSection>> sectionMap = new HashMap<String, Map<Integer, OilSection>>();
		List<Video> wrongVideos = new ArrayList<Video>();
		long itemsTotalSize = 0;
		for (Video video : videos) {
			OilGroup oilGroup = oilGroupMap.get(video.getAid());
			if (oilGroup == null) {
				oilGroup = new OilGroup();
				oilGroup.setName(video.getAid());
				oilGroup.setSections(new ArrayList<OilSection>());
				oilGroupMap.put(video.getAid(), oilGroup);
			}
			// Sections are also indexed per aid by episode number, so later videos of the same
			// episode reuse one section, not a new one.
			Map<Integer, OilSection> oilSectionMap = sectionMap.get(video.getAid());
			if (oilSectionMap == null) {
				oilSectionMap = new HashMap<Integer, OilSection>();
				sectionMap.put(video.getAid(), oilSectionMap);
			}
			OilSection oilSection = oilSectionMap.get(video.getEpisode());
			if (oilSection == null) {
				oilSection = new OilSection();
				oilSection.setIndex(video.getEpisode());
				oilSection.setClips(new ArrayList<OilClip>());
				oilSectionMap.put(video.getEpisode(), oilSection);
				oilGroup.getSections().add(oilSection);
			}
			List<OilClip> oilClips = oilSection.getClips();
			boolean isVideoDownLoad = true;
			if(video.isFromP2P()){
				isVideoDownLoad = p2pVideoDownload(video.getCid(), video.getSize(), StorageManager.VolumeOpt.READ);
			} else {
				isVideoDownLoad = commonVideoDownload(movie.getId(), video.getLocalFile(), movie.getTitle(), video.getEpisode(), video.getIdx());
			}
			if (isVideoDownLoad) {
				OilClip oilClip = new OilClip();
				fillVideoOil(video, oilClip);
				oilClips.add(oilClip);
			} else {
				wrongVideos.add(video);
			}
		}

		// Removal runs after the first loop, so the sections being iterated are not changed
		// mid-loop. A section is dropped when its index matches the missing video's episode, even
		// if other clips of that episode were present.
		for(Video video : wrongVideos) {
			OilGroup oilGroup = oilGroupMap.get(video.getAid());
			boolean removedCurrent = false;
			if(oilGroup != null) {
				List<OilSection> oilSections = oilGroup.getSections();
				// A group with a null section list cannot be trimmed, so it is dropped outright.
				if (oilSections == null) {
					oilGroupMap.remove(video.getAid());
					continue;
				}

				List<OilSection> sectionsToRemove = new ArrayList<OilSection>();
				for (OilSection section : oilSections) {
					if (section.getIndex() == video.getEpisode()) {
						sectionsToRemove.add(section);
					}
				}
				oilSections.removeAll(sectionsToRemove);
				removedCurrent = oilSections.isEmpty();
			}
			if(removedCurrent) {
				oilGroupMap.remove(video.getAid());
			}
		}

		List<OilGroup> oilGroups = new ArrayList<OilGroup>();
		oilGroups.addAll(oilGroupMap.values());
		oilCategory.setGroups(oilGroups);

		// Sums bytes over every surviving clip; the poster size is added next.
		for (OilGroup oilGroup : oilGroups) {
			List<OilSection> sections = oilGroup.getSections();
			if (sections != null) {
				for (OilSection section : sections) {
					List<OilClip> oilClips = section.getClips();
					if (oilClips != null) {
						for(OilClip clip : oilClips) {
							itemsTotalSize += clip.getDuration();
						}
					}
				}
			}
		}

		//封面图的文件大小也要算上
		HashSet<FileItem> fileItems = new HashSet<FileItem>();
		addPosterFiles(oilCategory.getName(), fileItems);
		itemsTotalSize += getTotalSize(fileItems);

		oilCategory.setSize(itemsTotalSize);
	}

	/**
	 * Runs only while no poster exists. If the resource lists no file items it returns quietly.
	 * More than one item reports error 22 but still downloads each item, and any item whose file
	 * cannot be created or downloaded also reports 22.
	 */
	private void downloadMovieFiles(MovieDetail resource, String baseUrl, ItemStatusListener callback) {
		JFile posterFile = getPosterAbsoluteFile(resource.getId());
		if (posterFile == null || !posterFile.exists()) {
			Set<FileItem> fileItems = resource.getFileItems();
			if (fileItems == null || fileItems.isEmpty()) {
				return;
			}
			if (fileItems.size() != 1)
				callback.onError(22);
			for (FileItem fileItem : fileItems) {
				JFile file = createPosterFile(resource.getId());
				if (file == null || !file.exists()) {
					callback.onError(22);
					continue;
				}
				if (!download(file.getFile(), getFileUrl(baseUrl, fileItem, false), callback)) {
					callback.onError(22);
				}
			}
		}
	}

	/**
	 * The poster is fetched only when no local poster exists yet.
	 */
	private void downloadRecommendPoster(MovieDto movie, String baseUrl, OilItem oilItem) {
		JFile posterFile = getPosterAbsoluteFile(movie.getId());
		if (posterFile == null || !posterFile.exists()) {
			downloadPosterForRecommendMultimedia(movie.getId(), baseUrl, oilItem);
		}
	}

	/**
	 * Creates the OilVideo entry for the vid on first sight with idx and size. Qstp and cid are
	 * refreshed on every call, so a repeated call for the same vid updates those two values and
	 * keeps the original size.
	 */
	private void updateOilVideo(OilEpisode oilEpisode, VideoDto videoDto){
		Map<String, OilVideo> oilVideoMap = oilEpisode.getOilVideos();
		OilVideo oilVideo = oilVideoMap.get(videoDto.getVid());

		if (oilVideo == null) {
			oilVideo = new OilVideo();
			oilVideo.setVid(videoDto.getVid());
			oilVideo.setIdx(videoDto.getIdx());
			oilVideo.setSize(videoDto.getSize());
			oilVideoMap.put(videoDto.getVid(), oilVideo);
		}

		oilVideo.setQstp(videoDto.getQstp());
		oilVideo.setCid(videoDto.getCid());
	}

	/**
	 * The hotspot size is the video's file sizes plus the sizes of every caption found for it, and
	 * the file and caption sets are stored on the detail for downloadResourceFiles.
	 */
	private void fillVideoDetail(VideoDetail videoDetail){
		Set<FileItem> fileItems = collectFileItems(videoDetail);
		long videoSize = getTotalSize(fileItems);
		videoDetail.setFileItems(fileItems);
		Set<CaptionDetail> captions = collectCaptions(videoDetail);
		//得到当前视频可用的字幕
		long captionSize = getCaptionTotalSize(captions);
		videoDetail.setCaptions(captions);
		videoDetail.setHotSpotOilSize(videoSize + captionSize);	
	}

	/**
	 * Scans the external and then the internal copy of the resource directory for .srt files
	 * accepted by the filters. Each caption's key is its file name with "<episode>_<idx>_" and
	 * ".srt" removed. Captions go into a HashSet, so equality of CaptionDetail decides whether a
	 * file found in both places counts once.
	 */
	private Set<CaptionDetail> collectCaptions(VideoDetail videoDetail) {
		Set<CaptionDetail> captions = new HashSet<CaptionDetail>();
		JFile externalFile = getResourceExternalAbsolutePath(videoDetail.getResourceId(), StorageManager.VolumeOpt.READ);
		if (externalFile != null && externalFile.exists()) {
			if (externalFile.exists()) {
				File[] srtFiles = externalFile.getFile().listFiles(new SrtFileFilter(this, videoDetail));
				if (srtFiles != null) {
					for (File file : srtFiles) {
						CaptionDetail captionDetail = new CaptionDetail();
						captionDetail.setAbsolutePath(file.getAbsolutePath());
						captionDetail.setFileName(file.getName());
						captionDetail.setKey(file.getName().replace(videoDetail.getEpisode() + "_" + videoDetail.getIdx() + "_", "").replace(".srt", ""));
						captionDetail.setSize(file.length());
						captions.add(captionDetail);
					}
				}
			}
		}
		JFile internalFile = getResourceInternalAbsolutePath(videoDetail.getResourceId(), StorageManager.VolumeOpt.READ);
		if (internalFile != null && internalFile.exists()) {
			if (internalFile != null && internalFile.exists()) {
			    if (internalFile.exists()) {
				File[] srtFiles = internalFile.getFile().listFiles(new SrtNameFilter(this, videoDetail));
				if (srtFiles != null) {
					for (File file : srtFiles) {
						CaptionDetail captionDetail = new CaptionDetail();
						captionDetail.setAbsolutePath(file.getAbsolutePath());
						captionDetail.setFileName(file.getName());
						captionDetail.setKey(file.getName().replace(videoDetail.getEpisode() + "_" + videoDetail.getIdx() + "_", "").replace(".srt", ""));
						captionDetail.setSize(file.length());
						captions.add(captionDetail);
					}
				}
			    }
			}
		}

		return captions;
	}

	/**
	 * The path "/<MP4 path>/<resourceId>/<title>_<episode>_<idx>" is resolved on the secondary
	 * volume, using the phone_storage preference. deleteCachedVideoFiles deletes the same path on
	 * the primary volume.
	 */
	private void deleteLocalVideoFiles(String resourceId, List<Video> videos) {
		StorageManager manager = StorageManager.getInstance();
		boolean storageType = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
		for (Video video : videos) {
			String path = java.io.File.separator + Path.MP4.getPath() + java.io.File.separator + resourceId + File.separator + video.getTitle()
					+ "_" + video.getEpisode() + "_" + video.getIdx();
			JFile jFile = manager.createSecondaryFile(false, path, false, storageType);
			if (jFile != null) {
				FileUtil.deleteFile(jFile.getFile(), true);
			}
		}
	}

	private void deleteVideoFileList(List<VideoDto> downloadedVideos){
		for (VideoDto videoDto:downloadedVideos) {
			deleteVideoFiles(videoDto);
		}
	}

	/**
	 * Lazily fetched; when getDao throws, the trace is printed and null is returned, and a later
	 * call tries again.
	 */
	private MovieDao getMovieDao() {
		if (movieDao == null) {
			try {
				movieDao = databaseHelper.getDao(Movie.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return movieDao;
	}

	// Parses either a "key=value|" task string or a plain iid
	public static PlayParams parseStormBox(String qstp, int videoTime) {
		// Blank input gives null, and downloadForRecommend treats that as error status 15.
		if (org.apache.commons.lang3.StringUtils.isBlank(qstp)) {
			return null;
		}
		PlayParams playParams = new PlayParams();
		// Only strings starting with "tasktype" are parsed as pairs; anything else is taken whole
		// as the iid.
		if(qstp.startsWith("tasktype"))
		{
			int subIndex = 0;
			int equalSubIndex = 0;
			int newEquSubIndex = 0;

			String key = "";
			String value = "";
			// Each pass covers one "key=value|" pair. The value runs up to the next pipe, and text
			// after the last pipe is ignored. Example "tasktype=1|lid=5|": the first pass gets key
			// "tasktype" and value "1"; the search then moves past the pipe, and the second pass
			// gets key "lid" and value "5", so setLid(5) runs.
			while((subIndex=qstp.indexOf("|", subIndex)) != -1 ){
				if ((equalSubIndex=qstp.indexOf("=", newEquSubIndex)) == -1) {
					break;
				}
				// The key is taken only when it is at least two characters long. Otherwise the
				// key from the previous pair is kept, and this value is applied under that
				// earlier key.
				if(equalSubIndex-1>newEquSubIndex)
				{
					key = qstp.substring(newEquSubIndex, equalSubIndex);
				}
				value = qstp.substring(equalSubIndex+1, subIndex);
				if(key.equals("lid"))
				{
					if(!value.equals("")){
						// Integer.valueOf throws NumberFormatException on a non-numeric value, and
						// nothing in this method catches it. Empty values are skipped so the field
						// keeps its default.
						playParams.setLid(Integer.valueOf(value).intValue());
					}
				}
				else if(key.equals("wid")){
					if(!value.equals("")){
						playParams.setWid(Integer.valueOf(value).intValue());
					}

				}else if(key.equals("aid")){
					if(!value.equals("")){
						playParams.setAid(Integer.valueOf(value).intValue());
					}

				}else if(key.equals("vid")){
					if(!value.equals("")){
						playParams.setVid(Integer.valueOf(value).intValue());
					}

				}else if(key.equals("clarity")){
					playParams.setClarity(value);

				}else if(key.equals("wurl")){
					playParams.setWurl(value);

				}else if(key.equals("caption")){
					if(!value.equals("")){
						playParams.setCaption(Integer.valueOf(value).intValue());
					}

				}else if(key.equals("charge")){
					if(!value.equals("")){
						playParams.setCharge(Integer.valueOf(value).intValue());
					}

				}else if(key.equals("vtype")){
					playParams.setVtype(value);

				}else if(key.equals("vname")){
					playParams.setVname(value);

				}else if(key.equals("wname")){
					playParams.setWname(value);

				}else if(key.equals("pid")){
					playParams.setPid(value);

				}else if(key.equals("channel")){
					playParams.setChannel(value);

				}else if(key.equals("cid")){
					playParams.setCid(value);

				}else if(key.equals("swf")){
					playParams.setSwf(value);

				}else if(key.equals("mark")){
					playParams.setMark(value);

				}else if(key.equals("ctp")){
					if(!value.equals("")){
						playParams.setCtp(Integer.valueOf(value).intValue());
					}

				}else if(key.equals("token")){
					playParams.setToken(value);

				}else if(key.equals("duration")){
					if(!value.equals("")){
						playParams.setDuration(Integer.parseInt(value));
					}
				}
				// Both the pipe search and the "=" search restart just after the pipe that was
				// consumed.
				newEquSubIndex = subIndex+1;
				subIndex = newEquSubIndex;
			}
			// The iid is read from the swf value parsed as a JSON object. A JSONException, for bad
			// JSON or a missing "iid", is only printed, and the iid stays unset.
			try {
				JSONObject jsonObject = new JSONObject(playParams.getSwf());
				playParams.setIid(jsonObject.getString("iid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// For a plain string, videoTime becomes the duration because there are no pairs to
			// supply one.
			playParams.setIid(qstp);
			playParams.setDuration(videoTime);
		}
		return playParams;
	}

	/**
	 * Deletes the primary-volume copy of the same per-video path that deleteLocalVideoFiles
	 * removes from the secondary volume.
	 */
	private void deleteCachedVideoFiles(String resourceId, List<Video> videos) {
		StorageManager manager = StorageManager.getInstance();
		for (Video video : videos) {
			String path = java.io.File.separator + Path.MP4.getPath() + java.io.File.separator + resourceId+ File.separator + video.getTitle()
					+ "_" + video.getEpisode() + "_" + video.getIdx();
			JFile jFile = manager.createPrimaryFile(false, path, false, true);
			if (jFile != null) {
				FileUtil.deleteFile(jFile.getFile(), true);
			}
		}
	}

	/**
	 * Lazily fetched with the same null-on-failure rule as getMovieDao.
	 */
	private VideoDao getVideoDao() {
		if (videoDao == null) {
			try {
				videoDao = databaseHelper.getDao(Video.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return videoDao;
	}

	/**
	 * Marks an already known movie as having new content. isNewOil is set to 1 with the same
	 * timestamp in both the home row and the movie row, and the movie row also gets the new
	 * oilAlbums JSON. Nothing is written when the home DAO is unavailable, and a failure in the
	 * home update does not stop the movie update.
	 */
	private void updateNewOilFlags(MovieDto movieDto) {
		HomeDao homeDao = getHomeDao();
		if (homeDao != null) {
			long utime = System.currentTimeMillis();
			UpdateBuilder<Home, String> homeBuilder = homeDao
					.updateBuilder();
			try {
				homeBuilder.updateColumnValue("isNewOil", 1);
				homeBuilder.updateColumnValue("uTime", utime);
				homeBuilder.where().eq("id",movieDto.getId());

				homeDao.update(homeBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			MovieDao movieDao = getMovieDao();
			if (movieDao != null) {
				UpdateBuilder<Movie, String> builder = movieDao
						.updateBuilder();
				try {
					builder.updateColumnValue("isNewOil", 1);
					builder.updateColumnValue("uTime", utime);
					builder.updateColumnValue("oilAlbums",
							movieDto.getOilAlbums());
					builder.where().eq("id", movieDto.getId());

					movieDao.update(builder.prepare());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Example: resId "42" gives "<ONLINE path>/42", with no leading or trailing separator;
	 * resolveFilePath adds those.
	 */
	private String getOnlinePath(String resId){
		return Path.ONLINE.getPath() + java.io.File.separator + resId;
	}
	/**
	 * The JSON strings for latest episode, albums and category relations are parsed only while the
	 * album DTO list is empty. A DTO that already holds albums is left as it is, so repeated calls
	 * do not parse again.
	 */
	private void fillMovieDtoFields(MovieDto movieDto){
		if (movieDto != null) {
			List<MovieAlbumDto> albumDtos = movieDto.getMovieAlbumDtos();
			if (albumDtos == null || albumDtos.isEmpty()) {
				String latestEpisode = movieDto.getLatestEpisode();
				LatestEpisode episode = converter.fromBody(latestEpisode,
						LatestEpisode.class);
				movieDto.setLatestEpisodeObj(episode);

				String albums = movieDto.getAlbums();
				List<MovieAlbumDto> dtoList = converter.fromBody(
						albums, ArrayList.class, MovieAlbumDto.class);
				movieDto.setMovieAlbumDtos(dtoList);

				String categoryRel = movieDto.getCategoryRel();
				List<CategoryRel> categoryRels = converter.fromBody(categoryRel,
						ArrayList.class, CategoryRel.class);
				movieDto.setCategoryRels(categoryRels);
			}
		}
	}
	
	/**
	 * Only rows not marked deleted count. A missing row, a blank oilAlbums column or a SQL error
	 * all give null, which addEpisodeToAlbums treats as an empty map.
	 */
	private HashMap<String, OilAlbum> loadOilAlbums(String resourceId) {
		MovieDao movieDao = getMovieDao();
		if (movieDao != null) {
			QueryBuilder<Movie, String> queryBuilder = movieDao.queryBuilder();
			queryBuilder.selectColumns("oilAlbums");
			try {
				queryBuilder.where().eq("id", resourceId).and().ne("deleted", 1);
				Movie movie = movieDao.queryForFirst(queryBuilder.prepare());
				return movie==null||!org.apache.commons.lang3.StringUtils.isNotBlank(movie.getOilAlbums()) ? null
						: (HashMap<String, OilAlbum>) converter.fromBody(
								movie.getOilAlbums(), HashMap.class,
								String.class, OilAlbum.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * Flattens the episodes of every album that has a non-null episode list and a positive size
	 * into one list. The result is null, not an empty list, when no album contributes.
	 */
	private List<MovieEpisodeDto> collectEpisodes(MovieDto movieDto) {
		List<MovieEpisodeDto> episodes = null;
		fillMovieDtoFields(movieDto);
		if(movieDto!=null&&movieDto.getMovieAlbumDtos()!=null){
			List<MovieEpisodeDto> tempEpisodes = new ArrayList<MovieEpisodeDto>();
			List<MovieAlbumDto> movieAlbumDtos = movieDto.getMovieAlbumDtos();
			for (MovieAlbumDto movieAlbumDto : movieAlbumDtos) {
				if(movieAlbumDto.getEpisodes()!=null&&movieAlbumDto.getSize()>0){
					List<MovieEpisodeDto> tempDtos = movieAlbumDto.getEpisodes();
					tempEpisodes.addAll(tempDtos);
				}

			}if (tempEpisodes == null || tempEpisodes.size() < 1) {
			} else {
				episodes = tempEpisodes;
			}
		}
		return episodes;
	}
	
	/**
	 * Returns the total bytes of the listed episodes' videos that are present: P2P videos are
	 * checked by cid and size, and the others by their expected local file.
	 */
	public long downloadVideosAndSum (String resourceId, List<Integer> episodes) {
		long sum = 0;
		VideoDao videoDao = getVideoDao();
		if (videoDao != null) {
			List<Video> videos = videoDao.getVideoDownList(resourceId, episodes);
			if(videos!=null&&!videos.isEmpty()){
				for (Video video : videos) {
					boolean status;
					if (video.isFromP2P()) {
						status = p2pVideoDownload(video.getCid(), video.getSize(), StorageManager.VolumeOpt.READ);
					} else {
						status = commonVideoDownload(resourceId, video.getLocalFile(), video.getTitle(), video.getEpisode(), video.getIdx());
					}
					if (status) {
						sum += video.getSize();
					}
				}
			}
		}
		return sum;		
	}
	

	/**
	 * Example: movieId 1234 and a resolution "X" give a path of "img/234/1234/51_X.jpg" (1234 %
	 * 500 = 234). The host is picked by movieId modulo one less than the number of CDN hosts.
	 */
	public String buildImageUrl(MovieImage movieImage, int movieId) {
		int index = movieId % (CdnHosts.cdnHosts.length - 1);
		String host = CdnHosts.cdnHosts[index];
		return host
				+ org.apache.commons.lang3.StringUtils.join(new String[] {
						"img",
						movieId % 500 + "",
						movieId + "",
						"51_" + movieImage.getResolution() + ".jpg" }, "/");
	}

	/**
	 * Reads a handful of columns for every movie, including rows marked deleted, and builds an
	 * OilCategory for each. Rank comes from role and order from editorId. A SQL error returns
	 * null, not a partial list.
	 */
	public List<OilCategory> loadAllMovies() {
		MovieDao movieDao = getMovieDao();
		if (movieDao == null) {
			return null;
		}else {
			QueryBuilder<Movie, String> queryBuilder = movieDao
					.queryBuilder();
			queryBuilder.selectColumns("id", "title", "typeId",
					"brief","role","editorId", "albums");
			try {
				List<Movie> movies = queryBuilder.query();
				List<OilCategory> oilCategories = new ArrayList<OilCategory>();
				for (Movie movie : movies) {
					OilCategory oilCategory = new OilCategory(movie.getId(), 
							movie.getTitle(), 0, movie.getTypeId(), movie.getBrief());
					oilCategory.setRank(movie.getRole());
					oilCategory.setOrder(movie.getEditorId());
					fillAlbumsAndSize(oilCategory, movie);
					if(oilCategory.getGroups()!=null&&!oilCategory.getGroups().isEmpty()){
						oilCategories.add(oilCategory);
					}
				}
				return oilCategories;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return null;
		}

	}
	
	/**
	 * Copies wid and oid (as the key id) into the Like and sets its format to empty. The Like is
	 * left untouched when the row is missing or the query fails.
	 */
	public void fillLikeInfo(String resourceId, Like like) {
		MovieDao movieDao = getMovieDao();
		QueryBuilder<Movie, String> queryBuilder = movieDao.queryBuilder();
		queryBuilder.selectColumns("wid", "oid");
		try {
			queryBuilder.where().eq("id", resourceId);
			Movie movie = movieDao.queryForFirst(queryBuilder.prepare());
			if (movie != null) {
				like.setWid(movie.getWid());
				like.setKeyId(String.valueOf(movie.getOid()));
				like.setFormat("");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void downloadResourceFiles(String baseUrl, OilHotSpotSource hotSpotSource, ItemStatusListener callback) {
		callback.onStart();
		MovieDetail resource = (MovieDetail) hotSpotSource;
		Map<String, Map<Integer, List<VideoDetail>>> videos = resource.getVideos();
		if (videos == null || videos.isEmpty()) {
			callback.onError(21);
			return;
		}
		// The resource id becomes a directory name for created files, so anything other than a
		// single plain name is refused before any file is made.
		if (!isPlainName(resource.getId())) {
			callback.onError(21);
			return;
		}
		downloadMovieFiles(resource, baseUrl, callback);
		List<String> fileAbsPaths = new ArrayList<String>();
		VideoBiz videoRepo = new VideoBiz(context);
		// Each album's hdType is read from this map when the episode is merged; an aid missing
		// from the map would make currentAlbum null.
		HashMap<String, OilAlbum> maps = converter.fromBody(resource.getOilAlbums(), HashMap.class, String.class, OilAlbum.class);
		int success = 0;
		for (Map.Entry<String, Map<Integer, List<VideoDetail>>> entry : videos.entrySet()) {
			for (Map.Entry<Integer, List<VideoDetail>> episodeEntry : entry.getValue().entrySet()) {
				// fileAbsPaths is reset for each episode so that a failed save deletes only that
				// episode's files.
				fileAbsPaths.clear();
				OilEpisode oilEpisode = new OilEpisode();
				oilEpisode.setEpisode(episodeEntry.getKey());
				oilEpisode.setOilVideos(new HashMap<String, OilVideo>());
				boolean alreadyDownload = isAlbumDownloaded(resource.getId(), entry.getKey(), oilEpisode.getEpisode());
				boolean alreadyInOil = OilBiz.getInstance(context).hasOilDataForEpisode(resource.getId(), oilEpisode.getEpisode());
				if (!alreadyDownload && !alreadyInOil) {
					boolean error = false;
					List<VideoDetail> videoDetails = episodeEntry.getValue();
					for(VideoDetail videoDetail: videoDetails){
						Set<FileItem> videoDetailFileItems = videoDetail.getFileItems();
						if(videoDetailFileItems==null||videoDetailFileItems.size()<1){
							callback.onError(21);
							break;
						}
						boolean isFromP2P = videoDetail.isFromP2P();
						for (FileItem fileItem : videoDetailFileItems) {
							JFile file = null;
							if(!isFromP2P){
								// A local file path with a ".." segment is rejected before
								// createFile joins it under the resource directory.
								if (hasParentSegment(videoDetail.getLocalFile())) {
									error = true;
									break;
								}
								file = createFile(
										resource.getId(),
										videoDetail.getLocalFile(),
										videoDetail.getSize());
							}else{
								file = createP2PFile(videoDetail.getCid(), fileItem);
							}
							DebugLog.debug(TAG, "downloadForHotSpot,"+file);
							if (file == null||!file.exists()) {
								error = true;
								break;
							}
							if (!download(file.getFile(), getFileUrl(baseUrl,
									fileItem, !isFromP2P), callback)) {
								error = true;
								break;
							}
							fileAbsPaths.add(file.getFile().getAbsolutePath());
						}
						
						Set<CaptionDetail> captionDetails = videoDetail.getCaptions();
						// A caption failure only ends the caption loop; it does not set error, so
						// the video is still recorded. Caption names that are not plain names are
						// skipped.
						for (CaptionDetail captionDetail:captionDetails) {
							if (!isPlainName(captionDetail.getFileName())) {
								continue;
							}
							JFile file = null;
							file = createFile(
									resource.getId(),
									captionDetail.getFileName(),
									0);
							DebugLog.debug(TAG, "downloadForHotSpot,"+file);
							if (file == null||!file.exists()) {
								break;
							}
							if (!download(file.getFile(), getCaptionUrl(baseUrl,
									captionDetail, false), callback)) {
								break;
							}
							fileAbsPaths.add(file.getFile().getAbsolutePath());
						}
						
						// An OilVideo keeps the size from the detail's hotspot size. P2P videos
						// record the storm box string, and the others record the local file name.
						if(!error){
							Map<String, OilVideo> oilVideoMap = oilEpisode.getOilVideos();
							OilVideo oilVideo = oilVideoMap.get(videoDetail
									.getVid());
							if (oilVideo == null) {
								oilVideo = new OilVideo();
								oilVideo.setVid(videoDetail.getVid());
								oilVideo.setIdx(videoDetail.getIdx());
								oilVideo.setSize(videoDetail
										.getHotSpotOilSize());
								oilVideoMap.put(videoDetail.getVid(), oilVideo);
							}
							if(isFromP2P){
								oilVideo.setQstp(videoDetail.getStormBox());
							}else{
								oilVideo.setBslFile(videoDetail.getLocalFile());
							}
						}else{
							callback.onError(20);
							break;
						}
					}
		
					if (error) {
						continue;
					}
					// Every video of the episode must pass downloadVideo; otherwise the episode is
					// skipped without saving rows or touching the album map.
					int successCount = 0;
					for (VideoDetail videoDetail : videoDetails) {
						boolean status = downloadVideo(videoDetail,
					            StorageManager.VolumeOpt.READ);
						if (status) {
							successCount++;
						}
					}
					if (successCount != videoDetails.size()) {
						continue;
					}
					// If the video rows cannot be saved, the files downloaded for this episode are
					// removed so no files stay behind without rows.
					if (!videoRepo.saveVideoDetails(videoDetails)) {
						deleteFiles(fileAbsPaths);
						continue;
					}
					String aid = entry.getKey();
					OilAlbum currentAlbum = maps.get(aid);
					// Loading, updating and persisting the album map share the class lock with the
					// other download paths, so concurrent episodes do not overwrite each other's
					// album JSON.
					synchronized (MovieResourceManager.class) {
					HashMap<String, OilAlbum> oilAlbumMap = addEpisodeToAlbums(
							resource.getId(), aid, currentAlbum.getHdType(), oilEpisode);
					resource.setOilAlbums(converter.toJsonString(oilAlbumMap));
					success++;
					onFilesReady(hotSpotSource);
					}
				} else {
					// The episode is already present; its size is the sum of the hotspot sizes of
					// its videos.
					DebugLog.error(TAG, "downloadForBsl,episode download,resId="+resource.getId()+",aid="+entry.getKey()+",episode="+oilEpisode.getEpisode());
					long itemSize = 0;
					for(VideoDetail videoDetail: episodeEntry.getValue()) {
						itemSize += videoDetail.getHotSpotOilSize();
					}

					callback.onSize(itemSize);
				}
			}

		}
		//最后一定要重新下载封面
		if (success > 0) {
			// downloadMovieFiles fetches only when no poster exists, so this second call repairs a
			// poster lost during the episode downloads. onFinish runs only when at least one
			// episode was added.
			downloadMovieFiles(resource, baseUrl, callback);
			callback.onFinish();
		}
	}
	

	@Override
	protected void onFilesReady(OilHotSpotSource hotSpotSource) {
		MovieDetail detail = (MovieDetail) hotSpotSource;
		detail.setWeeklyId(null);
		String transformed = converter.toJsonString(hotSpotSource);
		saveMovie(converter.fromBody(transformed,MovieDto.class));
	}

	/**
	 * P2P captions use their own URL; the others use the base URL plus the caption's local file.
	 * An existing caption file is left alone. Otherwise the file is created under the class lock,
	 * up to three downloads are tried, and the file is deleted if all three fail.
	 */
	public void downloadCaption(CaptionDto caption, String resourceId, int episode, int idx, boolean fromP2P, boolean useOnlinePath) {
		String captionUrl = fromP2P ? caption.getUrl() : getBaseUrl() + caption.getLocal_file();
		if (!org.apache.commons.lang3.StringUtils.isBlank(captionUrl)) {
			JFile jFile = getCaptionFile(caption.getKey(), resourceId, episode, idx, useOnlinePath);
			if(!jFile.exists()) {
				int error = 0;
				boolean success = false;
				synchronized (MovieResourceManager.class) {
			    	jFile = getEpisodeFile(resourceId, jFile.getFile().getName(), 0 , useOnlinePath);
				}
				while (error < 3) {
					success = download(jFile.getFile(), captionUrl, null, null, !fromP2P);
					if (success) {
						break;
					}
					error++;
				}
				if (!success) {
					if (jFile != null && jFile.getFile() != null) {
						jFile.getFile().delete();
					}
				}
			}
		}
	}

	/**
	 * Existence is checked by id in the home table. A known movie gets only its new-content flags
	 * and album JSON updated. A new one gets a home row, a movie row and its category links. A
	 * failed existence check counts as not existing. Nothing happens when the home DAO is
	 * unavailable.
	 */
	public void saveMovie(MovieDto movieDto) {
		HomeDao homeDao = getHomeDao();
		if (homeDao != null) {
			boolean exist = false;
			try {
				exist = homeDao.idExists(movieDto.getId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
	
			if (exist) {
				updateNewOilFlags(movieDto);
				return;
			}
			saveResourceToHome(movieDto);
			saveToDb(movieDto);
			resourceSaver.saveMovieCategories(movieDto);
		}
	}
	
	/**
	 * Downloads the single episode named by the item, where episode 0 means 1, from the best
	 * album, fetching each video by URL into local files. Item status is read again before and
	 * during the loop: 3 ends with onResume and 4 with onFinish. Failures set item statuses: 12
	 * for no album or episodes, 13 for no videos, 11 when a file cannot be created, and 14 when
	 * the final check fails. On success the videos and album map are saved, onPause runs and the
	 * item's OilFile records are deleted.
	 */
	public void downloadForBsl(MovieDto movie, String baseUrl, OilEventListener callback, OilItem oilItem) {
		DebugLog.debug(TAG, "downloadForBsl,id="+movie.getId());
		if (oilItem.getStatus() == 3) {
			callback.onResume();
			return;
		} else if (oilItem.getStatus() == 4) {
			callback.onFinish();
			return;
		} 
		
		MovieAlbumDto movieAlbumDto = getAlbumForBsl(movie);
		if (movieAlbumDto == null) {
			OilBiz.getInstance(context).updateItemStatus(oilItem, 12);
			return;
		}
		
		List<MovieEpisodeDto> episodes = movieAlbumDto.getEpisodes();
		if(episodes==null||episodes.isEmpty()) {
			OilBiz.getInstance(context).updateItemStatus(oilItem, 12);
			return;
		}
		
		MovieEpisodeDto episodeDto1 = null;
		int findEpisode = oilItem.getEpisode()==0?1:oilItem.getEpisode();

		for(MovieEpisodeDto episodeDto: episodes) {
			if(episodeDto.getEpisode() == findEpisode) {
				episodeDto1 = episodeDto;
				break;
			}
		}
		
		// An episode number that is not in the album ends the call without a callback or status
		// change.
		if (episodeDto1 == null) {
			return;
		}
		
		DownloadProgress valueHolder = new DownloadProgress();
		callback.onStart();

		MovieImageDto movieImageDto = converter.fromBody(movie.getImages(), MovieImageDto.class);
		downloadPosterIfMissing(baseUrl, movieImageDto, oilItem);
		if (oilItem.getStatus() == 3) {
			callback.onResume();
			return;
		} else if (oilItem.getStatus() == 4) {
			callback.onFinish();
			return;
		} 
		// Each video URL is this base plus the video's local file name.
		baseUrl += java.io.File.separator;
		OilBiz bizModule = OilBiz.getInstance(context);
		List<VideoDto> videoDtos = episodeDto1.getVideos();
		if(videoDtos==null||videoDtos.isEmpty()){
			bizModule.updateItemStatus(oilItem, 13);
			return;
		}

		if (oilItem.getStatus() == 3 || oilItem.getStatus() == 4) {
			if (oilItem.getStatus() == 3) {
				callback.onResume();
				return;
			}
			if (oilItem.getStatus() == 4) {
				callback.onFinish();
				return;
			}
		}
		
		OilEpisode oilEpisode = new OilEpisode();
		oilEpisode.setEpisode(episodeDto1.getEpisode());
		oilEpisode.setOilVideos(new HashMap<String, OilVideo>());
		List<VideoDto> downloadedVideos = new ArrayList<VideoDto>();
		for (VideoDto videoDto : videoDtos) {
			videoDto.setResourceId(movie.getId());
			videoDto.setTitle(movie.getTitle());
			videoDto.setEpisode(episodeDto1.getEpisode());
			String fileName = baseUrl + videoDto.getLocalFile();
			
			boolean needDownload = true;
			// A stored OilFile whose local file still exists is reused without creating a new
			// file. If its file has gone, its counted size is subtracted from the item's progress
			// so the new download does not count twice.
			OilFile oilFile = bizModule.queryOilFileById(videoDto.getVid());
			if(oilFile!=null&&oilFile.getLocalFile()!=null){
				if(new File(oilFile.getLocalFile()).exists()){
					needDownload = false;
				}else{
					oilItem.setHasOilSize(oilItem.getHasOilSize()-oilFile.getHasOilSize());
				}
			}
			JFile jFile = null;
			File file = null;
			if (needDownload) {
				synchronized (MovieResourceManager.class) {
					jFile =  createFile(movie.getId(), videoDto.getLocalFile(), videoDto.getSize());
				}
				if(jFile==null||!jFile.exists()) {
					OilBiz.getInstance(context).updateItemStatus(oilItem, 11);
					return;
				}
				file = jFile.getFile();
				oilFile = new OilFile(oilItem.getId(), movieAlbumDto.getAid(),episodeDto1.getEpisode(),videoDto.getVid(),file.getAbsolutePath());
			} else {
				// A partial download is kept as "<name>.temp"; cutting at the last dot gives the
				// target path. Example: "/a/b.mp4.temp" becomes "/a/b.mp4".
				if(oilFile.getLocalFile().endsWith(".temp")){
					int index = oilFile.getLocalFile().lastIndexOf(".");
					file = new File(oilFile.getLocalFile().substring(0, index));
				}else{
					file = new File(oilFile.getLocalFile());
				}
			}
			boolean status = download(file, fileName, callback,
					oilItem, oilFile);
			// The default caption is fetched only after the video succeeded; any exception from it
			// is logged so the video still counts.
			if(status&&videoDto.getVideoCaptions()!=null&&videoDto.getVideoCaptions().getDefaultCaption()!=null){
				try {
					downloadCaption(videoDto.getVideoCaptions().getDefaultCaption(), movie.getId(), videoDto.getEpisode(), videoDto.getIdx(), videoDto.isFromP2P(), false);
				} catch (Exception e) {
					DebugLog.error(TAG, e.toString());
				}
			}
			if (status) {
				// The video's size is replaced by the OilFile's total size, and that is also
				// summed into the movie's oilSize saved below.
				videoDto.setSize(oilFile.getTotalSize());
				valueHolder.current += oilFile.getTotalSize();
				videoDto.setAid(movieAlbumDto.getAid());
				downloadedVideos.add(videoDto);
				Map<String, OilVideo> oilVideoMap = oilEpisode
						.getOilVideos();
				OilVideo oilVideo = oilVideoMap.get(videoDto.getVid());
				if (oilVideo == null) {
					oilVideo = new OilVideo();
					oilVideo.setVid(videoDto.getVid());
					oilVideo.setIdx(videoDto.getIdx());
					oilVideo.setSize(videoDto.getSize());
					oilVideoMap.put(videoDto.getVid(), oilVideo);
				}
				oilVideo.setBslFile(videoDto.getLocalFile());
				// The OilFile is saved again only the first time it is marked downloaded.
				if(!oilFile.isDownload()){
					oilFile.setDownload(true);
					bizModule.saveOilFile(oilFile);
				}
			}
			
			if (oilItem.getStatus() == 3) {
				break;
			}
			if (oilItem.getStatus() == 4) {
				break;
			}
		}

		if (oilItem.getStatus() == 3) {
			callback.onResume();
			return;
		}
		
		if (oilItem.getStatus() == 4) {
			callback.onFinish();
			return;
		}

		// 再次检查文件是否存在及大小正确
		int successCount = 0;
		for (VideoDto videoDto : videoDtos) {
			boolean status = downloadVideo(videoDto, StorageManager.VolumeOpt.READ);
			if (status) {
				successCount++;
			} else {
				DebugLog.error(TAG, "downloadForBsl,not download,"+movie.getId()+","+movie.getTitle()+",vid="+videoDto.getVid());
			}
		}

		if (successCount != videoDtos.size()) {
			OilBiz.getInstance(context).updateItemStatus(oilItem, 14);
			return;
		}
		
		videoRepo.saveVideos(movie.getId(), downloadedVideos);
		synchronized (MovieResourceManager.class) {
			HashMap<String, OilAlbum> oilAlbumMap = addEpisodeToAlbums(
					movie.getId(), movieAlbumDto.getAid(),
					movieAlbumDto.getHdType(), oilEpisode);
			movie.setOilAlbums(converter.toJsonString(oilAlbumMap));
			movie.setOilSize(valueHolder.current);

			saveMovie(movie);
		}
		callback.onPause();
		// The item's OilFile records are removed only after the movie and album map are saved.
		bizModule.deleteOilFilesByResourceId(oilItem.getId());
	}

	/**
	 * Downloads one episode of the 480P album through the P2P client. Each video's qstp is turned
	 * into an iid, and a task is started, polled until complete, stopped and destroyed. Progress
	 * is reported in byte deltas through onStatus and kept in the video's OilFile. Item status 3
	 * pauses and keeps the task's data, while 4 also deletes it. Failures set statuses: 12 for no
	 * album or episodes, 15 for a bad qstp, 16 for a failed start, 17 for an unknown size, 18 for
	 * an interrupt, 14 for a failed check and 19 for a failed save.
	 */
	public void downloadForRecommend(MovieDto movie, P2pImpl client, OilEventListener callback,
			OilItem oilItem) {
		DebugLog.debug(TAG, "downloadForRecommend,id="+movie.getId());
		if (oilItem.getStatus() == 3) {
			callback.onResume();
			return;
		} else if (oilItem.getStatus() == 4) {
			callback.onFinish();
			return;
		}

		MovieAlbumDto album = getAlbumForRecommend(movie);
		if (album == null) {
			OilBiz.getInstance(context).updateItemStatus(oilItem, 12);
			return;
		}

		List<MovieEpisodeDto> episodeList = album.getEpisodes();
		if (episodeList == null || episodeList.isEmpty()) {
			OilBiz.getInstance(context).updateItemStatus(oilItem, 12);
			return;
		}
		callback.onStart();
		// Uses the local poster as a file URL when present, otherwise the CDN card image.
		String baseDir = getPosterUrl(movie.getId(), movie.getMovieId());

		downloadRecommendPoster(movie, baseDir, oilItem);

		if (oilItem.getStatus() == 3) {
			callback.onResume();
			return;
		} else if (oilItem.getStatus() == 4) {
			callback.onFinish();
			return;
		} 
		
		OilBiz oilBizModule = OilBiz.getInstance(context);
		int findEpisode = oilItem.getEpisode()==0?1:oilItem.getEpisode();
		MovieEpisodeDto episodeDto = null;
		for (MovieEpisodeDto episodeDto1 : episodeList) {
			if (episodeDto1.getEpisode() == findEpisode) {
				episodeDto = episodeDto1;
				break;
			}
		}
		if(episodeDto==null){
			return;
		}
		List<VideoDto> videoDtos = episodeDto.getVideos();
		if (videoDtos == null || videoDtos.size() < 1) {
			return;
		}
		
		if (oilItem.getStatus() == 3) {
			callback.onResume();
			return;
		} else if (oilItem.getStatus() == 4) {
			callback.onFinish();
			return;
		} 
		
		OilEpisode oilEpisode = new OilEpisode();
		oilEpisode.setEpisode(episodeDto.getEpisode());
		oilEpisode.setOilVideos(new HashMap<String, OilVideo>());
		List<VideoDto> downloadedVideos = new ArrayList<VideoDto>();
		for(VideoDto videoDto: videoDtos){
			if (oilItem.getStatus() == 3) {
				callback.onResume();
				return;
			} else if (oilItem.getStatus() == 4) {
				callback.onFinish();
				return;
			} 
			videoDto.setResourceId(movie.getId());
			videoDto.setTitle(movie.getTitle());
			videoDto.setEpisode(episodeDto.getEpisode());
			videoDto.setAid(album.getAid());
			
			PlayParams stormBox = parseStormBox(videoDto.getQstp(), videoDto.getVideoTime());
			if (stormBox == null) {
				OilBiz.getInstance(context).updateItemStatus(oilItem, 15);
				DebugLog.error(TAG, "downloadForRecommend,null==stormBox,"+videoDto.getVid());
				return;
			}
			
			String gcidUrl = stormBox.getIid();
			if (org.apache.commons.lang3.StringUtils.isBlank(gcidUrl)) {
				OilBiz.getInstance(context).updateItemStatus(oilItem, 15);
				DebugLog.error(TAG, "downloadForRecommend,null==qstp,"+videoDto.getVid());
				return;
			}
			// Both qstp and the storm box value are replaced by the iid, so later checks and saved
			// rows use the iid.
			videoDto.setQstp(gcidUrl);
			videoDto.setStormBox(gcidUrl);
			
			// A nonzero start status is a failure; the task is stopped and destroyed before
			// returning so no task stays open.
			int status = client.startDownloadTask(gcidUrl);
			if (status != 0) {
				client.stopDownloadTask(gcidUrl);
				client.destroyDownloadTask(gcidUrl);
				callback.onError();
				DebugLog.error(TAG, "downloadForRecommend,status="+status+",vid = "+videoDto.getVid());
				OilBiz.getInstance(context).updateItemStatus(oilItem, 16);
				return;
			}
			
			long totalSum = client.getFileSize(gcidUrl);
			if (totalSum <= 0) {
				client.stopDownloadTask(gcidUrl);
				client.destroyDownloadTask(gcidUrl);
				callback.onError();
				DebugLog.error(TAG, "downloadForRecommend,totalSum<=0,"+videoDto.getVid());
				OilBiz.getInstance(context).updateItemStatus(oilItem, 17);
				return;
			}
			
			// A new OilFile is keyed by movie, album, episode and vid. An existing one supplies
			// the bytes already counted, which become the starting point for the progress deltas
			// below.
			videoDto.setCid(client.getGCid(gcidUrl));
			OilFile oilFile = oilBizModule.queryOilFileById(videoDto.getVid());
			long lastTotalSum = 0;
			if(oilFile==null){
				oilFile = new OilFile(movie.getId(), album.getAid(),episodeDto.getEpisode(),videoDto.getVid(),videoDto.getCid());
			}else {
				lastTotalSum = oilFile.getHasOilSize();
			}
			
			long currentSize = client.getDownloadSize(gcidUrl);
			
			if (oilItem.getStatus() == 3) {
				client.stopDownloadTask(gcidUrl);
				client.destroyDownloadTask(gcidUrl);
				oilBizModule.saveOilFile(oilFile);
				callback.onResume();
				break;
			} else if (oilItem.getStatus() == 4) {
				client.stopDownloadTask(gcidUrl);
				client.destroyDownloadTask(gcidUrl);
				client.delete(gcidUrl);
				oilBizModule.saveOilFile(oilFile);
				callback.onFinish();
				break;
			} 
			
			DebugLog.verbose(TAG, "downloadForRecommend,"+movie.getId()+","+videoDto.getCid()+",currentSizeSum = "
					+ currentSize + ", totalSum = " + totalSum+",vid="+videoDto.getVid()+",qstp="+gcidUrl);

			// poll the P2P task until it completes, reporting progress since the last reported size
			waitDownload:
			{
				// previousSize is the last size reported and lastTotalSum the latest polled size.
				// Each 100 ms poll reports the growth since the last report. Example: stored 200,
				// total 1000, polls of 600 and then 1000 report 400 and 400. On a normal exit
				// lastTotalSum is set back to the last reported size, so the report after the
				// block adds only the remainder; here it adds 0, for 800 in all.
				if(currentSize!=totalSum){
					long previousSize = lastTotalSum;
					lastTotalSum = currentSize;
					while (lastTotalSum < totalSum) {
						lastTotalSum = client.getDownloadSize(gcidUrl);
						// On interrupt the thread's interrupt flag is restored, status 18 is set
						// and the last reported size is restored before leaving the block.
						try {
							Thread.sleep(100l);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
							Thread.currentThread().interrupt();
							OilBiz.getInstance(context).updateItemStatus(oilItem, 18);
							lastTotalSum = previousSize;
							break waitDownload;
						}
						callback.onStatus((int) (lastTotalSum - previousSize));
						oilFile.addHasOilsize((int) (lastTotalSum - previousSize));
						// A pause or cancel leaves the block at once; the matching status checks
						// just below stop the task and save the OilFile.
						if (oilItem.getStatus() == 3 || oilItem.getStatus() == 4) {
							break waitDownload;
						}
						previousSize = lastTotalSum;
					}
					lastTotalSum = previousSize;
				}else {
					// Already complete when first checked: the task is closed and the video
					// recorded straight away.
					client.stopDownloadTask(gcidUrl);
					client.destroyDownloadTask(gcidUrl);
					videoDto.setSize(totalSum);
					downloadedVideos.add(videoDto);
					updateOilVideo(oilEpisode, videoDto);
				}
			}
			// Reports any bytes that arrived after the last report, whichever way the block ended.
			currentSize = client.getDownloadSize(gcidUrl);
			callback.onStatus((int) (currentSize - lastTotalSum));
			oilFile.addHasOilsize((int) (currentSize - lastTotalSum));
			if (oilItem.getStatus() == 3) {
				client.stopDownloadTask(gcidUrl);
				client.destroyDownloadTask(gcidUrl);
				oilBizModule.saveOilFile(oilFile);
				break;
			}
			
			if (oilItem.getStatus() == 4) {
				client.stopDownloadTask(gcidUrl);
				client.destroyDownloadTask(gcidUrl);
				oilBizModule.saveOilFile(oilFile);
				client.delete(gcidUrl);
				break;
			} 
			// A video counts only when the client says the file is complete and its size matches
			// the size read at the start.
			if (client.isFileCompleted(gcidUrl)&&currentSize == totalSum) {
				videoDto.setSize(totalSum);
				downloadedVideos.add(videoDto);
				updateOilVideo(oilEpisode, videoDto);
			}
			client.stopDownloadTask(gcidUrl);
			client.destroyDownloadTask(gcidUrl);
		}

		if (oilItem.getStatus() == 3) {
			callback.onResume();
			return;
		}
		
		if (oilItem.getStatus() == 4) {
			// On cancel, the files of every video in the episode are removed, not only those
			// finished.
			deleteVideoFileList(videoDtos);
			callback.onFinish();
			return;
		}
		
		int successCount = 0;
		for (VideoDto videoDto : videoDtos) {
			boolean status = downloadVideo(videoDto, StorageManager.VolumeOpt.READ);
			if (status) {
				successCount++;
			} else {
				DebugLog.error(TAG, "downloadForRecommend,not download ,"+movie.getId()+",title="+movie.getTitle()+",episode="+episodeDto.getEpisode()+",vid="+videoDto.getVid()+",qstp="+ videoDto.getQstp());
			}
		}
		if (successCount != videoDtos.size()) {
			OilBiz.getInstance(context).updateItemStatus(oilItem, 14);
			return;
		}
		
		if (!videoRepo.saveVideos(movie.getId(), downloadedVideos)) {
			deleteVideoFileList(videoDtos);
			OilBiz.getInstance(context).updateItemStatus(oilItem, 19);
			return;
		}
		synchronized (MovieResourceManager.class) {
			HashMap<String, OilAlbum> oilAlbumMap = addEpisodeToAlbums(movie.getId(), album.getAid(), album.getHdType(), oilEpisode);
			movie.setOilAlbums(converter.toJsonString(oilAlbumMap));
			movie.setOilSize(oilItem.getTotalSize());
			saveMovie(movie);
		}
		// OilFile records for this episode are deleted by the key "<movie id>_<aid>_<episode>"
		// once everything is saved.
		String tempCuteKey = movie.getId() + "_" +album.getAid() + "_" + episodeDto.getEpisode();
		oilBizModule.deleteOilFilesByOrderId(tempCuteKey);
		callback.onPause();
	}

	/**
	 * True only when the episode has downloaded video rows and every one of them passes
	 * downloadVideo; no rows gives false.
	 */
	public boolean isEpisodeDownloaded(String resourceId, int episode) {
		List<Video> videos = videoRepo.listDownloaded(resourceId, episode);
		if (videos != null && !videos.isEmpty()) {
			int success = 0;
			for (Video video : videos) {
				boolean status = downloadVideo(video, StorageManager.VolumeOpt.READ);
				if (status) {
					success++;
				}
			}
			return success == videos.size();
		}
		return false;
	}

	/**
	 * Counts the episodes of a comma-separated list ("1,2,3") that are downloaded whole.
	 */
	public long isEpisodeDownloaded(String resourceId, String episodes) {
		long count = 0;
		for (String episode : episodes.split(",")) {
			String number = episode.trim();
			if (StringUtils.isNumeric(number) && isEpisodeDownloaded(resourceId, Integer.parseInt(number))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The result comes from the episode's downloaded videos alone; aid does not narrow the query.
	 */
	public boolean isAlbumDownloaded(String resourceId, String aid, int episode) {
		List<Video> videos = videoRepo.listDownloaded(resourceId, episode);
		if (videos != null && !videos.isEmpty()) {
			int success = 0;
			for (Video video : videos) {
				boolean status = downloadVideo(video, StorageManager.VolumeOpt.READ);
				if (status) {
					success++;
				}
			}
			return success == videos.size();
		}
		return false;
	}
	
	/**
	 * Rebuilds the episode list from the stored albums JSON. An episode counts when every one of
	 * its videos has a row and its file is present. Each stored video's default caption download
	 * is also attempted, with any exception logged. Returns true when at least one episode is
	 * complete.
	 */
	public boolean downloadMovieEpisodes(String resourceId,
			StorageManager.VolumeOpt volumeOpt) {
		MovieDao movieDao = getMovieDao();
		if (movieDao == null) {
			return false;
		}
		QueryBuilder<Movie, String> queryBuilder = movieDao.queryBuilder();
		List<MovieEpisodeDto> episodeDtos = null;
		try {
			queryBuilder.selectColumns("albums", "title").where()
					.eq("id", resourceId);
			Movie movie = movieDao.queryForFirst(queryBuilder.prepare());
			if (movie == null) {
				return false;
			}
			MovieDto movieDto = new MovieDto();
			movieDto.setId(resourceId);
			movieDto.setAlbums(movie.getAlbums());
			movieDto.setTitle(movie.getTitle());
			episodeDtos = collectEpisodes(movieDto);
			if (episodeDtos == null || episodeDtos.isEmpty()) {
				return false;
			}
			int success = 0;
			for (MovieEpisodeDto episodeDto : episodeDtos) {
				boolean status = true;
				// The first video without a row, or whose file is missing, marks the episode
				// incomplete and stops checking it.
				for (VideoDto videoDto : episodeDto.getVideos()) {
					Video video = videoRepo.findVideo(resourceId,
							episodeDto.getEpisode(), videoDto.getVid());
					if (video != null) {
						boolean isVideoDownload;
						if(videoDto.isFromP2P()){
							isVideoDownload = p2pVideoDownload(video.getCid(),video.getSize(), StorageManager.VolumeOpt.READ);
						}else{
							isVideoDownload = commonVideoDownload(resourceId, videoDto.getLocalFile(), movieDto.getTitle(), episodeDto.getEpisode(), videoDto.getIdx());
						}
						try {
							downloadCaption(videoDto.getVideoCaptions().getDefaultCaption(), movieDto.getId(), videoDto.getEpisode(), videoDto.getIdx(), videoDto.isFromP2P(), false);
						} catch (Exception e) {
							DebugLog.error(TAG, e.toString());
						}
						if ( isVideoDownload) {
							continue;
						}
					}
					status = false;
					break;
				}
				if (!status) {
					continue;
				}
				success++;
			}

			return success > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getBaseUrl() {
		return "http://static-files.example" + java.io.File.separator;
	}
	
	public String getPosterUrl(String resourceId, int movieId) {
		String defaultCover = "";
		defaultCover = getPosterDefaultPath(resourceId);
		File defaultCoverFile = new File(defaultCover);
		if (defaultCoverFile.exists()) {
			defaultCover = "file://" + defaultCover;
		} else {
			defaultCover = buildImageUrl(MovieImage.CARD, movieId);
		}
		return defaultCover;
	}
	
	public List<MovieAlbumDto> parseAlbums(String albums) {
		return converter.fromBody(albums, ArrayList.class,MovieAlbumDto.class);
	}
	
	/**
	 * Parses the albums JSON on the DTO when needed, then applies pickBestAlbum; the result can be
	 * null.
	 */
	public MovieAlbumDto getAlbumForBsl(MovieDto movie) {
		fillMovieDtoFields(movie);
		MovieAlbumDto movieAlbumDto = getBestAlbum(movie);
		DebugLog.debug(TAG, "getAlbumForBsl,album format is " + (movieAlbumDto != null ? movieAlbumDto.getHdType() : null));
		return movieAlbumDto;
	}
	
	public MovieAlbumDto getBestAlbum(MovieDto movieDto) {
		List<MovieAlbumDto> movieAlbumDtos = movieDto.getMovieAlbumDtos();
		return pickBestAlbum(movieAlbumDtos);
	}

	/**
	 * Builds a MovieDetail for sharing. Videos are grouped by aid and then episode, each with its
	 * file and caption sets, and the poster files are attached. The total size is posters plus
	 * each video's file and caption sizes. Null when the movie or its videos are missing or the
	 * query fails.
	 */
	public MovieDetail getMovieDetail(String resId) {
		MovieDao movieDao = getMovieDao();
		if (movieDao == null) {
			return null;
		}
		try {
			Movie movie = movieDao.queryForId(resId);
			if (movie == null) {
				return null;
			}
			List<Video> videos = videoRepo.listByResource(resId);
			if (videos.isEmpty()) {
				return null;
			}
			String json = converter.toJsonString(movie);
			MovieDetail movieDetail = converter.fromBody(json, MovieDetail.class);
			Map<String, Map<Integer, List<VideoDetail>>> aidMap = new HashMap<String, Map<Integer, List<VideoDetail>>>();
			long videoSize = 0;
			for (Video video : videos) {
				String json1 = converter.toJsonString(video);
				VideoDetail videoDetail = converter.fromBody(json1, VideoDetail.class);
				fillVideoDetail(videoDetail);
				videoSize += videoDetail.getHotSpotOilSize();
				Map<Integer, List<VideoDetail>> episodeMap = aidMap
						.get(video.getAid());
				if (episodeMap == null) {
					episodeMap = new HashMap<Integer, List<VideoDetail>>();
					aidMap.put(video.getAid(), episodeMap);
				}
				List<VideoDetail> videoDetailList = episodeMap.get(video
						.getEpisode());
				if (videoDetailList == null) {
					videoDetailList = new ArrayList<VideoDetail>();
					episodeMap.put(video.getEpisode(), videoDetailList);
				}
				videoDetailList.add(videoDetail);
			}
			movieDetail.setVideos(aidMap);
			HashSet<FileItem> fileItems = new HashSet<FileItem>();
			addPosterFiles(movieDetail.getId(), fileItems);
			movieDetail.setFileItems(fileItems);
			long posterSize = getTotalSize(fileItems);
			movieDetail.setHotSpotOilSize(posterSize + videoSize);
			return movieDetail;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads a subset of columns into a fresh MovieDto with parsed albums and staff. Null for a
	 * blank id, a missing row, a query error or an empty album list.
	 */
	public MovieDto getMovieDto(String resourceId) {
		MovieDao movieDao = getMovieDao();
		if (movieDao == null || org.apache.commons.lang3.StringUtils.isBlank(resourceId)) {
			return null;
		}
		QueryBuilder<Movie, String> queryBuilder = movieDao.queryBuilder();
		queryBuilder
				.selectColumns("title", "updateTxt","movieGut",
						"complete", "albums", "typeId",
						"staff","categories","isNewOil", "movieId", "wid", "oid");

		Movie movie;
		try {
			queryBuilder.where().eq("id", resourceId);
			movie = movieDao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		if (movie == null) {
			return null;
		}
		String json = movie.getAlbums();
		List<MovieAlbumDto> movieAlbumDtos = parseAlbums(json);
		if(movieAlbumDtos.size()==0)
			return null;
		MovieDto movieDto = new MovieDto();
		movieDto.setId(resourceId);
		movieDto.setTitle(movie.getTitle());
		movieDto.setTypeId(movie.getTypeId());
		movieDto.setUpdateTxt(movie.getUpdateTxt());
		movieDto.setMovieGut(movie.getMovieGut());
		movieDto.setComplete(movie.getComplete());
		movieDto.setTypeId(movie.getTypeId());
		movieDto.setCategories(movie.getCategories());
		movieDto.setIsNewOil(movie.getIsNewOil());
		movieDto.setMovieId(movie.getMovieId());
		movieDto.setWid(movie.getWid());
		movieDto.setOid(movie.getOid());
		List<MovieAlbumDto> tempAlbumDtoList = new ArrayList<MovieAlbumDto>();
		tempAlbumDtoList.addAll(movieAlbumDtos);
		movieDto.setMovieAlbumDtos(tempAlbumDtoList);
		List<Staff> staffList = converter.fromBody(movie.getStaff(), ArrayList.class, Staff.class);
		movieDto.setStaffObj(staffList);
		return movieDto;
	}
	
	/**
	 * Runs only once per DTO; an existing format map stops it. Albums with an unknown hdType are
	 * skipped. A later album with the same format replaces the earlier one in the map, while the
	 * format list keeps both. The list is ordered by FormatComparator.
	 */
	public void buildAlbumFormats(MovieDto movieDto) {
		List<MovieAlbumDto> movieAlbumDtoList = movieDto.getMovieAlbumDtos();
		if (movieAlbumDtoList == null || movieAlbumDtoList.isEmpty()) {
			return;
		}
		Map<Format, MovieAlbumDto> formatMap = movieDto.getAlbumDtoMap();
		if (formatMap != null && !formatMap.isEmpty()) {
			return;
		}
		formatMap = new HashMap<Format, MovieAlbumDto>();
		List<Format> formats = new ArrayList<Format>();
		for (MovieAlbumDto movieAlbumDto : movieAlbumDtoList) {
			Format movieFormat = Format.fromLabel(movieAlbumDto
					.getHdType());
			if (movieFormat==null)
				continue;
			movieAlbumDto.setFormat(movieFormat);
			formats.add(movieFormat);
			formatMap.put(movieFormat, movieAlbumDto);
		}
		Collections.sort(formats, new FormatComparator(this));
		movieDto.setFormats(formats);
		movieDto.setAlbumDtoMap(formatMap);
	}

	@Override
	protected void deleteDataFiles(String resourceId) {
		VideoDao videoDao = getVideoDao();
		List<Video> videos = null;
		QueryBuilder<Video, String> queryBuilder = videoDao.queryBuilder();
		queryBuilder.selectColumns("resourceId", "title", "id", "episode",
				"idx");
		try {
			queryBuilder.where().eq("resourceId", resourceId);
			videos = videoDao.query(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (videos != null) {
			deleteLocalVideoFiles(resourceId, videos);
			deleteCachedVideoFiles(resourceId, videos);
		}
	}

	@Override
	public boolean deleteResource(String resId, String deleteType) {
		super.deleteResource(resId, deleteType);
		MovieDao movieDao = getMovieDao();
		if (movieDao == null) {
			return false;
		}
		DeleteBuilder<Movie, String> deleteBuilder = movieDao
				.deleteBuilder();
		try {
			deleteBuilder.where().eq("id", resId);
			movieDao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		deleteResourceFile(resId);
		List<Video> videos = null;
		VideoDao videoDao = getVideoDao();
		QueryBuilder<Video, String> queryBuilder = videoDao
				.queryBuilder();
		try {
			queryBuilder.where().eq("resourceId", resId);
			videos = videoDao.query(queryBuilder.prepare());
			if (!videos.isEmpty()) {
				DeleteBuilder<Video, String> videoDeleteBuilder = videoDao
						.deleteBuilder();
				videoDeleteBuilder.where().eq("resourceId", resId);
				videoDao.delete(videoDeleteBuilder.prepare());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (videos != null) {
			for (Video video : videos) {
				deleteVideoFiles(video);
			}
		}
		HistoryDao historyDao = getHistoryDao();
		if (historyDao != null) {
			try {
				historyDao.deleteById(resId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public int getWid(String resourceId) {
		int wid = 0;
		MovieDao movieDao = getMovieDao();
		QueryBuilder<Movie, String> queryBuilder = movieDao.queryBuilder();
		queryBuilder.selectColumns("wid");
		try {
			queryBuilder.where().eq("id", resourceId);
			Movie movie = movieDao.queryForFirst(queryBuilder.prepare());
			wid = movie == null ? 0 : movie.getWid();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return wid;

	}
	
	/**
	 * Only an album whose hdType is exactly "480P" is used. Null is returned when no format could
	 * be built, no such album exists or it has no episodes. The chosen aid is written back to the
	 * movie.
	 */
	public MovieAlbumDto getAlbumForRecommend(MovieDto movie) {
		DebugLog.debug(TAG, "getAlbumForRecommend,id="+movie.getId());
		fillMovieDtoFields(movie);
		buildAlbumFormats(movie);
		List<Format> formats = movie.getFormats();
		if (formats == null || formats.isEmpty()) {
			return null;
		}
		MovieAlbumDto movieAlbumDto = null;
		for (MovieAlbumDto tempAlbum : movie.getMovieAlbumDtos()) {
			if (tempAlbum.getHdType().equals("480P")) {
				movieAlbumDto = tempAlbum;
				break;
			}
		}
		if (movieAlbumDto == null || movieAlbumDto.getEpisodes().isEmpty()) {
			return null;
		}
		movie.setAid(movieAlbumDto.getAid());
		return movieAlbumDto;
	}
	
	/**
	 * The sourceVersion JSON becomes a string map, and the row's dataSource is added under
	 * "dataSource". A SQL error gives null.
	 */
	public HashMap<String, String> getSourceVersionMap(String resourceId){

		MovieDao movieDao = getMovieDao();
		HashMap<String, String> map = null;
		QueryBuilder<Movie, String> queryBuilder = movieDao.queryBuilder();
		queryBuilder.selectColumns("dataSource", "sourceVersion");
		try {
			queryBuilder.where().eq("id", resourceId);
			Movie movie = movieDao.queryForFirst(queryBuilder.prepare());
			map = (HashMap<String, String>) converter.fromBody(movie.getSourceVersion(), HashMap.class, String.class, String.class);
			map.put("dataSource",movie.getDataSource());
		} catch (SQLException e) {
			e.printStackTrace();
			map = null;
		}

		return map;

	}
	@Override
	public List<ListItem> getDataList(PageState state, long startTime, long endTime) {
		List<ListItem> items = null;
		DebugLog.debug(TAG, "getDataList,startTime="+startTime+",endTime="+endTime);
		HomeDao homeDao = getHomeDao();
		if(homeDao!=null){
			MovieRowMapper rowMapper = new MovieRowMapper(context);
			String sql  = "select ";
			sql += rowMapper.columnNames();
			sql += ",like.status as lk_status from movie";
			sql += " left join like on like.id=movie.id";
			sql += " where movie.utime>=" + startTime;
			sql += " and movie.utime<" + endTime;
			sql += " and movie.deleted<>1";
			sql += " order by movie.utime desc";
			sql += " limit 0," + state.pageSize;
			DebugLog.debug(TAG, "getDataList,"+sql);
				try {
					items = homeDao.queryRaw(sql, rowMapper).getResults();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		return items;
	}
	
	@Override
	public void getPullDownData(PageState state)  {
		DebugLog.debug(TAG, "getPullDownData");
		long currentTime = System.currentTimeMillis();
		List<ListItem> tempItems = getDataList(state, state.startTime, currentTime);
		List<ListItem> items = new ArrayList<ListItem>();
		items.addAll(state.items);
		if (tempItems==null||tempItems.isEmpty()) {
			return;
		}
		DebugLog.debug(TAG, "getPullDownData,size="+tempItems.size());
		state.startTime = currentTime;
		if (state.items.size() > 0) {
			for (ListItem item : tempItems) {
				for (ListItem item1 : items) {
					if (item.getDescription().equals(item1.getDescription())) {
						state.items.remove(item1);
					}
				}
			}
			state.items.addAll(0, tempItems);
		} else {
			state.items.addAll(tempItems);
		}
	}

	/**
	 * Fetches the page older than endTime, then moves endTime to the created time of the oldest
	 * item fetched. hasMore is true only when something came back.
	 */
	@Override
	public void getPullUpData(PageState state) {
		DebugLog.debug(TAG, "getPullUpData");
		List<ListItem> tempItems = getDataList(state, 0, state.endTime);
		state.hasMore = false;
		if (tempItems==null||tempItems.isEmpty()){
			return;
		}
		state.hasMore = true;
		DebugLog.debug(TAG, "getPullUpData,size="+tempItems.size());
		state.endTime = tempItems.get(tempItems.size() - 1)
				.getCreated();
		if(state.items.size()>0){
			for(ListItem item :tempItems){  
				// A copy is iterated so removals from state.items do not break the loop.
				for(ListItem item1 : new ArrayList<ListItem>(state.items)){  
				      if(item.getDescription().equals(item1.getDescription())){  
				    		  state.items.remove(item1);  
				      }
				}
			}
		}
		state.items.addAll(tempItems);
	}
	
	@Override
	public String getRelativePath(String resourceId){
		return Path.MP4.getPath()+ File.separator + resourceId;
	}
	
	@Override
	public JFile getResourceAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
		StorageManager manager = StorageManager.getInstance();
		JFile jFile;
		if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
			jFile = manager.lookupFileSuitable(File.separator
					+ Path.MP4.getPath() + File.separator + resourceId, volumeOpt);
		} else {
			boolean storageType = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
			jFile = manager.createFileQuiet(false, File.separator
					+ Path.MP4.getPath() + File.separator + resourceId, storageType);
		}
		return jFile;
	}

	@Override
	public JFile getResourceExternalAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
		StorageManager manager = StorageManager.getInstance();
		JFile jFile;
		if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
			jFile = manager.lookupFileSecondary(File.separator
					+ Path.MP4.getPath() + File.separator + resourceId, volumeOpt);
		} else {
			boolean storageType = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
			jFile = manager.createSecondaryFile(false, File.separator
					+ Path.MP4.getPath() + File.separator + resourceId, false, storageType);
		}
		return jFile;
	}

	@Override
	public JFile getResourceInternalAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
		StorageManager manager = StorageManager.getInstance();
		JFile jFile;
		if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
			jFile = manager.lookupFilePrimary(File.separator
					+ Path.MP4.getPath() + File.separator + resourceId, volumeOpt);
		} else {
			jFile = manager.createPrimaryFile(false, File.separator + Path.MP4.getPath() + File.separator + resourceId, false, true);
		}
		return jFile;
	}
	
	@Override
	public boolean markDelete(String resourceId, String type) {
		super.markDelete(resourceId, type);

		MovieDao movieDao = getMovieDao();
		if (movieDao == null) {
			return false;
		}
		UpdateBuilder<Movie, String> updateBuilder = movieDao
				.updateBuilder();
		int status = 0;
		try {
			updateBuilder.updateColumnValue("deleted", 1);

			updateBuilder.where().eq("id", resourceId);

			status = movieDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status > 0 ? true : false;
	}

	@Override
	public boolean saveToDb(Resource resource) {
		return saveToDb(resource, 1);
	}
	
	@Override
	public boolean saveToDb(Resource resource, int dataSource) {
		MovieDao movieDao = getMovieDao();
		if (movieDao == null) {
			return false;
		}
		super.saveToDb(resource, dataSource);
		CreateOrUpdateStatus crtUpdateSts  = null;
		try {
			crtUpdateSts = movieDao.createOrUpdate((Movie) resource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (crtUpdateSts != null && (crtUpdateSts.isCreated() || crtUpdateSts
				.isUpdated())) ? true : false;
	}

	
	@Override
	public boolean updateNewOil(String resId, int newOil) {
		MovieDao movieDao = getMovieDao();
		if (movieDao == null) {
			return false;
		}
		UpdateBuilder<Movie, String> updateBuilder = movieDao
				.updateBuilder();
		int status = 0;
		try {
			updateBuilder.updateColumnValue("isNewOil", newOil);
			updateBuilder.where().eq("id", resId);
			status = movieDao.update(updateBuilder.prepare());
			if (status > 0) {
				HomeDao homeDao = getHomeDao();
				UpdateBuilder<Home, String> homeBuilder = homeDao
						.updateBuilder();
				homeBuilder.updateColumnValue("isNewOil", newOil);
				homeBuilder.where().eq("id", resId);
				homeDao.update(homeBuilder.prepare());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status > 0 ? true : false;
	}
	
}
