/*
 * Pulls shared-resource data from an HTTP service on port 8888 of the Wi-Fi gateway, and builds
 * local resource lists as HotspotInfo entries for display. Requests go through the inherited
 * execute() to URLs built by the private URL getters and are parsed with the JacksonConverter set
 * in the constructor. getResourceList gathers movies, short videos, apps, albums and downloadable
 * local files from the per-kind managers into one OilCatalog. getHotSpotList turns that catalog
 * into HotspotInfo entries through the private per-kind getters. filterRepeatDownloadedAndOil,
 * hasLocalFile, indexOfValue and getDownloadedRes mark entries whose ids are already in the
 * database or known to OilBiz.
 */
package tv.brivato.android.biz.oil;

import android.content.Context;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.converter.JacksonConverter;
import tv.brivato.android.dao.ad.AdDao;
import tv.brivato.android.dao.app.AppDao;
import tv.brivato.android.dao.imagealbum.ImageAlbumDao;
import tv.brivato.android.dao.imagetext.ImageTextDao;
import tv.brivato.android.dao.movie.MovieDao;
import tv.brivato.android.dao.svideo.SVideoDao;
import tv.brivato.android.entities.db.Ad;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.entities.oil.model.OilAlbum2;
import tv.brivato.android.entities.oil.model.OilBundle;
import tv.brivato.android.entities.oil.model.OilCatalog;
import tv.brivato.android.entities.oil.model.OilCategory;
import tv.brivato.android.entities.oil.model.OilClip;
import tv.brivato.android.entities.oil.model.OilGroup;
import tv.brivato.android.entities.oil.model.OilPlaylist;
import tv.brivato.android.entities.oil.model.OilSection;
import tv.brivato.android.entities.oil.model.OilSeries;
import tv.brivato.android.entities.oil.model.OilTrack;
import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.main.wifi.hotspot.model.HotspotInfo;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.NetworkUtils;

/**@category - 从WIFI热点获取资源*/
public class HotSpotOilBiz extends OilResourceBase{
	
	/**
	 * Labels shown in the kindLabel field of HotspotInfo to name the resource kind.
	 */
	private static final String GAME_TYPE = "游戏" ;
	private static final String APP_TYPE = "应用";
	private static final String AD_TYPE = "广告";
	private static final String LOCAL_TYPE = "本地";
	public static final String SHORT_TYPE = "短视频";
	public static final String IMAGE_ALBUM_TYPE = "图集";
	public static final String IMAGE_TEXT_TYPE = "图文";
	
	/**
	 * Built once in the constructor and reused by getResourceList and getLocalLists; hasLocalFile
	 * creates its own manager instances instead.
	 */
	private ImageTextResourceManager imageTextBiz;
	private ImageAlbumBiz imageAlbumBiz;
	private AppBiz appBiz;
	private SVideoBiz sVideoBiz;
	private MovieResourceManager movieBiz;
	private LocalFileService localFileBiz;
	private AdBiz adBiz;
	
	public HotSpotOilBiz(Context context) {
		super(context);
		// converter is inherited; fetchResourceList, fetchResourceDetail and covertToString all
		// depend on this assignment.
		converter = new JacksonConverter();
		imageTextBiz = new ImageTextResourceManager(context);
		imageAlbumBiz = new ImageAlbumBiz(context);
		appBiz = new AppBiz(context);
		sVideoBiz = new SVideoBiz(context);
		movieBiz = new MovieResourceManager(context);
		localFileBiz = new LocalFileService(context);
		adBiz = AdBiz.getInstance(context);
	}
	
	/** @category - 检测服务器是否开启*/
	public boolean isHotSpotServerEnable(){
		String url = getCheckServerEnableUrl();
		Response response = execute(url);
		boolean result = false;
		// Only an HTTP 200 counts as enabled; a null response or any other code gives false, and
		// the body is never read.
		if (null != response && 200 == response.code()) {
			result = true;
		}
		return result;
	}
	
