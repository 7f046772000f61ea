/*
 * Stores, locates, downloads and lists movie resources. Movie rows are written to the movie table
 * and mirrored in the home table, and files live under the MP4 storage path on primary or
 * secondary volumes. A download first parses the album JSON lazily (parseMovie), then picks an
 * album (the smallest Format value, or "480P"), then one episode. It fetches each video either
 * from a URL on a base path or through a P2P engine, checks every file on disk again, saves the
 * videos through VideoBiz, merges the episode into the per-album oilAlbums JSON and persists it
 * with save. Hotspot sharing runs the other way: getMovieDetail and queryAllForHotSpotResourceList
 * describe what is on disk, and downloadForHotSpot pulls those files from a peer. DAOs are created
 * lazily, and SQL errors are printed and swallowed, so callers see null, false or empty results
 * instead of exceptions.
 */
package tv.brivato.android.biz.movie;

import android.content.Context;
import android.text.Html;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.R;
import tv.brivato.android.biz.DownloadProgress;
import tv.brivato.android.biz.HotSpotBiz;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.TagBiz;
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
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;
import tv.brivato.android.entities.oil.hotspot.list.MovieAlbumH;
import tv.brivato.android.entities.oil.hotspot.list.MovieDtoH;
import tv.brivato.android.entities.oil.hotspot.list.MovieEpisodeH;
import tv.brivato.android.entities.oil.hotspot.list.VideoDtoH;
import tv.brivato.android.entities.oil.recommend.StormBox;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.PaginationData;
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
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.oil.HotSpotCallback;
import tv.brivato.android.modules.oil.OilCallback;
import tv.brivato.android.modules.p2p.P2pImpl;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.Const;
import tv.brivato.android.utils.FileUtils;

import tv.brivato.android.modules.log.DebugLog;
/**
 * Specialises HotSpotBiz for movies. The inherited context, converter, databaseHelper and TAG are
 * used throughout.
 */
public class MovieBiz  extends HotSpotBiz{

	/**
	 * Filled lazily by getDao. It stays null if the DAO lookup fails, and then every public query
	 * returns its empty result.
	 */
	private MovieDao dao;
	/**
	 * Filled lazily by getVideoDao. The value is cast to VideoDao, so it needs the registered DAO
	 * for Video to be that type.
	 */
	private VideoDao videoDao;

	private VideoBiz videoBiz;
	private TagBiz tagBiz;


	public MovieBiz(Context context) {
		super(context);
		// One VideoBiz and one TagBiz are shared by every call on this instance.
		// downloadForHotSpot builds its own local VideoBiz instead.
		videoBiz = new VideoBiz(context);
		tagBiz = new TagBiz(context);
	}

	/**
	 * Any option other than WRITE looks up an existing file at "/<MP4 path>/<resourceId>". WRITE
	 * creates that path instead, and the "phone_storage" setting (default false) decides whether
	 * phone storage may be used.
	 */
	@Override
	public JFile getResourceAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
		JFile jFile = null;
		StorageManager storageManager = StorageManager.getInstance();
		if(!volumeOpt.equals(StorageManager.VolumeOpt.WRITE))
			jFile = storageManager.lookupFile(File.separator+Path.MP4.getPath()+File.separator+resourceId,volumeOpt);
		else{
			boolean needPhoneDisk = Config.getInstance(context).getBoolean("phone_storage", false);
			jFile = storageManager.createFile(false,File.separator+Path.MP4.getPath()+File.separator+resourceId,needPhoneDisk);
		}