	public OilBundle fetchResourceList(){
		OilBundle bundle = null;
		String url =  getResourceListUrl();
		Response response = execute(url);
		String str = null;
		// A null bundle comes back unless the list request answers 200.
		if (null != response && 200 == response.code()) {
			// The header is read before the body is consumed; if the "mac" header is absent, null
			// is stored as data_source.
			String dataSource = getMac("mac", response);
			//更新 oil dataSource
			GlobalConfig.getInstance(context).putString("data_source",dataSource);
			//重置套餐版本号
			GlobalConfig.getInstance(context).putString("package_version", "");
			// The config writes above already took effect, so a body read failure still leaves
			// data_source updated and package_version cleared, and str stays null when passed to
			// fromBody.
			try {
				str = response.body().string();
			} catch (IOException e) {
				DebugLog.error(TAG, "", e);
			}
			bundle = converter.fromBody(str, OilBundle.class) ;
		}
		return bundle;
	}
	
	public OilHotSpotSource fetchResourceDetail(String host, OilHotSpotSource src){
		OilHotSpotSource resource = null;
		DebugLog.debug(TAG, "fetchResourceDetail");
		// The cast requires src to be a Resource at runtime, or a ClassCastException is thrown
		// here.
		String url = getDetailUrl(host, (Resource) src);
		Response response = execute(url);
		if (null != response && 200 == response.code()) {
			String body = null;
			try {
				body = response.body().string();
			} catch (IOException e) {
				DebugLog.error(TAG, "", e);
			}
			// Parsing into src.getClass() returns an object of the same concrete subclass as the
			// one passed in.
			resource = converter.fromBody(body, src.getClass());
		}
		return resource;
	}
	
	/**
	 * Returns the first value of the named response header, or null when the header is absent.
	 */
	public String getMac(String name, Response response){
		String value = null;
		List<String> values = response.headers(name);
		if (null != values && values.size() >= 1) {
			value = values.get(0);
		}
		return value;
	}
	
	/**
	 * @category - 将OilBundle转换成json字符串
	 * */
	public String covertToString(OilBundle bundle){
		String json = converter.toJsonString(bundle);
		return json;
	}
	
	/**
	 * @category - 创建包含各类资源的 OilCatalog数据结构
	 * */
	public OilCatalog getResourceList(){
		// Each list is stored exactly as its manager returns it, with no filtering or copying
		// here.
		OilCatalog catalog = new OilCatalog();
		//影视剧
		List<OilCategory> movieList = movieBiz.loadAllMovies();
		//短视频
		List<OilTrack> sVideoList = sVideoBiz.listItems() ;
		//应用
		List<OilSeries> appList = appBiz.listAppItems();
		//图集
		List<OilAlbum2> imageAlbumList= imageAlbumBiz.listAlbums() ;
		//本地视频
		List<OilPlaylist> localList = localFileBiz.getDownloadableFiles();
		
		catalog.setAlbums(imageAlbumList);
		catalog.setTracks(sVideoList);
		catalog.setSeries(appList);
		catalog.setCategories(movieList);
		catalog.setPlaylists(localList);
		return catalog;
	}
	
	/**
	 * @category - 获取热点列表
	 * 
	 * **/
	public List<HotspotInfo> getHotSpotList(){
		List<HotspotInfo> hotSpotList = null;
		OilCatalog catalog = getResourceList();
		if (null == catalog) {
			return null;
		}
		
			// The order of the addAll calls below sets the display order: movies, short videos,
			// apps and games, albums, then local files. Movie, app and local lists are skipped
			// when empty; short-video and album lists are only checked for null, since their
			// getters return null when empty.
			hotSpotList = new ArrayList<HotspotInfo>();

			// 影视
			List<HotspotInfo> movieList = getMovieLists(catalog);
			if (movieList != null && movieList.size() > 0) {
				hotSpotList.addAll(movieList);
			}

			// 短视频
			List<HotspotInfo> shortList = getSVideoData(catalog);
			if (shortList != null) {
				hotSpotList.addAll(shortList);
			}

			// 应用与游戏
			List<HotspotInfo> gameList = getAppLists(catalog);
			if (gameList != null && gameList.size() > 0) {
				hotSpotList.addAll(gameList);
			}

			// 图集
			List<HotspotInfo> image = getImageAlbumData(catalog);
			if (image != null) {
				hotSpotList.addAll(image);
			}

			// 本地
			List<HotspotInfo> localList = getLocalLists(catalog);
			if (localList != null && localList.size() > 0) {
				hotSpotList.addAll(localList);
			}

		return hotSpotList;
	}
	