		return jFile;
	}

	/**
	 * Same lookup-or-create split as getResourceAbsolutePath, but limited to the secondary volume.
	 */
	@Override
	public JFile getResourceExternalAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
		JFile jFile = null;
		StorageManager storageManager = StorageManager.getInstance();
		if(!volumeOpt.equals(StorageManager.VolumeOpt.WRITE))
			jFile = storageManager.lookupFileSecondary(File.separator+Path.MP4.getPath()+File.separator+resourceId,volumeOpt);
		else{
			boolean needPhoneDisk = Config.getInstance(context).getBoolean("phone_storage", false);
			jFile = storageManager.createSecondaryFile(false,File.separator+Path.MP4.getPath()+File.separator+resourceId, false,needPhoneDisk);
		}

		return jFile;
	}

	/**
	 * Primary-volume version. Unlike the other two, the WRITE branch ignores the "phone_storage"
	 * setting and always passes true for the last flag.
	 */
	@Override
	public JFile getResourceInternalAbsolutePath(String resourceId, StorageManager.VolumeOpt volumeOpt) {
		JFile jFile = null;
		StorageManager storageManager = StorageManager.getInstance();
		if(!volumeOpt.equals(StorageManager.VolumeOpt.WRITE))
			jFile = storageManager.lookupFilePrimary(File.separator+Path.MP4.getPath()+File.separator+resourceId,volumeOpt);
		else{
			jFile = storageManager.createPrimaryFile(false,File.separator+Path.MP4.getPath()+File.separator+resourceId, false,true);
		}

		return jFile;
	}

	/**
	 * Unlike the absolute-path methods, this result has no leading separator, so it can be joined
	 * onto a root.
	 */
	@Override
	public String getRelativePath(String resourceId) {
		return Path.MP4.getPath()+ File.separator +resourceId;
	}

	/**
	 * Defaults isNewOil to 1, so a plain save marks the movie as newly fetched.
	 */
	@Override
	public boolean saveToDb(Resource resource) {
		return saveToDb(resource, 1);
	}

	/**
	 * The parent save runs first, then the movie row is created or updated. The resource must be a
	 * Movie or the cast throws. Returns true only when ORMLite reports a create or an update. It
	 * returns false when the DAO is missing or the SQL fails, even if the parent save already ran.
	 */
	@Override
	public boolean saveToDb(Resource resource, int isNewOil) {
		Dao.CreateOrUpdateStatus status = null;
		MovieDao dao = getDao();
		if(dao !=null){
			super.saveToDb(resource,isNewOil);
			try {
				status=dao.createOrUpdate((Movie)resource);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(status!=null && (status.isCreated() || status.isUpdated())){
				return true;
			}
		}


		return false;
	}


	/**
	 * Caches the DAO after the first successful lookup. After a failure it returns null and tries
	 * again on the next call.
	 */
	private MovieDao getDao() {
		if (dao == null) {
			try {
				dao = databaseHelper.getDao(Movie.class);

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao;

	}

	/**
	 * Same lazy caching as getDao, for the video table.
	 */
	private VideoDao getVideoDao() {
		if (videoDao == null) {
			try {
				videoDao = (VideoDao) databaseHelper.getDao(Video.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return videoDao;
	}

	/**
	 * Requires a MovieDetail. weeklyId is cleared first so it is not carried over. A JSON round
	 * trip then converts the detail into a MovieDto, so save either refreshes the existing row or
	 * inserts the movie, its home row and its categories.
	 */
	@Override
	protected void saveForHotSpot(Detail resource) {
		((MovieDetail)resource).setWeeklyId(null);
		String json = converter.toJsonString(resource);
		MovieDto movieDto = converter.fromBody(json, MovieDto.class);
		save(movieDto);
	}

	/**
	 * Walks album, then episode, then videos, and removes every video's files. The empty checks
	 * only make a map with no albums return early.
	 */
	private void deleteInvalidFiles(Map<String,Map<Integer, List<VideoDetail>>> movieAlbums){
		if(movieAlbums.isEmpty())
			return;
		Collection<Map<Integer,List<VideoDetail>>> albums = movieAlbums.values();
		if(albums.isEmpty())
			return;
		for(Map<Integer,List<VideoDetail>> movieAlbum:albums){
			Collection<List<VideoDetail>> lists = movieAlbum.values();
			for(List<VideoDetail> videoDtos:lists){
				for(VideoDetail videoDto:videoDtos){
					deleteVideoFiles(videoDto);
				}
			}
		}
	}

	/*
	 * 更新已存在电影的新油标记、更新时间和oilAlbums
	 */
	private void update(MovieDto movieDto) {
		// Both tables get the same timestamp, so home and movie stay in step. Other columns such
		// as title are not refreshed here. Nothing runs at all when the home DAO is unavailable.
		HomeDao homeDao = getHomeDao();
		if(homeDao!=null){
			long currentTime = System.currentTimeMillis();

			UpdateBuilder<Home,String> homeBuilder = homeDao.updateBuilder();
			try {
				homeBuilder.updateColumnValue("isNewOil", 1);
				homeBuilder.updateColumnValue("uTime", currentTime);
				homeBuilder.where().eq("id",movieDto.getId());
				homeDao.update(homeBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}

			MovieDao dao = getDao();
			if(dao!=null){
				UpdateBuilder<Movie,String> builder = dao.updateBuilder();
				try {
					builder.updateColumnValue("isNewOil", 1);
					builder.updateColumnValue("uTime", currentTime);
					builder.updateColumnValue("oilAlbums", movieDto.getOilAlbums());
					builder.where().eq("id", movieDto.getId());
					dao.update(builder.prepare());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	} 

	/*
	 * 判断电影是否已存在：存在则更新，否则插入
	 */
	public void save(MovieDto movieDto) {
		// Whether the movie exists is decided by the home table, not the movie table. If idExists
		// throws, exists stays false and the insert path runs.
		HomeDao homeDao = getHomeDao();
		if(homeDao!=null){
			boolean exists = false;
			try {
				exists = homeDao.idExists(movieDto.getId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(exists){
				update(movieDto);
			}else{
				// Insert order: home row, then movie row (through saveToDb with isNewOil 1), then
				// the category links.
				saveResourceToHome(movieDto);
				saveToDb(movieDto);
				tagBiz.saveMovieCategories(movieDto);
			}

		}

	}

	/*
	 * 下载最低画质专辑中指定的一集，状态3为暂停，4为停止
	 */
	public void downloadForBsl(MovieDto movieDto,String basePath,OilCallback oilCallback,OilItem item) {
		// Flow: pick the album with the smallest format, find the requested episode and fetch the
		// poster. Then download each video into a file under the resource, verify all of them on
		// disk, save the video rows and merge the episode into oilAlbums. Progress records
		// (OilFile) allow resuming across calls, and item status is polled between steps so pause
		// and stop take effect promptly.
		DebugLog.debug(TAG, "downloadForBsl,id="+movieDto.getId());
		if(item.getStatus()==3){
			oilCallback.pause();
			return;
		}else if(item.getStatus()==4){
			oilCallback.stop();
			return;
		}

		MovieAlbumDto movieAlbumDto = getAlbumForBsl(movieDto);
		if(movieAlbumDto==null){
			// Error codes are passed to pauseItemWithErrorCode as given. This method assigns no
			// meaning to them.
			OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 12);
			return;
		}
		List<MovieEpisodeDto> episodeDtos = movieAlbumDto.getEpisodes();
		if(episodeDtos==null||episodeDtos.isEmpty()){
			OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 12);
			return ;
		}
		MovieEpisodeDto filteredEpisodeDto = null;
		int episode = item.getEpisode();

		// An item episode of 0 means "not set" and is treated as episode 1. For example, a
		// single-episode film stored with episode 0 downloads episode 1.
		if(episode==0){
			episode = 1;
		}
		for(MovieEpisodeDto episodeDto:episodeDtos){
			if(episodeDto.getEpisode()==episode){
				filteredEpisodeDto = episodeDto;
				break;
			}
		}
		// When the album has no such episode, the method returns quietly, with no callback and no
		// error code.
		if(filteredEpisodeDto==null)
			return;
		// Only its current field is used. It adds up the total sizes of the videos downloaded in
		// this call, and that sum later becomes the movie's oilSize.
		final DownloadProgress downloadItem = new DownloadProgress();
		oilCallback.start();

		// The images field holds JSON. Parsing it gives the cover location that
		// downloadPosterForBsl uses when no poster exists yet.
		MovieImageDto imageDto = this.converter.fromBody(movieDto.getImages(), MovieImageDto.class);
		downloadPosterForBsl(basePath, imageDto, item);
		if(item.getStatus()==3){
			oilCallback.pause();
			return;
		}else if(item.getStatus()==4){
			oilCallback.stop();
			return;
		}

		// Each video URL is basePath + "/" + the video's localFile.
		basePath = basePath + File.separator;

		OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
		List<VideoDto> videoDtos = filteredEpisodeDto.getVideos();
		if(videoDtos==null||videoDtos.isEmpty()){
			OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 13);
			return;
		}
		if(item.getStatus()==3||item.getStatus()==4){
			if(item.getStatus()==3){
				oilCallback.pause();
				return;
			}else if(item.getStatus()==4){
				oilCallback.stop();
				return;
			}
		}

		OilEpisode oilEpisode = new OilEpisode();
		oilEpisode.setEpisode(filteredEpisodeDto.getEpisode());
		oilEpisode.setOilVideos(new HashMap<String,OilVideo>());

		List<VideoDto> episodeVideoDtos = new ArrayList<VideoDto>();
		for(VideoDto videoDto : videoDtos){
			videoDto.setResourceId(movieDto.getId());
			videoDto.setTitle(movieDto.getTitle());
			videoDto.setEpisode(filteredEpisodeDto.getEpisode());

			String url = basePath + videoDto.getLocalFile();
			// An existing progress record is reused only if its file is still on disk. If the
			// record survives but the file is gone, its counted bytes are taken off the item. For
			// example, an item at 500 with a record of 200 drops to 300 before the download
			// restarts.
			boolean noOilFile = true;
			OilFile oilFile = oilDataBiz.getOilFile(videoDto.getVid());
			if(oilFile != null &&oilFile.getLocalFile()!=null){
				if(new File(oilFile.getLocalFile()).exists())
					noOilFile = false;
				else{
					item.setHasOilSize(item.getHasOilSize()-oilFile.getHasOilSize());
				}
			}
			File file;
			if(noOilFile){
				JFile jFile = null;
				// File creation is serialised across all MovieBiz instances through the class
				// lock, so concurrent downloads do not race when creating files.
				synchronized (MovieBiz.class) {
					jFile = createFile(movieDto.getId(), videoDto.getLocalFile(),videoDto.getSize());
				}
				// A file that cannot be created or is missing stops the whole item with an error,
				// not just this video.
				if(jFile==null||!jFile.exists()){
					OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 11);
					return;
				}else{
					file = jFile.getFile();

				}
				// The new record ties the file to this item, album, episode and video, and stores
				// its absolute path for later resumes.
				oilFile = new OilFile(item.getId(),movieAlbumDto.getAid(), filteredEpisodeDto.getEpisode(),videoDto.getVid(), file.getAbsolutePath());
			}else{
				String f=oilFile.getLocalFile();
				String temp=".temp";

				// A stored path ending in ".temp" is cut at its last dot, so "clip.mp4.temp"
				// becomes "clip.mp4". The download then targets the final name.
				if(f.endsWith(temp))
				{
					int index = oilFile.getLocalFile().lastIndexOf(".");
					file=new File(f.substring(0,index));
				}else{
					file = new File(oilFile.getLocalFile());
				}
			}
			// Downloads the URL into the file and updates oilFile and item progress. Only a true
			// result counts the video as done.
			boolean b = download(file, url, oilCallback,item,oilFile);
			if(b){
				// The size from the listing is replaced with the total size recorded by the
				// download, so saved rows match the bytes on disk.
				videoDto.setSize(oilFile.getTotalSize());
				downloadItem.current += oilFile.getTotalSize();
				videoDto.setAid(movieAlbumDto.getAid());
				episodeVideoDtos.add(videoDto);

				Map<String, OilVideo> oilVideos = oilEpisode.getOilVideos();
				OilVideo oilVideo = oilVideos.get(videoDto.getVid());
				if(oilVideo == null){
					oilVideo = new OilVideo();
					oilVideo.setVid(videoDto.getVid());
					oilVideo.setIdx(videoDto.getIdx());
					oilVideo.setSize(videoDto.getSize());
					oilVideos.put(videoDto.getVid(), oilVideo);
				}
				oilVideo.setBslFile(videoDto.getLocalFile());
				// The rename to the display name and the saving of the record happen only on the
				// first completion. A later resume of an already finished video skips both.
				if(!oilFile.isDownload()){
					renameVideoFileToCnName(videoDto, file);
					oilFile.setDownload(true);
					oilDataBiz.saveToOilDb(oilFile);
				}
			}
			// Status is checked after every video, so a pause or stop takes effect between files
			// rather than only at the end.
			if(item.getStatus()==3||item.getStatus()==4){
				if(item.getStatus()==3){
					oilCallback.pause();
					return;
				}else if(item.getStatus()==4){
					oilCallback.stop();
					return;
				}
				break;
			}

		}
		if(item.getStatus()==3||item.getStatus()==4){
			if(item.getStatus()==3){
				oilCallback.pause();
				return;
			}

			if(item.getStatus()==4){
				oilCallback.stop();
				return;
			}

		}
		// Every listed video, not only those downloaded in this call, must pass the READ check.
		// One miss pauses the item and nothing is saved.
		int succeedNum = 0;
		for(VideoDto videoDto : videoDtos){
			boolean download = videoDownload(videoDto,StorageManager.VolumeOpt.READ);
			if(download)
				succeedNum += 1;
			else
				DebugLog.error(TAG, "downloadForBsl,not download,"+movieDto.getId()+","+movieDto.getTitle()+",vid="+videoDto.getVid());
		}

		if(succeedNum!=videoDtos.size()){
			OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 14);
			return;
		}

		// Only the videos whose download returned true are written to the video table.
		videoBiz.saveVideos(movieDto.getId(), episodeVideoDtos);
		// Reading the stored oilAlbums, merging this episode in and saving happen under the class
		// lock. This keeps two downloads of the same movie from overwriting each other's episodes.
		synchronized (MovieBiz.class) {
			HashMap<String,OilAlbum> oilAlbums = getStringOilAlbum(movieDto.getId(),movieAlbumDto.getAid(),movieAlbumDto.getHdType(),oilEpisode);
			String oilAlbumStr = this.converter.toJsonString(oilAlbums);
			movieDto.setOilAlbums(oilAlbumStr);

			movieDto.setOilSize(downloadItem.current);
			save(movieDto);
		}
		oilCallback.success();
		// On success the item's progress records are dropped, so a later run starts fresh.
		oilDataBiz.deleteOilFileByResourceId(item.getId());
	}

	/**
	 * Merges one episode into the stored oilAlbums map. For example, stored {a1: episodes {1}}
	 * with aid a1 and episode 2 gives {a1: {1, 2}}. A new aid adds an album with the given hdType,
	 * and an episode already present is replaced.
	 */
	private HashMap<String, OilAlbum> getStringOilAlbum(String resourceId,String aid,String hdType,OilEpisode oilEpisode){
		HashMap<String, OilAlbum> oilAlbums = getOilAlbums(resourceId);
		OilAlbum oilAlbum = null;
		if(oilAlbums!=null){
			oilAlbum=oilAlbums.get(aid);
		}else{
			oilAlbums = new HashMap<String, OilAlbum>();
		}
		if(oilAlbum==null){
			oilAlbum=new OilAlbum();
			oilAlbum.setAid(aid);
			oilAlbum.setHdType(hdType);
			oilAlbums.put(aid, oilAlbum);
		}
		Map<Integer, OilEpisode> oilEpisodes = oilAlbum.getOilEpisodes();
		if(oilEpisodes==null){
			oilEpisodes = new HashMap<Integer, OilEpisode>();
			oilAlbum.setOilEpisodes(oilEpisodes);
		}
		oilEpisodes.put(oilEpisode.getEpisode(), oilEpisode);
		return oilAlbums;
	}

	/*
	 * get by resource id
	 */
	private HashMap<String, OilAlbum> getOilAlbums(String id) {
		// Reads only the oilAlbums column of a row that is not soft-deleted. Returns null when
		// there is no DAO, no row, blank JSON or an SQL error.
		MovieDao dao = getDao();
		if(dao==null)
			return null;
		HashMap<String, OilAlbum> map = null;
		QueryBuilder<Movie, String> builder = dao.queryBuilder();
		builder.selectColumns("oilAlbums");
		Movie movie;
		try {
			builder.where().eq("id", id).and().ne("deleted", 1);
			movie = dao.queryForFirst(builder.prepare());

			if(movie!=null && StringUtils.isNotBlank(movie.getOilAlbums())){
				map = (HashMap<String, OilAlbum>) this.converter.fromBody(movie.getOilAlbums(), HashMap.class, String.class, OilAlbum.class);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Does nothing when the poster is already on disk. Otherwise the cover URL, or null when there
	 * is no image data, is passed to downloadPoster as it is.
	 */
	private void downloadPosterForBsl(String basePath, MovieImageDto imageDto,OilItem oilItem){
		JFile jFile = getPosterAbsoluteFile(oilItem.getResourceId());

		if(jFile==null||!jFile.exists()){
			String url = null;
			if(imageDto!=null){
				url = imageDto.getLocalCover();
			}
			downloadPoster(basePath , oilItem,url);
		}
	}

	/*
	 * 判断某集的全部视频是否已下载
	 */
	public boolean episodeDownload(String resourceId, String aid, int episode) {
		// True only when the list of downloaded videos is non-empty and every entry passes the
		// READ check. For example, 2 of 3 on disk gives false.
		List<Video> videos =videoBiz.listDownloaded(resourceId,episode); 
		if(videos==null||videos.isEmpty())
			return false;
		int succeedNum = 0;
		for(Video video:videos){
			boolean download = videoDownload(video,StorageManager.VolumeOpt.READ);			
			if(download)
				succeedNum += 1;
		}
		return succeedNum == videos.size();
	}

	/**
	 * Same rule as episodeDownload, without the album id.
	 */
	public boolean bslEpisodeDownload(String resourceId, int episode) {
		List<Video> videos =videoBiz.listDownloaded(resourceId,episode); 
		if(videos==null||videos.isEmpty())
			return false;
		int succeedNum = 0;
		for(Video video:videos){
			boolean download = videoDownload(video,StorageManager.VolumeOpt.READ);			
			if(download)
				succeedNum += 1;
		}

		return succeedNum == videos.size();
	}

	/**
	 * Each file is located from resource id, local file, title, episode and idx, so the
	 * display-named copy is found too. It is deleted only if it exists.
	 */
	private void deleteRemainingVideoFiles(List<VideoDto> videoDtos) {
		DebugLog.debug(TAG, "deleteRemainingVideoFiles");
		for(VideoDto videoDto:videoDtos){
			JFile jFile = lookupVideoFile(videoDto.getResourceId(), videoDto.getLocalFile(),videoDto.getTitle(),videoDto.getEpisode(),videoDto.getIdx());
			if(jFile!=null&&jFile.exists()){
				FileUtils.deleteFile(jFile.getFile(), true);
			}
		}
	}

	/**
	 * Parses the album JSON if it is not parsed yet, then chooses the album with the smallest
	 * Format value.
	 */
	public MovieAlbumDto getAlbumForBsl(MovieDto movieDto) {
		parseMovie(movieDto);
		MovieAlbumDto movieAlbumDto =getLowestMovieAlbum(movieDto) ;
		DebugLog.debug(TAG, "getAlbumForBsl,album format is "+(movieAlbumDto==null?null:movieAlbumDto.getHdType()));
		return movieAlbumDto;
	}

	/**
	 * Returns null instead of an empty list when there is no album or the chosen album has no
	 * episodes.
	 */
	private List<MovieEpisodeDto> getEpisodeForLowestAlbum(MovieDto movieDto) {
		parseMovie(movieDto);
		MovieAlbumDto movieAlbumDto = getLowestMovieAlbum(movieDto);
		if(movieAlbumDto == null)
			return null;
		List<MovieEpisodeDto> movieEpisodeDtoList = movieAlbumDto.getEpisodes();
		if(movieEpisodeDtoList == null || movieEpisodeDtoList.size()<1)
			return null;
		return movieEpisodeDtoList;
	}

	/**
	 * Despite its name, this only parses an albums JSON array into the full album list. It does
	 * not pick the lowest album.
	 */
	public List<MovieAlbumDto> getLowestMovieAlbum(String albums){
		List<MovieAlbumDto> list = (List<MovieAlbumDto>) converter.fromBody(albums, ArrayList.class, MovieAlbumDto.class);
		return list;
	}

	/*
	 * 返回画质index最小的专辑
	 */
	private MovieAlbumDto getMovieAlbumDto(List<MovieAlbumDto> movieAlbumDtoList) {
		// Starts from the first album and switches only on a strictly smaller Format value, so
		// ties keep the earlier album. Labels that Format.fromLabel does not recognise are
		// skipped. For example, with values 720P→2 and 480P→1 in that order, the 480P album is
		// returned.
		if(movieAlbumDtoList == null || movieAlbumDtoList.isEmpty())
			return null;
		MovieAlbumDto dto;
		dto = movieAlbumDtoList.get(0);
		Format minFormat = Format.fromLabel(dto.getHdType());
		for(MovieAlbumDto movieAlbumDto : movieAlbumDtoList){
			Format format = Format.fromLabel(movieAlbumDto.getHdType());
			if(format != null){
				if(minFormat == null){
					minFormat = format;
				}else if(minFormat.getValue() > format.getValue()){
					dto = movieAlbumDto;
					minFormat = format;
				}
			}
		}
		return dto;
	}

	/**
	 * Works on the already parsed album list, so callers must run parseMovie first, as
	 * getAlbumForBsl does.
	 */
	public MovieAlbumDto getLowestMovieAlbum(MovieDto movieDto) {
		List<MovieAlbumDto> movieAlbumDtoList = movieDto.getMovieAlbumDtos();
		return getMovieAlbumDto(movieAlbumDtoList);
	}

	/**
	 * The loop does not break, so when several albums share a format the last one wins. The format
	 * argument must not be null, and the album list must already be parsed.
	 */
	public MovieAlbumDto getMovieAlbumByFormat(MovieDto movieDto,Format format) {
		List<MovieAlbumDto> movieAlbumDtoList = movieDto.getMovieAlbumDtos();
		if(movieAlbumDtoList == null || movieAlbumDtoList.isEmpty())
			return null;
		MovieAlbumDto dto = null;
		for(MovieAlbumDto movieAlbumDto : movieAlbumDtoList){
			Format curFormat = Format.fromLabel(movieAlbumDto.getHdType());
			if(curFormat != null && curFormat.getValue() == format.getValue()){
				dto = movieAlbumDto;
			}
		}
		return dto;
	}

	/**
	 * Builds the format list and the format-to-album map once, and skips the work when the map
	 * already exists. Unknown labels are left out. If two albums share a format, the map keeps the
	 * later album while the list holds the format twice.
	 */
	public void parseMovieAlbumAndFormat(MovieDto movieDto) {
		List<MovieAlbumDto> movieAlbumList= movieDto.getMovieAlbumDtos();
		if(movieAlbumList==null||movieAlbumList.isEmpty())
			return;
		Map<Format, MovieAlbumDto> albumDtoMap = movieDto.getAlbumDtoMap();
		if(albumDtoMap==null ||albumDtoMap.isEmpty()){
			Map<Format, MovieAlbumDto> newAlbumDtoMap = new HashMap<Format, MovieAlbumDto>();
			List<Format> formats = new ArrayList<Format>();
			for(MovieAlbumDto movieAlbumDto:movieAlbumList){
				Format format = Format.fromLabel(movieAlbumDto.getHdType());
				if(format!=null){
					movieAlbumDto.setFormat(format);
					formats.add(format);
					newAlbumDtoMap.put(format, movieAlbumDto);
				}
			}
			// Sorts ascending by Format value, so formats.get(0) is the smallest value.
			Collections.sort(formats, new Comparator<Format>() {

				@Override
				public int compare(Format lhs, Format rhs) {
					return lhs.getValue() - rhs.getValue();
				}
			});

			movieDto.setFormats(formats);
			movieDto.setAlbumDtoMap(newAlbumDtoMap);
		}

	}

	/*
	 * 专辑尚未解析时，解析albums等json字段
	 */
	private void parseMovie(MovieDto movieDto) {
		// The early return when albums are already present makes repeated calls cheap. It also
		// means fields set by earlier parsing are never overwritten.
		if(movieDto==null)
			return;
		List<MovieAlbumDto> albumDtos = movieDto.getMovieAlbumDtos();
		if(albumDtos!=null&&!albumDtos.isEmpty())
			return;
		LatestEpisode latestEpisodeObj = (LatestEpisode)converter.fromBody(movieDto.getLatestEpisode(), LatestEpisode.class);
		movieDto.setLatestEpisodeObj(latestEpisodeObj);
		List<MovieAlbumDto> movieAlbumDtos = (List<MovieAlbumDto>) converter.fromBody(movieDto.getAlbums(), ArrayList.class, MovieAlbumDto.class);
		movieDto.setMovieAlbumDtos(movieAlbumDtos);

		List<CategoryRel> categoryRels = (List<CategoryRel>) converter.fromBody(movieDto.getCategoryRel(), ArrayList.class, CategoryRel.class);
		movieDto.setCategoryRels(categoryRels);
	}
	/*
	 * 返回480P的专辑，没有或无剧集时返回null
	 */
	public MovieAlbumDto getAlbumForRecommend(MovieDto movieDto) {
		// The format list is used only as a guard. The album itself is chosen by an exact,
		// case-sensitive match of hdType against "480P".
		DebugLog.debug(TAG, "getAlbumForRecommend,id="+movieDto.getId());
		parseMovie(movieDto);
		parseMovieAlbumAndFormat(movieDto);
		List<Format> formats = movieDto.getFormats();
		if(formats==null||formats.isEmpty())
			return null;
		List<MovieAlbumDto> movieAlbumDtos = movieDto.getMovieAlbumDtos();
		MovieAlbumDto movieAlbumDto = null;
		for(MovieAlbumDto albumDto:movieAlbumDtos){
			String format = albumDto.getHdType();
			if(format.equals("480P")){
				movieAlbumDto=albumDto;
				break;
			}
		}
		if(movieAlbumDto==null || movieAlbumDto.getEpisodes()==null || movieAlbumDto.getEpisodes().isEmpty())
			return null;

		// Side effect: the chosen album id is stored on the MovieDto for later callers.
		movieDto.setAid(movieAlbumDto.getAid());
		return movieAlbumDto;
	}

	/*
	 * 通过p2p下载480P专辑中指定的一集，状态3为暂停，4为停止
	 */
	public void downloadForRecommend(MovieDto movieDto,P2pImpl p2pImpl,OilCallback oilCallback,OilItem item) {
		// Flow: choose the 480P album and the requested episode, and fetch the poster. For each
		// video, build its P2P task key, start the task, poll progress until the file completes or
		// the status changes, and then tear the task down. After every file passes the disk check,
		// save the videos and merge the episode into oilAlbums. Partial progress is kept in
		// OilFile records between calls.
		DebugLog.debug(TAG, "downloadForRecommend,id="+movieDto.getId());
		if(item.getStatus()==3){
			oilCallback.pause();
			return;
		}else if(item.getStatus()==4){
			oilCallback.stop();
			return;
		}

		MovieAlbumDto movieAlbumDto = getAlbumForRecommend(movieDto);
		if(movieAlbumDto==null){
			OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 12);
			return;
		}
		List<MovieEpisodeDto> movieEpisodeDtos = movieAlbumDto.getEpisodes();
		if(movieEpisodeDtos==null||movieEpisodeDtos.isEmpty()){
			OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 12);
			return;
		}

		oilCallback.start();

		// Uses the local poster when one exists. Otherwise it builds the remote card-image URL
		// from movieId.
		String posterUrl = getPosterUrl(movieDto.getId(),movieDto.getMovieId());
		downloadPosterForRecommend(movieDto, posterUrl, item);
		if(item.getStatus()==3){
			oilCallback.pause();
			return;
		}else if(item.getStatus()==4){
			oilCallback.stop();
			return;
		}

		OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
		MovieEpisodeDto filteredEpisodeDto = null;
		int episode = item.getEpisode();

		if(episode==0){
			episode = 1;
		}
		for(MovieEpisodeDto episodeDto:movieEpisodeDtos){
			if(episodeDto.getEpisode()==episode){
				filteredEpisodeDto = episodeDto;
				break;
			}
		}
		// No matching episode, or an episode without videos, ends the call quietly after start has
		// already been signalled.
		if(filteredEpisodeDto==null)
			return;
		List<VideoDto> videoDtos =filteredEpisodeDto.getVideos();
		if(videoDtos==null||videoDtos.size()<1){
			return;
		}


		if(item.getStatus()==3){
			oilCallback.pause();
			return;
		}else if(item.getStatus()==4){
			oilCallback.stop();
			return;
		}
		OilFile oilFile=null;
		OilEpisode oilEpisode = new OilEpisode();
		oilEpisode.setEpisode(filteredEpisodeDto.getEpisode());
		oilEpisode.setOilVideos(new HashMap<String, OilVideo>());

		List<VideoDto> succeedVideoDtos = new ArrayList<VideoDto>();
		for(VideoDto videoDto:videoDtos){
			if(item.getStatus()==3){
				oilCallback.pause();
				return;
			}else if(item.getStatus()==4){
				oilCallback.stop();
				return;
			}

			videoDto.setResourceId(movieDto.getId());
			videoDto.setTitle(movieDto.getTitle());
			videoDto.setEpisode(filteredEpisodeDto.getEpisode());
			videoDto.setAid(movieAlbumDto.getAid());
			// Turns the stored qstp text and the video time into a StormBox. Both a null result
			// and a blank qstp pause the item.
			StormBox stormBox = createStormBox(videoDto.getQstp(), videoDto.getVideoTime());
			if (stormBox == null) {
				OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 15);
				DebugLog.error(TAG, "downloadForRecommend,null==stormBox,"+videoDto.getVid());
				return;
			}

			String qstp = stormBox.getQstp();
			if (StringUtils.isBlank(qstp)) {
				OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 15);
				DebugLog.error(TAG, "downloadForRecommend,null==qstp,"+videoDto.getVid());
				return;
			}

			videoDto.setQstp(qstp);
			videoDto.setStormBox(qstp);
			// A non-zero status means the task could not start. The task is then stopped and
			// destroyed before reporting, so no engine task is left behind.
			int status = p2pImpl.startDownloadTask(qstp);

			long totalSum = 0;
			long currentSizeSum = 0;
			long lastSize=0;
			if (status != 0) {
				p2pImpl.stopDownloadTask(qstp);
				p2pImpl.destroyDownloadTask(qstp);
				oilCallback.error();
				DebugLog.error(TAG,"downloadForRecommend,status="+status+",vid = " + videoDto.getVid());
				OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 16);
				return;
			}

			// The engine must report a positive size before the download is polled. Zero or less
			// is treated as an error.
			totalSum = p2pImpl.getFileSize(qstp);

			if (totalSum <= 0) {
				p2pImpl.stopDownloadTask(qstp);
				p2pImpl.destroyDownloadTask(qstp);
				oilCallback.error();
				DebugLog.error(TAG,"downloadForRecommend,totalSum<=0,"+videoDto.getVid());
				OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 17);
				return;
			}
			videoDto.setCid(p2pImpl.getGCid(qstp));

			oilFile = oilDataBiz.getOilFile(videoDto.getVid()); //查询数据库，vid文件是否存在，返回OilFile：有数据、否则直接下载
			if(oilFile==null){
				oilFile = new OilFile(movieDto.getId(), movieAlbumDto.getAid(), filteredEpisodeDto.getEpisode(),videoDto.getVid(),videoDto.getCid());
			}else{
				// Starting from the stored count makes progress report only new bytes. For
				// example, with 300 stored and the engine at 500, the first report is 200.
				lastSize=oilFile.getHasOilSize();
			}

			currentSizeSum = p2pImpl.getDownloadSize(qstp);			

			// Both branches keep the progress record. Stop also deletes the engine's data, pause
			// does not. The break leaves the video loop, and the status checks after it finish up.
			if (item.getStatus()==3){
				p2pImpl.stopDownloadTask(qstp);
				p2pImpl.destroyDownloadTask(qstp);
				oilDataBiz.saveToOilDb(oilFile);
				oilCallback.pause();
				break;
			}else if(item.getStatus()==4){
				p2pImpl.stopDownloadTask(qstp);
				p2pImpl.destroyDownloadTask(qstp);
				p2pImpl.delete(qstp);
				oilDataBiz.saveToOilDb(oilFile);
				oilCallback.stop();
				break;
			}
			DebugLog.verbose(TAG,"downloadForRecommend,"+movieDto.getId()+","+videoDto.getCid()+",currentSizeSum = "+currentSizeSum+", totalSum = "+totalSum+",vid="+videoDto.getVid()+",qstp="+qstp);

			// No polling is needed here. The video is recorded with the reported size right away.
			if(currentSizeSum==totalSum){//如果文件已存在，并已下载完整，不需要执行循环
				p2pImpl.stopDownloadTask(qstp);
				p2pImpl.destroyDownloadTask(qstp);

				videoDto.setSize(totalSum);
				succeedVideoDtos.add(videoDto);

				setOilVideo(oilEpisode, videoDto);
			}else{
				// Polls every 100 ms and reports each difference as progress. For example,
				// readings of 100, 250 and 400 give reports of 100 and 150 after the first. It
				// ends when the size is reached or the status changes.
				while (currentSizeSum < totalSum) {

					currentSizeSum = p2pImpl.getDownloadSize(qstp);					
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Restores the thread's interrupt flag so the code above this loop can
						// still see the interrupt.
						Thread.currentThread().interrupt();
						OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 18);
						break;
					}

					oilCallback.progress((int) (currentSizeSum-lastSize));
					oilFile.addHasOilsize((int) (currentSizeSum-lastSize));
					lastSize = currentSizeSum;
					if (item.getStatus()==3||item.getStatus()==4){
						break;
					}

				}
			}
			// One last reading catches bytes that arrived after the last poll, so progress and the
			// record stay accurate.
			currentSizeSum = p2pImpl.getDownloadSize(qstp);
			oilCallback.progress((int) (currentSizeSum-lastSize));
			oilFile.addHasOilsize((int) (currentSizeSum-lastSize));
			if (item.getStatus()==3){
				p2pImpl.stopDownloadTask(qstp);
				p2pImpl.destroyDownloadTask(qstp);
				oilDataBiz.saveToOilDb(oilFile);
				break;
			}else if(item.getStatus()==4){
				p2pImpl.stopDownloadTask(qstp);
				p2pImpl.destroyDownloadTask(qstp);
				oilDataBiz.saveToOilDb(oilFile);
				p2pImpl.delete(qstp);
				break;
			}
			// A video counts as succeeded only when the engine marks it complete and the size
			// matches. Otherwise it is left out, and the disk check below fails the item.
			if(p2pImpl.isFileCompleted(qstp) && currentSizeSum==totalSum){//文件下载完成
				videoDto.setSize(totalSum);
				succeedVideoDtos.add(videoDto);
				setOilVideo(oilEpisode, videoDto);
			}
			p2pImpl.stopDownloadTask(qstp);
			p2pImpl.destroyDownloadTask(qstp);
		}

		if(item.getStatus()==3){
			oilCallback.pause();
			return;
		}else if(item.getStatus()==4){
			// A stop deletes the files of every video in the episode, including ones that were
			// already finished.
			deleteP2PVideoFiles(videoDtos);
			oilCallback.stop();
			return;
		}

		int succeedNum = 0;
		for(VideoDto videoDto : videoDtos){
			boolean download = videoDownload(videoDto,StorageManager.VolumeOpt.READ);
			if(download)
				succeedNum += 1;
			else
				DebugLog.error(TAG, "downloadForRecommend,not download ,"+movieDto.getId()+",title=" + movieDto.getTitle()+",episode="+filteredEpisodeDto.getEpisode()+",vid="+videoDto.getVid()+",qstp="+videoDto.getQstp());
		}
		if(succeedNum!=videoDtos.size()){
			OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 14);
			return;
		}

		// If saving the video rows fails, the downloaded files are deleted so disk and database
		// stay consistent.
		boolean b =videoBiz.saveVideos(movieDto.getId(), succeedVideoDtos);
		if(!b){
			deleteP2PVideoFiles(videoDtos);
			OilDataBiz.getInstance(context).pauseItemWithErrorCode(item, 19);
			return;
		}
		synchronized (MovieBiz.class) {
			HashMap<String,OilAlbum> oilAlbums = getStringOilAlbum(movieDto.getId(),movieAlbumDto.getAid(),movieAlbumDto.getHdType(),oilEpisode);
			String oilAlbumStr = this.converter.toJsonString(oilAlbums);
			movieDto.setOilAlbums(oilAlbumStr);
			// Unlike the BSL path, oilSize comes from the item's total size, not from bytes
			// counted here.
			movieDto.setOilSize(item.getTotalSize());
			save(movieDto);
		}
		// The progress record key is resourceId + "_" + aid + "_" + episode. For example,
		// "m1_a2_3".
		oilDataBiz.deleteOilFile(movieDto.getId() + "_" + movieAlbumDto.getAid() + "_" + filteredEpisodeDto.getEpisode());
		oilCallback.success();

	}

	/**
	 * Creates the video entry the first time a vid is seen, with its idx and size. Every call then
	 * overwrites qstp and cid.
	 */
	private void setOilVideo(OilEpisode oilEpisode, VideoDto videoDto) {
		Map<String, OilVideo> oilVideos = oilEpisode.getOilVideos();
		OilVideo oilVideo = oilVideos.get(videoDto.getVid());
		if(oilVideo == null){
			oilVideo = new OilVideo();
			oilVideo.setVid(videoDto.getVid());
			oilVideo.setIdx(videoDto.getIdx());
			oilVideo.setSize(videoDto.getSize());
			oilVideos.put(videoDto.getVid(), oilVideo);
		}
		oilVideo.setQstp(videoDto.getQstp());
		oilVideo.setCid(videoDto.getCid());
	}

	/*
	 * 下载poster文件
	 */

	private void downloadPosterForRecommend(MovieDto movieDto, String posterUrl,OilItem item) {
		// Fetches the poster only when it is not already on disk.
		JFile jFile = getPosterAbsoluteFile(movieDto.getId());

		if(jFile==null||!jFile.exists()){
			downloadPosterForRecommendMultimedia(movieDto.getId(), posterUrl, item);
		}
	}

	/**
	 * Removes each video's files, whether they came from P2P or not.
	 */
	private void deleteP2PVideoFiles(List<VideoDto> videoDtos) {
		for(VideoDto videoDto:videoDtos){
			deleteVideoFiles(videoDto);
		}
	}

	public String getPosterUrl(String resourceId, int movieId) {
		String posterPath = this.getPosterDefaultPath(resourceId);
		File file = new File(posterPath);
		String url = null;
		if(file.exists()){
			url = "file://"+posterPath;
		}else{
			url = this.getImageUrl(MovieImage.CARD, movieId);
		}
		return url;
	}

	/**
	 * The host comes from Const.imageUrl at index movieId % (length - 1). The path is img/<movieId
	 * % 500>/<movieId>/51_<resolution>.jpg. For example, movieId 1234 gives
	 * img/234/1234/51_<res>.jpg.
	 */
	public String getImageUrl(MovieImage movieImage, int movieId) {
		String url;
		url = Const.imageUrl[movieId%(Const.imageUrl.length-1)];
		String[] names = {"img",""+movieId%500,""+movieId,"51_"+movieImage.getResolution() + ".jpg"};
		url += StringUtils.join(names, "/");
		return url;
	}

	/**
	 * Returns null for blank input. Text starting with "tasktype" is parsed as key=value pairs
	 * ended by "|". Any other text is taken as the qstp itself, with duration set to videoTime.
	 */
	public static StormBox createStormBox(String readyStorm, int videoTime) {
		if (StringUtils.isBlank(readyStorm))
			return null;

		StormBox stormBox = new StormBox();
		if (readyStorm.startsWith("tasktype")) {
			// 逐段解析 key=value| 格式的字符串
			String field = "";
			int index = 0;
			int lastIndex = 0;
			while (true) {
				// Each pass handles one segment between lastIndex and the next "|". For example,
				// in "tasktype=1|lid=5|" the first pass reads tasktype with value "1", and the
				// second reads lid with value "5".
				index = readyStorm.indexOf("|", index);
				if (index != -1) {
					int middleIndex = readyStorm.indexOf("=", lastIndex);

					if (middleIndex != -1) {
						// The key is replaced only when it is at least two characters long. A
						// shorter key keeps the previous key name, and its value is applied to
						// that key.
						if (middleIndex - 1 > lastIndex) {
							field = readyStorm.substring(lastIndex, middleIndex);
						}

						String fieldValue = readyStorm.substring(middleIndex + 1, index);
						if (field.equals("lid")) {
							if (!fieldValue.equals("")) {
								// Numeric fields are parsed with Integer.valueOf or parseInt.
								// Non-numeric text throws NumberFormatException out of this
								// method. Empty values are skipped.
								stormBox.setLid(Integer.valueOf(fieldValue));
							}
						} else if (field.equals("wid")) {
							if (!fieldValue.equals("")) {
								stormBox.setWid(Integer.valueOf(fieldValue));
							}
						} else if (field.equals("aid")) {
							if (!fieldValue.equals("")) {
								stormBox.setAid(Integer.valueOf(fieldValue));
							}
						} else if (field.equals("vid")) {
							if (!fieldValue.equals("")) {
								stormBox.setVid(Integer.valueOf(fieldValue));
							}
						} else if (field.equals("clarity")) {
							stormBox.setClarity(fieldValue);
						} else if (field.equals("wurl")) {
							stormBox.setWurl(fieldValue);
						} else if (field.equals("caption")) {
							if (!fieldValue.equals("")) {
								stormBox.setCaption(Integer.valueOf(fieldValue));
							}
						} else if (field.equals("charge")) {
							if (!fieldValue.equals("")) {
								stormBox.setCharge(Integer.valueOf(fieldValue));
							}
						} else if (field.equals("vtype")) {
							stormBox.setVtype(fieldValue);
						} else if (field.equals("vname")) {
							stormBox.setVname(fieldValue);
						} else if (field.equals("wname")) {
							stormBox.setWname(fieldValue);
						} else if (field.equals("pid")) {
							stormBox.setPid(fieldValue);
						} else if (field.equals("channel")) {
							stormBox.setChanel(fieldValue);
						} else if (field.equals("cid")) {
							stormBox.setCid(fieldValue);
						} else if (field.equals("swf")) {
							stormBox.setSwf(fieldValue);
						} else if (field.equals("mark")) {
							stormBox.setMark(fieldValue);
						} else if (field.equals("ctp")) {
							if (!fieldValue.equals("")) {
								stormBox.setCtp(Integer.valueOf(fieldValue));
							}
						} else if (field.equals("token")) {
							stormBox.setToken(fieldValue);
						} else if (field.equals("duration")) {
							if (!fieldValue.equals("")) {
								stormBox.setDuration(Integer.parseInt(fieldValue));
							}
						}

						// Moves past the "|", so the next segment starts right after it.
						index++;
						lastIndex = index;
						continue;
					}
				}
				// Reached when no "|" or "=" remains. Any text after the last "|" is ignored. If
				// the swf JSON cannot be parsed, qstp stays unset, and the caller's blank check
				// treats the box as unusable.
				try {
					stormBox.setQstp(new JSONObject(stormBox.getSwf()).getString("iid")); //swf == "iid":"184445"
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		} else {

			stormBox.setQstp(readyStorm);
			stormBox.setDuration(videoTime);

		}

		return stormBox;
	}

	/**
	 * Returns null when there is no DAO or the query fails. Movies are built with size 0 and then
	 * filled by fillVideos, and movies left with no playable album are dropped.
	 */
	public List<MovieDtoH> queryAllForHotSpotResourceList() {
		List<MovieDtoH> hotSpotDtos =null;
		MovieDao dao = getDao();
		if(dao==null)
			return hotSpotDtos;
		QueryBuilder<Movie, String> builder = dao.queryBuilder();

		// Only the listed columns are loaded, so other Movie fields are empty in this path.
		builder.selectColumns("id","title","typeId","brief","role","editorId","albums");
		try {
			List<Movie> uDtos = builder.query();
			hotSpotDtos = new ArrayList<MovieDtoH>();
			for(Movie movie:uDtos){
				MovieDtoH dto = new MovieDtoH(movie.getId(), movie.getTitle(), 0, movie.getTypeId(), movie.getBrief());
				dto.setRole(movie.getRole());
				dto.setEditorId(movie.getEditorId());
				fillVideos(dto, movie);
				if(dto.getMovieAlbumHList()!=null&&!dto.getMovieAlbumHList().isEmpty()){					
					hotSpotDtos.add(dto);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return hotSpotDtos;
	}

	/*
	 * 筛选符合条件的MovieAlbum、MovieEpisode和video
	 */
	private void fillVideos(MovieDtoH dto, Movie uDto) {
		// Groups the movie's videos by album id, then by episode, and checks each one on disk. Any
		// episode with a missing video is removed as a whole, even if its other videos are
		// present. An album left with no episodes is removed too.
		String json = this.converter.toJsonString(uDto);
		MovieDto movieDto = this.converter.fromBody(json, MovieDto.class);
		parseMovie(movieDto);
		List<Video> videos = videoBiz.listByResourceId(dto.getId());
		Map<String, MovieAlbumH> movieAlbumHMap = new HashMap<String, MovieAlbumH>();
		Map<String, Map<Integer, MovieEpisodeH>> movieEpisodeHMap = new HashMap<String, Map<Integer,MovieEpisodeH>>();
		List<Video> invalidVideos = new ArrayList<Video>();
		for(Video video:videos){
			MovieAlbumH movieAlbumH = movieAlbumHMap.get(video.getAid());
			if(movieAlbumH==null){
				movieAlbumH= new MovieAlbumH();
				movieAlbumH.setAid(video.getAid());
				movieAlbumH.setMovieEpisodeHs(new ArrayList<MovieEpisodeH>());
				movieAlbumHMap.put(video.getAid(), movieAlbumH);
			}

			Map<Integer,MovieEpisodeH> episodeHMap = movieEpisodeHMap.get(video.getAid());

			if(episodeHMap==null){
				episodeHMap = new HashMap<Integer, MovieEpisodeH>();
				movieEpisodeHMap.put(video.getAid(), episodeHMap);
			}

			MovieEpisodeH movieEpisodeH = episodeHMap.get(video.getEpisode());
			if(movieEpisodeH==null){
				movieEpisodeH = new MovieEpisodeH();
				movieEpisodeH.setEpisode(video.getEpisode());
				movieEpisodeH.setVideos(new ArrayList<VideoDtoH>());
				episodeHMap.put(video.getEpisode(), movieEpisodeH);
				// An episode is added to its album's list only when first created, so each episode
				// appears there once.
				movieAlbumH.getMovieEpisodeHs().add(movieEpisodeH);
			}

			List<VideoDtoH> videoDtoHs = movieEpisodeH.getVideos();
			boolean downloadSucceed = false;
			// P2P videos are checked by cid and size. Others are checked by the resource path and
			// display name.
			if(video.isFromP2P()){
				downloadSucceed = p2pVideoDownload(video.getCid(), video.getSize(),StorageManager.VolumeOpt.READ);
			}else{
				downloadSucceed = commonVideoDownload(uDto.getId(), video.getLocalFile(),uDto.getTitle(),video.getEpisode(),video.getIdx());
			}
			if(downloadSucceed){
				VideoDtoH videoDtoH = new VideoDtoH();
				fillVideo(video,videoDtoH);
				videoDtoHs.add(videoDtoH);
			}else{
				invalidVideos.add(video);
			}
		}

		for(Video video:invalidVideos){
			MovieAlbumH movieAlbumH = movieAlbumHMap.get(video.getAid());
			if(movieAlbumH!=null){
				List<MovieEpisodeH> movieEpisodeHs = movieAlbumH.getMovieEpisodeHs();
				if(movieEpisodeHs==null){
					movieAlbumHMap.remove(video.getAid());
					continue;
				}
				List<MovieEpisodeH> invalidEpisodeHs = new ArrayList<MovieEpisodeH>();
				for(MovieEpisodeH movieEpisodeH:movieEpisodeHs){
					if(movieEpisodeH.getEpisode()==video.getEpisode()){
						invalidEpisodeHs.add(movieEpisodeH);
					}
				}

				movieEpisodeHs.removeAll(invalidEpisodeHs);


				if(movieEpisodeHs.isEmpty()){
					movieAlbumHMap.remove(video.getAid());
				}
			}
		}
		// Album order follows HashMap iteration and is not defined.
		List<MovieAlbumH> albumHs = new ArrayList<MovieAlbumH>();
		albumHs.addAll(movieAlbumHMap.values());
		dto.setMovieAlbumHList(albumHs);
		//calculate hotSpot size
		long totalSize = 0;

		for(MovieAlbumH albumH:albumHs){
			List<MovieEpisodeH> episodeHs = albumH.getMovieEpisodeHs();
			if(episodeHs!=null){
				for(MovieEpisodeH episodeH:episodeHs){
					List<VideoDtoH> videoHs = episodeH.getVideos();
					if(videoHs!=null){
						for(VideoDtoH videoH:videoHs){
							totalSize += videoH.getSize();
						}
					}
				}
			}
		}

		// The reported size is the sum of the remaining videos plus the poster files. For example,
		// videos of 100 and 200 with a 10-byte poster give 310.
		Set<FileItem> fileItems = new HashSet<FileItem>();
		getPosterFiles(dto.getId(), fileItems);
		long posterSize = statisticsFileSize(fileItems);
		dto.setSize(totalSize+posterSize);
	}

	/**
	 * Copies only vid and size, which is all the hotspot list carries.
	 */
	private void fillVideo(Video video, VideoDtoH videoDtoH) {
		videoDtoH.setVid(video.getVid());
		videoDtoH.setSize(video.getSize());
	}

	/**
	 * Returns null when there is no DAO, no movie row or no video rows. Otherwise it groups
	 * VideoDetails by album id and episode and totals the transfer size of the video files and
	 * posters. After an SQL error it returns whatever was built, possibly null.
	 */
	public MovieDetail getMovieDetail(String resourceId) {
		MovieDao dao = getDao();
		if(dao==null)
			return null;
		MovieDetail movieDetail = null;

		try {
			Movie movie = dao.queryForId(resourceId);
			if(movie==null)
				return null;
			else{
				List<Video> videos = videoBiz.listByResourceId(resourceId);
				if(videos.isEmpty())
					return null;
				else{
					String json = this.converter.toJsonString(movie);
					movieDetail = this.converter.fromBody(json, MovieDetail.class);

					Map<String, Map<Integer, List<VideoDetail>>> movieAlbumMap = new HashMap<String, Map<Integer,List<VideoDetail>>>();

					long totalSize = 0;
					for(Video video:videos){
						json = this.converter.toJsonString(video);
						VideoDetail videoDetail = this.converter.fromBody(json, VideoDetail.class);
						// The one-argument overload resolves the file list and transfer size for
						// each video before the sizes are added up.
						fillVideo(videoDetail);
						totalSize += videoDetail.getHotSpotOilSize();
						Map<Integer, List<VideoDetail>> episodeVideoDetails = movieAlbumMap.get(video.getAid());
						if(episodeVideoDetails==null){
							episodeVideoDetails  = new HashMap<Integer, List<VideoDetail>>();
							movieAlbumMap.put(video.getAid(), episodeVideoDetails);
						}

						List<VideoDetail> videoDetails = episodeVideoDetails.get(video.getEpisode());
						if(videoDetails==null){
							videoDetails = new ArrayList<VideoDetail>();
							episodeVideoDetails.put(video.getEpisode(), videoDetails);
						}
						videoDetails.add(videoDetail);
					}
					movieDetail.setVideos(movieAlbumMap);

					Set<FileItem> fileItems = new HashSet<FileItem>();
					getPosterFiles(movieDetail.getId(), fileItems);
					movieDetail.setFileItems(fileItems);
					long posterSize = statisticsFileSize(fileItems);
					totalSize += posterSize;
					movieDetail.setHotSpotOilSize(totalSize);
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return movieDetail;
	}

	/*
	 * 填充视频的文件列表和热点传输大小
	 */
	private void fillVideo(VideoDetail videoDetail) {
		// Sets both the file list and its total size, so senders and receivers agree on what to
		// move.
		Set<FileItem> fileItems = getFileItems(videoDetail);
		long size = statisticsFileSize(fileItems);

		videoDetail.setFileItems(fileItems);
		videoDetail.setHotSpotOilSize(size);

	}

	/*
	 * 本地查询中获取某视频对应的文件列表
	 */
	private Set<FileItem> getFileItems(Video video) {
		// P2P videos are found by cid. Others are found under the resource by both the display
		// name and the original file name, so either copy matches.
		Set<FileItem> fileItems;
		if(video.isFromP2P()){
			fileItems = getP2PFileItems(video.getCid());
		}else{
			String cnName = getVideoCnName(video.getLocalFile(), video.getTitle(), video.getEpisode(), video.getIdx());
			String enName = FilenameUtils.getName(video.getLocalFile());
			fileItems = getFileItems(video.getResourceId(),new String[]{cnName,enName});
		}
		return fileItems;
	}

	/*
	 * 根据本地videos检测视频资源文件
	 * 使用完整文件名或cid再次创建文件，判断文件是否已下载
	 */
	public boolean resourceDownload(String resourceId,StorageManager.VolumeOpt volumeOpt) {
		// True when at least one episode, across every album, has all its videos recorded in the
		// table and present on disk. For example, three episodes with only the second complete
		// gives true.
		boolean resourceSuccess = false;
		MovieDao dao = getDao();
		if(dao==null)
			return resourceSuccess;
		QueryBuilder<Movie, String> builder = dao.queryBuilder();
		try {
			builder.selectColumns("albums","title").where().eq("id", resourceId);
			Movie uDto = dao.queryForFirst(builder.prepare());
			if(uDto==null)
				return resourceSuccess;
			MovieDto movieDto = new MovieDto();
			movieDto.setAlbums(uDto.getAlbums());
			movieDto.setTitle(uDto.getTitle());
			List<MovieEpisodeDto> movieEpisodeDtos = getEpisodeForAllAlbum(movieDto);
			if(movieEpisodeDtos==null||movieEpisodeDtos.isEmpty())
				return resourceSuccess;

			int succeedEpisodeNum = 0;
			for(MovieEpisodeDto movieEpisodeDto:movieEpisodeDtos){
				List<VideoDto> videoDtos = movieEpisodeDto.getVideos();
				boolean downloadSucceed = true;
				for(VideoDto videoDto:videoDtos){
					Video video = videoBiz.findVideo(resourceId, movieEpisodeDto.getEpisode(), videoDto.getVid());
					if(video==null){
						downloadSucceed = false;
						break;
					}

					boolean b =false;
					// The album JSON decides whether P2P is used, but the cid and size come from
					// the stored video row.
					if(videoDto.isFromP2P()){
						b = p2pVideoDownload(video.getCid(), video.getSize(),StorageManager.VolumeOpt.READ);
					}else{
						b = commonVideoDownload(resourceId, videoDto.getLocalFile(), movieDto.getTitle(),movieEpisodeDto.getEpisode(),videoDto.getIdx());
					}
					if(!b){
						downloadSucceed = false;
						break;
					}
				}
				if(downloadSucceed){
					succeedEpisodeNum+=1;
				}
			}
			resourceSuccess = (succeedEpisodeNum > 0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return resourceSuccess;
	}

	/**
	 * Flattens the episodes of every album that has episodes and a positive size. Returns null
	 * instead of an empty list.
	 */
	private List<MovieEpisodeDto> getEpisodeForAllAlbum(MovieDto movieDto) {
		parseMovie(movieDto);
		if(movieDto == null || movieDto.getMovieAlbumDtos() == null){
			return null;
		}

		List<MovieEpisodeDto> movieEpisodeDtoList = null;

		for(MovieAlbumDto movieAlbumDto : movieDto.getMovieAlbumDtos()){
			if(movieAlbumDto.getEpisodes() == null || movieAlbumDto.getSize() <= 0){
				continue;
			}
			if(movieEpisodeDtoList == null){
				movieEpisodeDtoList = new ArrayList<MovieEpisodeDto>();
			}
			movieEpisodeDtoList.addAll(movieAlbumDto.getEpisodes());
		}
		if(movieEpisodeDtoList == null || movieEpisodeDtoList.size()<1){
			movieEpisodeDtoList = null;
		}
		return movieEpisodeDtoList;
	}

	/**
	 * Handles each album and episode on its own. An episode is skipped when it is already on disk
	 * or has an oil item, and its size is reported through itemExit. Each file item of each video
	 * is downloaded from the peer. After all of an episode's files pass the disk check, the video
	 * rows are saved and the episode is merged into oilAlbums. success is signalled only if at
	 * least one episode was saved.
	 */
	@Override
	public void downloadForHotSpot(String basePath, Detail resource,HotSpotCallback hotSpotCallback) {
		hotSpotCallback.start();
		MovieDetail movieDetail = (MovieDetail)resource;
		Map<String, Map<Integer,List<VideoDetail>>> movieAlbums = movieDetail.getVideos();
		if(movieAlbums==null||movieAlbums.isEmpty()){
			hotSpotCallback.error(21);
			return;
		}
		downloadPosterForHotSpot(movieDetail,basePath,hotSpotCallback);
		List<String> failureFiles = new ArrayList<String>();
		VideoBiz videoBiz = new VideoBiz(context);
		// The peer's oilAlbums are used only to look up hdType. It must contain every album id
		// saved below.
		HashMap<String, OilAlbum> oilAlbumsFromServer = (HashMap<String, OilAlbum>) this.converter.fromBody(movieDetail.getOilAlbums(), HashMap.class, String.class, OilAlbum.class);
		int succeedEpisodeNum = 0;
		Set<Map.Entry<String, Map<Integer, List<VideoDetail>>>> entrySetMovieAlbums =movieAlbums.entrySet();
		boolean episodeExists;
		for(Map.Entry<String, Map<Integer, List<VideoDetail>>> entryMovieAlbum:entrySetMovieAlbums){

			Set<Map.Entry<Integer, List<VideoDetail>>> entrySetMovieEpisodes = entryMovieAlbum.getValue().entrySet();
			boolean itemExists;
			for(Map.Entry<Integer, List<VideoDetail>> entrySetMovieEpisode:entrySetMovieEpisodes){
				failureFiles.clear();
				OilEpisode oilEpisode = new OilEpisode();
				oilEpisode.setEpisode(entrySetMovieEpisode.getKey());
				oilEpisode.setOilVideos(new HashMap<String, OilVideo>());

				episodeExists = episodeDownload(movieDetail.getId(), entryMovieAlbum.getKey(), oilEpisode.getEpisode());
				// An oil item is looked up by resourceId + "_" + episode. An existing one means
				// another download already owns this episode.
				itemExists = OilDataBiz.getInstance(context).getOilData(movieDetail.getId()+"_"+oilEpisode.getEpisode())!=null;
				if(episodeExists||itemExists){
					DebugLog.error(TAG, "downloadForBsl,episode download,resId="+movieDetail.getId()+",aid="+entryMovieAlbum.getKey()+",episode="+oilEpisode.getEpisode());
					long size = 0;
					for(VideoDetail v:entrySetMovieEpisode.getValue()){
						size += v.getHotSpotOilSize();
					}
					hotSpotCallback.itemExit(size);
					continue;
				}

				//下载全部video
				int videoFailureNum = 0;
				List<VideoDetail> videos = entrySetMovieEpisode.getValue();
				for(VideoDetail video:videos){
					Set<FileItem> fileItems = video.getFileItems();
					// Breaking here does not increase videoFailureNum, so the episode still
					// reaches the disk check below, which decides the outcome.
					if(fileItems==null||fileItems.size() < 1){
						hotSpotCallback.error(21);
						break;
					}

					boolean fromP2p = video.isFromP2P();
					int fileItemFailureNum = 0;
					for(FileItem fileItem:fileItems){
						JFile jFile = null;
						if(!fromP2p){
							// A non-P2P file uses the video's local file name under the resource.
							// A P2P file is created per file item under its cid.
							jFile = createFile(movieDetail.getId(), video.getLocalFile(),video.getSize());
						}else{
							jFile = createP2PFile(video.getCid(), fileItem);
						}
						DebugLog.debug(TAG, "downloadForHotSpot,"+jFile);
						if(jFile==null||!jFile.exists()){
							fileItemFailureNum++;
							break;
						}
						boolean b = download(jFile.getFile(),createServerFileUrl(basePath, fileItem, !fromP2p), hotSpotCallback);
						if(!b){
							fileItemFailureNum++;
							break;
						}
						if(!fromP2p)
							renameVideoFileToCnName(video, jFile.getFile());
						failureFiles.add(jFile.getFile().getAbsolutePath());//录入下载成功的文件路径，用于后续回滚删除。
					}
					// The video is recorded only when none of its files failed. It stores the P2P
					// task key or the BSL file name, depending on the source.
					if(fileItemFailureNum==0){
						Map<String, OilVideo> oilVideos = oilEpisode.getOilVideos();
						OilVideo oilVideo = oilVideos.get(video.getVid());
						if(oilVideo == null){
							oilVideo = new OilVideo();
							oilVideo.setVid(video.getVid());
							oilVideo.setIdx(video.getIdx());
							oilVideo.setSize(video.getHotSpotOilSize());
							oilVideos.put(video.getVid(), oilVideo);
						}
						if(fromP2p){
							oilVideo.setQstp(video.getStormBox());
						}else{
							oilVideo.setBslFile(video.getLocalFile());
						}
					}else{
						videoFailureNum++;
						break;
					}
				}
				if (videoFailureNum > 0) {
					hotSpotCallback.error(20);
					continue;
				}


				int succeedVideoNum = 0;
				for(VideoDetail video:videos){
					boolean b = videoDownload(video,StorageManager.VolumeOpt.READ);
					if(b)
						succeedVideoNum+=1;
				}

				// If any video fails the disk check, nothing is saved for this episode and its
				// files are left in place.
				if (succeedVideoNum == videos.size()) {
					boolean videoSuccess = videoBiz.saveVideoDetails(videos);
					if(!videoSuccess){
						// A failed database write deletes the files downloaded for this episode,
						// so none are left without a row.
						deleteFiles(failureFiles);
						continue;
					}
					String aid = entryMovieAlbum.getKey();
					OilAlbum serverOilAlbum = oilAlbumsFromServer.get(aid);
					HashMap<String,OilAlbum> oilAlbumsForDb = getStringOilAlbum(movieDetail.getId(),aid,serverOilAlbum.getHdType(),oilEpisode);
					String oilAlbumStr = this.converter.toJsonString(oilAlbumsForDb);
					movieDetail.setOilAlbums(oilAlbumStr);
					// Saves the whole detail carrying the merged oilAlbums. Through save this
					// updates the existing movie or inserts a new one.
					saveForHotSpot(resource);
					succeedEpisodeNum ++;
				}
			}
		}
		if(succeedEpisodeNum>0){
			// The poster is tried once more, in case the first try found no file to write.
			downloadPosterForHotSpot(movieDetail,basePath,hotSpotCallback);
			hotSpotCallback.success();
		}
	}

	/**
	 * Runs only when no poster is on disk. Warning 22 is raised when there is not exactly one file
	 * item, and again for each file that fails. Every item writes to the same poster file.
	 */
	private void downloadPosterForHotSpot(MovieDetail movieDetail,String basePath, HotSpotCallback hotSpotCallback) {
		JFile jFile = getPosterAbsoluteFile(movieDetail.getId());
		if(jFile==null||!jFile.exists()){

			Set<FileItem> fileItems = movieDetail.getFileItems();
			if(fileItems==null||fileItems.isEmpty()){
				return;
			}

			int size = fileItems.size();
			if(size!=1){
				hotSpotCallback.warning(22);
			}

			boolean poster_success = true;

			for(FileItem fileItem:fileItems){
				jFile = createPosterFile(movieDetail.getId());
				if(jFile == null||!jFile.exists()){
					hotSpotCallback.warning(22);
					continue;
				}
				poster_success = download(jFile.getFile(), createServerFileUrl(basePath, fileItem, false), hotSpotCallback);
				if(!poster_success)
					hotSpotCallback.warning(22);
			}
		}
	}

	/*
	 * 获取电影的资源不为空的集列表，用于播放
	 */
	public MovieDto queryMovieForPlay(String resourceId) {
		// Returns null for a blank id, a missing row or an empty album list. All parsed albums are
		// copied, not only the lowest one, and the staff JSON is parsed into objects.
		MovieDao dao = getDao();
		MovieDto movieDto = null;
		if(dao==null ||StringUtils.isBlank(resourceId))
			return movieDto;
		QueryBuilder<Movie, String> builder = dao.queryBuilder();
		// Only these columns are read. For example, brief and role stay unset on the returned dto.
		builder.selectColumns("title","updateTxt","movieGut","complete","albums","typeId","staff","categories","isNewOil","movieId","wid","oid");
		try {
			builder.where().eq("id", resourceId);
			Movie movie = dao.queryForFirst(builder.prepare());
			if(movie==null)
				return movieDto;
			List<MovieAlbumDto> movieAlbumDtoList = getLowestMovieAlbum(movie.getAlbums());
			if(movieAlbumDtoList.size()==0)
				return movieDto;
			movieDto = new MovieDto();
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
			List<MovieAlbumDto> movieAlbumDtos = new ArrayList<MovieAlbumDto>();
			movieAlbumDtos.addAll(movieAlbumDtoList);
			movieDto.setMovieAlbumDtos(movieAlbumDtos);

			List<Staff> staff = (List<Staff>) converter.fromBody(movie.getStaff(), ArrayList.class, Staff.class);
			movieDto.setStaffObj(staff);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return movieDto;
	}

	@Override
	public boolean updateNewOil(String resourceId, int newOil) {
		MovieDao dao = getDao();
		boolean success = false;
		if(dao == null)
			return success;

		UpdateBuilder<Movie, String> builder = dao.updateBuilder();
		try {
			builder.updateColumnValue("isNewOil", newOil);
			builder.where().eq("id", resourceId);
			int i =dao.update(builder.prepare());
			if(i > 0){
				HomeDao homeDao = getHomeDao();
				UpdateBuilder<Home, String> homeBuilder = homeDao.updateBuilder();
				homeBuilder.updateColumnValue("isNewOil", newOil);
				homeBuilder.where().eq("id", resourceId);
				homeDao.update(homeBuilder.prepare());
			}
			if(i > 0){
				success = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return success;
	}
	/*
	 * 历史播放记录
	 */
	public static String getHistoryString(Context context,int type ,int recordEpisode,int recordTimes){
		// Returns null for zero or negative times. Hours appear only when non-zero, and minutes
		// and seconds are padded to two digits. For example, 3725000 ms gives "1:02:05" and 65000
		// ms gives "01:05". TV and cartoon add an episode prefix, and variety adds a period
		// prefix.
		String desc = null;
		if(recordTimes<=0)
			return desc;

		int hours = recordTimes/1000/60/60;
		int minutes = recordTimes/1000/60%60;

		int seconds = recordTimes/1000%60;
		String historyString = "";
		if(type==MovieType.TV.getCode()||type==MovieType.CARTOON.getCode()){ 
			historyString = recordEpisode + context.getString(R.string.episode) + " ";  
		}else if(type==MovieType.VARIETY.getCode()){
			historyString = recordEpisode + context.getString(R.string.period) + " ";  
		}

		if(hours>0)
			historyString += hours+":";
		if(minutes < 10)
			historyString +="0";
		historyString += minutes +":";

		if(seconds < 10)
			historyString +="0";
		historyString += seconds;

		desc =String.format(context.getString(R.string.play_record), historyString);
		// Html.fromHtml renders any markup in the string resource to plain text.
		desc = Html.fromHtml(desc).toString() ; 
		return desc;
	}

	/*
	 * 看油进度
	 */
	public static String getOilEpisodeStr(Context context,int type,HashMap<String,OilAlbum> oilAlbums){
		// Counts the episodes of an album whose Format value is at most that of PNEW. When several
		// albums qualify, the last one visited in map order wins. Types other than TV, cartoon and
		// variety get an empty string.
		String desc="";
		int lowestHdType = Format.PNEW.getValue();
		int oilEpisodeNum = 0;
		for(String aid:oilAlbums.keySet()){
			if(lowestHdType >= Format.fromLabel(oilAlbums.get(aid).getHdType()).getValue()){
				oilEpisodeNum = oilAlbums.get(aid).getOilEpisodes().size();
			}
		}

		if(type==MovieType.TV.getCode()||type==MovieType.CARTOON.getCode()){ 	

			desc = String.format(context.getResources().getString(R.string.oil_to_episode),oilEpisodeNum);
		}else if(type==MovieType.VARIETY.getCode()){
			desc = String.format(context.getResources().getString(R.string.oil_to_period),oilEpisodeNum);
		}
		return desc;
	}

	@Override
	public boolean deleteResource(String resourceId, String hotSpotId) {
		super.deleteResource(resourceId,hotSpotId);
		boolean success = false;
		MovieDao dao = getDao();
		if(dao == null)
			return success;

		DeleteBuilder<Movie, String> builder = dao.deleteBuilder();
		try {
			builder.where().eq("id", resourceId);
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		deleteResourceFile(resourceId);
		//删除电影video表
		List<Video> videos =null;
		VideoDao videoDao = getVideoDao();
		QueryBuilder<Video, String> videoQueryBuilder = videoDao.queryBuilder();
		try {
			videoQueryBuilder.where().eq("resourceId", resourceId);
			videos =videoDao.query(videoQueryBuilder.prepare());
			if(!videos.isEmpty()){
				DeleteBuilder<Video,String> videoBuilder = videoDao.deleteBuilder();
				videoBuilder.where().eq("resourceId", resourceId);
				videoDao.delete(videoBuilder.prepare());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if(videos!=null){
			for(Video video:videos){
				deleteVideoFiles(video);
			}
		}

		HistoryDao historyDao = getHistoryDao();
		if(historyDao!=null){
			try {
				historyDao.deleteById(resourceId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		success = true;
		return success;
	}

	@Override
	protected void deleteDataFiles(String resourceId) {
		List<Video> videos =null;
		VideoDao videoDao = getVideoDao();
		QueryBuilder<Video, String> videoQueryBuilder = videoDao.queryBuilder();
		videoQueryBuilder.selectColumns("resourceId","title","id","episode","idx");
		try {
			videoQueryBuilder.where().eq("resourceId", resourceId);
			videos =videoDao.query(videoQueryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if(videos!=null){
			deleteExternalVideoFile(resourceId, videos);

			deleteInternalVideoFile(resourceId,videos);
		}
	}

	private void deleteExternalVideoFile(String resourceId,List<Video> videos) {
		StorageManager storageManager = StorageManager.getInstance();
		boolean needPhoneDisk = Config.getInstance(context).getBoolean("phone_storage", false);
		for(Video video:videos){
			// The path is <MP4 path>/<resourceId>/<title>_<episode>_<idx>. For example,
			// "m1/Show_2_0". It follows the phone_storage setting.
			JFile jFile = storageManager.createSecondaryFile(false,File.separator+Path.MP4.getPath()+File.separator+resourceId+File.separator+video.getTitle()+"_"+video.getEpisode()+"_"+video.getIdx(), false,needPhoneDisk);
			if(jFile!=null){
				FileUtils.deleteFile(jFile.getFile(), true);
			}
		}
	}

	private void deleteInternalVideoFile(String resourceId,List<Video> videos) {
		StorageManager storageManager = StorageManager.getInstance();
		for(Video video:videos){
			// Primary-volume version of the same path, with phone storage always allowed.
			JFile jFile = storageManager.createPrimaryFile(false,File.separator+Path.MP4.getPath()+File.separator+resourceId+File.separator+video.getTitle()+"_"+video.getEpisode()+"_"+video.getIdx(), false,true);
			if(jFile!=null){
				FileUtils.deleteFile(jFile.getFile(), true);
			}
		}
	}

	@Override
	public List<CardData> getDataList(PaginationData paginationData, long startTime, long endTime) {
		DebugLog.debug(TAG, "getDataList,startTime="+startTime+",endTime="+endTime);
		List<CardData> appCardDatas = null;
		HomeDao homeDao = getHomeDao();
		if(homeDao != null){

			MovieRowMapper movieRowMapper = new MovieRowMapper(context);			
			//查询电影数据，分页
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("select ");
			sqlBuilder.append(movieRowMapper.columnNames());
			sqlBuilder.append(",like.status as lk_status");
			sqlBuilder.append(" from movie left join like on like.id=movie.id");
			sqlBuilder.append(" where movie.utime>=" + startTime);
			sqlBuilder.append(" and movie.utime<" + endTime);
			sqlBuilder.append(" and movie.deleted<>1");
			sqlBuilder.append(" order by movie.utime desc");
			sqlBuilder.append(" limit 0," + paginationData.pageSize);
			String appSql = sqlBuilder.toString();
			DebugLog.debug(TAG, "getDataList,"+appSql);
			try {
				appCardDatas = homeDao.queryRaw(appSql, movieRowMapper).getResults();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return appCardDatas;
	}

	/**
	 * Adds up the stored sizes of the videos in the given episodes whose files are on disk. For
	 * example, videos of 100 and 200 with only the first present gives 100.
	 */
	public long getBslVideoSize(String resourceId,List<Integer> episodes){
		long totalSize = 0;
		VideoDao videoDao = getVideoDao();
		if(videoDao!=null){
			List<Video> videos = videoDao.getVideoDownList(resourceId, episodes);
			if(videos==null||videos.isEmpty())
				return totalSize;
			boolean fileExist = false;
			for(Video video:videos){
				fileExist = false;
				if(video.isFromP2P()){
					fileExist = p2pVideoDownload(video.getCid(), video.getSize(),StorageManager.VolumeOpt.READ);
				}else{
					fileExist = commonVideoDownload(resourceId, video.getLocalFile(), video.getTitle(), video.getEpisode(), video.getIdx());
				}
				if(fileExist){
					totalSize += video.getSize();
				}
			}
		}
		return totalSize;

	}

	@Override
	public boolean markDelete(String resourceId, String hotSpotId) {
		super.markDelete(resourceId,hotSpotId);
		boolean success = false;
		MovieDao dao = getDao();
		if(dao ==null)
			return success;
		UpdateBuilder<Movie, String> builder = dao.updateBuilder();
		try {
			builder.updateColumnValue("deleted", 1);
			builder.where().eq("id", resourceId);
			int i = dao.update(builder.prepare());
			if(i>0){
				success = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;

	}

	/**
	 * Copies wid, oid as text, and an empty format into the given Like. The Like is left untouched
	 * when there is no row.
	 */
	public void getLikeData(String id,Like like){
		MovieDao movieDao = getDao();
		QueryBuilder<Movie, String> builder = movieDao.queryBuilder();
		builder.selectColumns("wid","oid");
		try {
			builder.where().eq("id", id);
			Movie movie = movieDao.queryForFirst(builder.prepare());
			if(movie!=null){
				like.setWid(movie.getWid());
				like.setKeyId(String.valueOf(movie.getOid()));
				like.setFormat("");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when there is no row or the query fails.
	 */
	public int getWid(String id){
		int wid = 0;
		MovieDao movieDao = getDao();
		QueryBuilder<Movie, String> builder = movieDao.queryBuilder();
		builder.selectColumns("wid");
		try {
			builder.where().eq("id", id);
			Movie movie = movieDao.queryForFirst(builder.prepare());
			if(movie!=null){
				wid = movie.getWid();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return wid;
	}

	/**
	 * Parses the sourceVersion JSON into a map and adds the dataSource column under the key
	 * "dataSource". Returns null when there is no row or the JSON gives no map.
	 */
	public HashMap<String, String> getDataSourceMessage(String id){
		HashMap<String, String> hashMap = null;
		MovieDao movieDao = getDao();
		QueryBuilder<Movie, String> builder = movieDao.queryBuilder();
		builder.selectColumns("dataSource", "sourceVersion");
		try {
			builder.where().eq("id", id);
			Movie movie = movieDao.queryForFirst(builder.prepare());
			if(movie==null)
				return hashMap;
			hashMap = (HashMap<String, String>) this.converter.fromBody(movie.getSourceVersion(), HashMap.class, String.class, String.class);
			if(hashMap!=null)
				hashMap.put("dataSource", movie.getDataSource());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return hashMap;
	}


	/*
	 * 下拉刷新
	 */
	@Override
	public void getPullDownData(PaginationData paginationData) {
		// Loads rows newer than the last newestTime. Cards already shown with the same id are
		// removed and the new list is put in front. For example, [A,B] with new [C,A] becomes
		// [C,A,B]. newestTime advances only when rows arrive.
		DebugLog.debug(TAG, "getPullDownData");
		long preNewestTime = paginationData.newestTime;
		long newestTime = System.currentTimeMillis();
		List<CardData> newList = getDataList(paginationData, preNewestTime, newestTime);
		// Iterating over a copy lets matching cards be removed from dataList during the loop.
		List<CardData> oldList = new ArrayList<CardData>();
		oldList.addAll(paginationData.dataList);
		if(newList!=null && !newList.isEmpty()){
			DebugLog.debug(TAG, "getPullDownData,size="+newList.size());
			paginationData.newestTime = newestTime;
			if(paginationData.dataList.size() > 0){//筛选重复数据
				for (CardData cardData1 : newList) {
					for (CardData cardData2 : oldList) {
						if (cardData1.getId().equals(cardData2.getId())) {
							paginationData.dataList.remove(cardData2);
						}
					}
				}
				paginationData.dataList.addAll(0, newList);
			}else{
				paginationData.dataList.addAll(newList);
			}
		}
	}

	/*
	 * 上拉加载
	 */
	@Override
	public void getPullUpData(PaginationData paginationData) {
		// Loads rows older than oldestTime and appends them, after removing earlier copies with
		// the same id. oldestTime becomes the tagTime of the last loaded card, and hasNewData
		// reports whether anything arrived.
		DebugLog.debug(TAG, "getPullUpData");
		long preOldestTime = paginationData.oldestTime;
		List<CardData> newList = getDataList(paginationData, 0, preOldestTime);
		paginationData.hasNewData = false;
		if(newList!=null && !newList.isEmpty()){
			paginationData.hasNewData = true;
			DebugLog.debug(TAG, "getPullUpData,size="+newList.size());
			CardData cardData = newList.get(newList.size()-1);
			paginationData.oldestTime = cardData.getTagTime();
			if(paginationData.dataList.size() > 0){//筛选重复数据
				List<CardData> oldList = new ArrayList<CardData>(paginationData.dataList);
				for (CardData cardData1 : newList) {
					for (CardData cardData2 : oldList) {
						if (cardData1.getId().equals(cardData2.getId())) {
							paginationData.dataList.remove(cardData2);
						}
					}
				}
			}
			paginationData.dataList.addAll(newList);
		}
	}

	/**
	 * 判断电影是否已添加
	 * 
	 * @param id 电影的ID
	 * @return true 表示已添加,false表示未添加
	 */
	public boolean isMovieExist(String id) {
		// Checks the movie table and counts soft-deleted rows as existing. save checks the home
		// table instead.
		boolean exists = false;
		MovieDao movieDao = getDao();
		if(movieDao==null){
			return exists;
		}
		QueryBuilder<Movie, String> builder = movieDao.queryBuilder();
		builder.selectColumns("id");
		try {
			builder.where().eq("id", id);
			if(movieDao.queryForFirst(builder.prepare()) != null){
				exists = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return exists;
	}
}