	/**
	 * Marks entries as downloaded when they are already downloaded with files present, or when
	 * OilBiz reports them as local.
	 */
	private void filterRepeatDownloadedAndOil(List<HotspotInfo> hotSpotList) {
		// Keys are assigned as 0, 1, 2 in list order, so a position found in idToOriginId matches
		// the entry's index in hotSpotList.
		List<String> originIdList = new ArrayList<String>();
		ArrayMap<Integer, String> idToOriginId = new ArrayMap<Integer, String>();
		for (HotspotInfo info : hotSpotList) {
			String sssid = info.getName();
			idToOriginId.put(idToOriginId.size(), sssid);
			// Null names still get a map slot to keep positions aligned, but they are left out of
			// the id query.
			if (sssid != null) {
				originIdList.add(sssid);
			}
		}

		// 已下载的资源
		List<String> downloadedResIdList = null;
		downloadedResIdList = getDownloadedRes(originIdList);

		// An id found in the database marks an entry only if its files are also present on
		// readable storage.
		for (String resId : downloadedResIdList) {
			int index = indexOfValue(idToOriginId, resId);
			if (index != -1 && hasLocalFile(hotSpotList.get(index)))
				hotSpotList.get(index).setDownloaded(true);
		}

		// 需要去重的本地资源
		List<String> localResIdList = OilBiz
				.getInstance(context).filterResourceIds(originIdList);
		for (String resId : localResIdList) {
			int index = indexOfValue(idToOriginId, resId);
			if (index != -1)
				hotSpotList.get(index).setDownloaded(true);
		}

	}
	
	/**
	 * Checks whether the resource kind given by the name is usable on readable storage.
	 */
	private boolean hasLocalFile(HotspotInfo hotspotInfo){
		// The kind is chosen from the name itself through ChannelType.getType; kinds not listed
		// below report false.
		final String name = hotspotInfo.getName();
		boolean hasLocalRes = false;
		ChannelType type = ChannelType.getType(name);
		switch (type) {
		case IMAGETEXT:
			hasLocalRes = new ImageTextResourceManager(context).hasEffectiveResource(name, new String[0], StorageManager.VolumeOpt.READ);
			break;
		case IMAGEALBUM:
			hasLocalRes = new ImageAlbumBiz(context).hasEffectiveResource(name, new String[0], StorageManager.VolumeOpt.READ);
			break;
		case APP:
			hasLocalRes = new AppBiz(context).hasEffectiveResource(name, new String[0], StorageManager.VolumeOpt.READ);
			break;
		case SHORT:
			hasLocalRes = new SVideoBiz(context).isVideoAvailable(name, StorageManager.VolumeOpt.READ);
			break;
		case MOVIE:
			MovieResourceManager movieManager = new MovieResourceManager(context);
			long duration = 0;
			// check each item downloaded
			List<OilGroup> movieGroups = hotspotInfo.getEntries();
			// Starts as true, so a movie with no groups or sections counts as present.
			boolean allDownloaded = true;
			for (OilGroup group : movieGroups) {
				List<OilSection> sections = group.getSections();
				for (OilSection oilSection : sections) {
					// if not downloaded, the whole resource is not downloaded
					if (!movieManager.isAlbumDownloaded(hotspotInfo.getName(), group.getName(),
							oilSection.getIndex())) {
						allDownloaded = false;
						// A missing section clears the flag, but the scan continues so that
						// durations of the other downloaded sections are still summed.
						continue;
					}
					List<OilClip> oilClips = oilSection.getClips();
					for (OilClip oilClip : oilClips) {
						duration += oilClip.getDuration();
					}
				}
			}
			hasLocalRes = allDownloaded;
			// Side effect: size is reduced by the total clip duration of the downloaded
			// sections. For example, 1000 with clips of 30 and 20 becomes 950.
			hotspotInfo.setSize(hotspotInfo.getSize() - duration);
			break;
		case AD:
			hasLocalRes = AdBiz.getInstance(context).isAccessible(name, StorageManager.VolumeOpt.READ);
			break;
		default:
			hasLocalRes = false;
			break;
		}
		return hasLocalRes;
	}
	
	/**
	 * Linear scan by position; key must be non-null. On duplicate values the first position wins,
	 * so only the first entry with a repeated name gets marked.
	 */
	private int indexOfValue(ArrayMap<Integer, String> map, String key) {
		int size = map.size();
		for (int k = 0; k < size; k++)
			if (key.equals(map.valueAt(k)))
				return k;
		return -1;
	}

	/**
	 * Each of the six DAOs filters the same id list, and the matches are joined in order: movie,
	 * short video, image text, album, app, ad.
	 */
	private List<String> getDownloadedRes(List<String> idlist) {
		List<String> resultList = new ArrayList<String>();

		List<String> movieIdlist = null;
		List<String> sVideoIdlist = null;
		List<String> imageTextIdlist = null;
		List<String> imageAlbumIdlist = null;
		List<String> appIdlist = null;
		List<String> adIdlist = null;

		// If any DAO lookup throws SQLException, the lists already added remain and the rest are
		// skipped. The result is then partial but never null.
		try {
			MovieDao movieDao = (MovieDao) databaseHelper.getDao(Movie.class);
			SVideoDao sVideoDao = (SVideoDao) databaseHelper.getDao(SVideo.class);
			ImageTextDao imageTextDao = (ImageTextDao) databaseHelper
					.getDao(ImageText.class);
			ImageAlbumDao imageAlbumDao = (ImageAlbumDao) databaseHelper
					.getDao(ImageAlbum.class);
			AppDao appDao = (AppDao) databaseHelper.getDao(App.class);
			AdDao adDao = (AdDao) databaseHelper.getDao(Ad.class);

			movieIdlist = movieDao.filterResourceId(idlist);
			sVideoIdlist = sVideoDao.filterResourceId(idlist);
			imageTextIdlist = imageTextDao
					.filterResourceId(idlist);
			imageAlbumIdlist = imageAlbumDao
					.filterResourceId(idlist);
			appIdlist = appDao.filterResourceId(idlist);
			adIdlist = adDao.filterResourceId(idlist);

			resultList.addAll(movieIdlist);
			resultList.addAll(sVideoIdlist);
			resultList.addAll(imageTextIdlist);
			resultList.addAll(imageAlbumIdlist);
			resultList.addAll(appIdlist);
			resultList.addAll(adIdlist);

		} catch (SQLException e) {
			e.printStackTrace();
			DebugLog.error(TAG, "", e);
		}
		return resultList;
	}
	
	//----------------------获取热点的私有接口-------------------起点---
	/**@category - 电影*/
	private List<HotspotInfo> getMovieLists(OilCatalog catalog) {
		// Returns null when there are no categories. Otherwise entries are bucketed by getTotal():
		// 1 and unknown codes go to movies, 2 to variety, 3 to special, 4 to fun. The buckets are
		// appended as movie, variety, fun, special, so totals [3, 1, 4, 9] come out as 1, 9, 4, 3.
		List<HotspotInfo> allList = null;
		List<OilCategory> list = catalog.getCategories();
		if (list != null && list.size() !=0) {
			allList = new ArrayList<HotspotInfo>() ;
			List<HotspotInfo> movieList = new ArrayList<HotspotInfo>();
			List<HotspotInfo> variaList = new ArrayList<HotspotInfo>();
			List<HotspotInfo> funList = new ArrayList<HotspotInfo>();
			List<HotspotInfo> specialList = new ArrayList<HotspotInfo>();
			for (OilCategory category : list) {
				HotspotInfo info = new HotspotInfo();
				info.setName(category.getName());
				info.setLabel(category.getLabel());
				// The same total code selects both the kind label and the icon through MovieType.
				info.setKindLabel(MovieType.nameForCode(category.getTotal()));
				info.setTypeIconResId(MovieType.getIconResource(category.getTotal()));
				info.setSize(category.getSize());
				info.setRank(category.getRank());
				info.setOrder(category.getOrder());
				// Groups are kept so that hasLocalFile can later check each section's download
				// state.
				info.setEntries(category.getGroups());
				switch (category.getTotal()) {
				case 1:
					movieList.add(info);
					break;
				case 2:
					variaList.add(info);
					break;
				case 3:
					specialList.add(info);
					break;
				case 4:
					funList.add(info);
					break;
				default:
					movieList.add(info);
				}
			}
			allList.addAll(movieList);
			allList.addAll(variaList);
			allList.addAll(funList);
			allList.addAll(specialList);
		}
		return allList;
	}
	
	/**@category - 图集*/
	private List<HotspotInfo> getImageAlbumData(OilCatalog catalog) {
		// Returns null, not an empty list, when there are no albums.
		List<HotspotInfo> allList = null;
		List<OilAlbum2> list = catalog.getAlbums();
		if (list == null || list.isEmpty()) {
			return allList;
		}
		
		allList = new ArrayList<HotspotInfo>();
		for (OilAlbum2 u : list) {
			HotspotInfo info = new HotspotInfo();
			info.setName(u.getName());
			info.setSize(u.getSize());
			info.setOrder(u.getOrder());
			info.setRank(u.getRank());
			info.setTypeIconResId(2130837686);
			info.setLabel(u.getLabel());
			info.setKindLabel(IMAGE_ALBUM_TYPE);
			
			allList.add(info);
		}
		
		return allList;
		
	}
	
	/**@category - 短视频*/
	private List<HotspotInfo> getSVideoData(OilCatalog catalog) {
		// Returns null, not an empty list, when there are no tracks.
		List<HotspotInfo> allList = null;
		List<OilTrack> list = catalog.getTracks();
		if (list == null || list.isEmpty()) {
			return allList;
		}
		
		allList = new ArrayList<HotspotInfo>();
		for (OilTrack u : list) {
			HotspotInfo info = new HotspotInfo();
			info.setName(u.getName());
			info.setLabel(u.getLabel());
			info.setKindLabel(SHORT_TYPE);
			info.setTypeIconResId(2130837689);
			info.setSize(u.getSize());
			info.setRank(u.getRank());
			info.setOrder(u.getOrder());
			
			allList.add(info);
		}
		
		return allList;
	}
	
	/**@category - 应用*/
	private List<HotspotInfo> getAppLists(OilCatalog catalog) {
		// Kind 2 is a game and every other kind is an app; games are appended after apps. Kinds
		// [2, 1, 2, 3] therefore come out as 1, 3, 2, 2. Returns null when the series list is null
		// or empty.
		List<HotspotInfo> allList = null;
		List<OilSeries> list = catalog.getSeries();
		if (list != null && list.size() != 0) {
			allList = new ArrayList<HotspotInfo>();
			List<HotspotInfo> appList = new ArrayList<HotspotInfo>();
			List<HotspotInfo> gameList = new ArrayList<HotspotInfo>();
			
			for (OilSeries series : list) {
				HotspotInfo info = new HotspotInfo();
				info.setName(series.getName());
				info.setLabel(series.getLabel());
				DebugLog.verbose(TAG, "title="+info.getLabel());
				info.setSize(series.getSize());
				info.setRank(series.getRank());
				info.setOrder(series.getOrder());
				if (series.getKind() == 2) {
					info.setKindLabel(GAME_TYPE);
					info.setTypeIconResId(2130837684);
					gameList.add(info);
				} else {
					info.setKindLabel(APP_TYPE);
					info.setTypeIconResId(2130837680);
					appList.add(info);
				}
			}
			appList.addAll(gameList);
			allList.addAll(appList);
		}
		return allList;
	}
	
	/**@category - 本地视频*/
	private List<HotspotInfo> getLocalLists(OilCatalog catalog) {
		List<HotspotInfo> allList = null;
		List<OilPlaylist> list = catalog.getPlaylists();
		if (list == null || list.isEmpty()) {
			return allList;
		}
		// The same position-keyed map as in filterRepeatDownloadedAndOil keeps null names aligned
		// with their list index.
		List<String> idList = new ArrayList<String>();
		ArrayMap<Integer, String> idToOriginId = new ArrayMap<Integer, String>();
 		for (OilPlaylist info : list) {
			String sssid = info.getName();
			idToOriginId.put(idToOriginId.size(), sssid);
			if (sssid != null) {
				idList.add(sssid);
			}
		}
		List<String> availableResIdList = null;
		availableResIdList = getDownloadedRes(idList);
		// Playlists whose id is in the database and whose files are on readable storage are
		// flagged hidden on the catalog's own objects, which the loop below turns into downloaded.
		for (String resId : availableResIdList) {
			int index = indexOfValue(idToOriginId, resId);
			if (index != -1
					&& localFileBiz.hasEffectiveResource(resId, null,
							StorageManager.VolumeOpt.READ))
				list.get(index).setHidden(true);
		}
 		allList = new ArrayList<HotspotInfo>();
 		for (OilPlaylist localFile : list) {
			HotspotInfo info = new HotspotInfo();
			info.setName(localFile.getName());
			info.setLabel(localFile.getLabel());

			info.setKindLabel(LOCAL_TYPE);
			info.setTypeIconResId(2130837683);
			info.setSize(localFile.getSize());
			// Only status 1 counts as selected.
			info.setSelected(localFile.getCount() == 1 ? true : false);
			info.setOrder(localFile.getOrder());
			info.setRank(localFile.getRank());
			if (localFile.isHidden()) {
				info.setDownloaded(true);
			}
			allList.add(info);
		}
		return allList;
	}
	
	//----------------------获取热点的私有接口-------------------终点---
	
	/**
	 * @category - 资源列表下载
	 * */
	private String getResourceListUrl(){
		StringBuilder sb = new StringBuilder();
		String gateway = NetworkUtils.getGatewayAddress(context);
		sb.append("http://").append(gateway).append(":8888/ResourceShareAction.rsa")
		  .append("?action=getShareResourceList");
		String url = sb.toString();
		return url;
	}
	
	/**
	 * @category - 资源详情下载
	 * */
	private String getDetailUrl(String host, Resource resource){
		StringBuilder sb = new StringBuilder();
		sb.append(host).append("ResourceShareAction.rsa")
		  .append("?action=getShareResourceDetail&resId=").append(resource.getId());
		String url = sb.toString();
		return url;
	}
	
	/**
	 * @category - 测试资源服务是否可用
	 * */
	private String getCheckServerEnableUrl(){
		// Same gateway and port as the list URL, using the tryConnect action that
		// isHotSpotServerEnable probes.
		String url = "";
		StringBuilder sb = new StringBuilder();
		String gateway = NetworkUtils.getGatewayAddress(context);
		sb.append("http://").append(gateway).append(":8888/ResourceShareAction.rsa")
		  .append("?action=tryConnect");
		url = sb.toString();
		return url;
	}
}
