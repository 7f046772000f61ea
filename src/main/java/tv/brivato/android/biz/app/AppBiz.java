/*
 * Manages downloadable Android app resources: it keeps app rows in the App table, finds the APK,
 * icon, screenshot and poster files on local storage, and builds detail and list objects for the
 * UI. Downloads take one of two routes. downloadResourceFiles copies a resource's file set from a
 * hotspot host and ends in onFilesReady. downloadForBsl fetches the APK, then screenshots, then
 * the poster from a server, re-checking the oil item's status between phases. Both routes end by
 * saving the resource through saveAppDto, which writes the home table and then the app table.
 * Every storage path is built under Path.APP.
 */
package tv.brivato.android.biz.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.ResourceDownloadBiz;
import tv.brivato.android.biz.rowmapper.AppRowMapper;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.dao.app.AppDao;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.model.OilSeries;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.main.detailpage.app.AppComposer$AppDetail;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.model.app.AppDetail;
import tv.brivato.android.model.app.AppDto;
import tv.brivato.android.model.app.AppImageDto;
import tv.brivato.android.model.app.AppScreenShotDto;
import tv.brivato.android.model.app.ScreenShot;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ItemStatusListener;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.oil.hotspot.task.FStatus;
import tv.brivato.android.modules.oil.hotspot.task.FileStatus;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.utils.AppInfoUtil;
import tv.brivato.android.utils.FileUtil;

/**
 * Resource-download specialization for apps; nearly every database method fetches its DAO through
 * getAppDao and returns early when that gives null.
 */
public class AppBiz extends ResourceDownloadBiz{
	/**
	 * Cached DAO, set on the first successful getAppDao call.
	 */
	private AppDao appDao;
	public AppBiz(Context context) {
		super(context);
	}
	
	/**
	 * 构建图片对象
	 */
	private ArrayList<ScreenShot> buildScreenShots(App appDto){
		// Takes screenshot paths straight from the images JSON without checking the disk; a blank
		// or unparsable images field, or one with no screenshots, gives null rather than an empty
		// list.
		if(org.apache.commons.lang3.StringUtils.isBlank(appDto.getImages())){
			return null;
		}
		AppImageDto appImageDto = converter.fromBody(appDto.getImages(), AppImageDto.class);
		if(appImageDto == null){
			return null;
		}
		List<AppScreenShotDto> appScreenShotDtos_src = appImageDto.getScreenshot();//截图对象
		if(appScreenShotDtos_src == null || appScreenShotDtos_src.isEmpty()){
			return null;
		}
		ArrayList<ScreenShot> appScreenShots = new ArrayList<ScreenShot>();
		for (AppScreenShotDto appScreenShotDto : appScreenShotDtos_src) {
			ScreenShot appScreenShot = new ScreenShot();
			// The recorded localFile string is copied as is, so the path can be relative and may
			// not exist.
			appScreenShot.filePath = appScreenShotDto.getLocalFile();
			appScreenShot.width = appScreenShotDto.getWidth();
			appScreenShot.height = appScreenShotDto.getHeight();
			appScreenShots.add(appScreenShot);
		}
		return appScreenShots;
	}
	
	private ArrayList<ScreenShot> buildLocalScreenShots(App appDto){
		// Resolves each screenshot on disk; a screenshot that is not found is dropped, so three
		// screenshots with two present on disk give a list of two, and none present gives an empty
		// list.
		if(org.apache.commons.lang3.StringUtils.isBlank(appDto.getImages())){
			return null;
		}
		AppImageDto appImageDto = converter.fromBody(appDto.getImages(), AppImageDto.class);
		if(appImageDto == null){
			return null;
		}
		List<AppScreenShotDto> appScreenShotDtos_src = appImageDto.getScreenshot();//截图对象
		if(appScreenShotDtos_src == null || appScreenShotDtos_src.isEmpty()){
			return null;
		}
		ArrayList<ScreenShot> appScreenShots = new ArrayList<ScreenShot>();
		for (AppScreenShotDto appScreenShotDto : appScreenShotDtos_src) {
			ScreenShot appScreenShot = new ScreenShot();
			// The localFile name is tried first and the download url second.
			JFile localFile = lookupFileForRead(appDto.getId(), appScreenShotDto.getLocalFile());
			if(localFile == null){
				localFile = lookupFileForRead(appDto.getId(), appScreenShotDto.getUrl());
			}
			if(localFile != null && localFile.exists()){
				appScreenShot.filePath = localFile.getFile().getAbsolutePath();
				appScreenShot.width = appScreenShotDto.getWidth();
				appScreenShot.height = appScreenShotDto.getHeight();
				appScreenShots.add(appScreenShot);
			}
		}
		return appScreenShots;
	}
	
	private AppDao getAppDao(){
		// A failed lookup leaves the field null, so the next call tries again; until then callers
		// get null.
		if(appDao == null){
			try {
				appDao = databaseHelper.getDao(App.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return appDao;
	}
	
	public static boolean isPackageInstalled(Context context,String packageName){
		// A blank name gives false without asking the PackageManager.
		if(org.apache.commons.lang3.StringUtils.isBlank(packageName)){
			return false;
		}
		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages that were removed but whose data was
			// kept; NameNotFoundException is swallowed, leaving null and so false.
			applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return applicationInfo == null ? false : true;
	}
	
	private Set<FileItem> loadFileItems(String id){
		// The null filter asks for every file of the resource, and poster files are added after
		// it; the combined set drives both size totals and hotspot sharing.
		Set<FileItem> fis = getResourceFileItems(id,(String[])null);//加载所有的图片,包括了apk的地址和截图
		addPosterFiles(id, fis);
		return fis;
	}
	
	/**
	 * 加载app的预览图片
	 */
	public String getIconPath(String id,String localIcon,String images){
		JFile jurlFile = null;
		// The icon is looked up only when localIcon is blank; in every other case, and when the
		// icon is not found, the poster is tried. getAppDetailView passes the APK localFile here,
		// so a row with a recorded APK path goes straight to the poster.
		if(org.apache.commons.lang3.StringUtils.isBlank(localIcon)){
			// Unparsable images JSON leaves no icon to look up, so the poster is tried instead.
			AppImageDto appImageDto = converter.fromBody(images, AppImageDto.class);
			jurlFile = appImageDto == null ? null : lookupFileForRead(id, appImageDto.getIcon());
		}
		String iconPath = null;
		if(jurlFile != null && jurlFile.exists()){
			iconPath = jurlFile.getFile().getAbsolutePath();
		}else{
			jurlFile = getPosterAbsoluteFile(id);
			if(jurlFile != null && jurlFile.exists()){
				iconPath = jurlFile.getFile().getAbsolutePath();
			}
		}
		return iconPath;
	}
	
	public String getIconPathForApp(String id,App appDto){
		// Same fallback as getIconPath, but it reads localFile and images from the row itself; the
		// id is passed separately for the file lookups.
		JFile jurlFile = null;
		if(org.apache.commons.lang3.StringUtils.isBlank(appDto.getLocalFile())){
			AppImageDto appImageDto = converter.fromBody(appDto.getImages(), AppImageDto.class);
			jurlFile = lookupFileForRead(id, appImageDto.getIcon());
		}
		String iconPath = null;
		if(jurlFile != null && jurlFile.exists()){
			iconPath = jurlFile.getFile().getAbsolutePath();
		}else{
			jurlFile = getPosterAbsoluteFile(id);
			if(jurlFile != null && jurlFile.exists()){
				iconPath = jurlFile.getFile().getAbsolutePath();
			}
		}
		return iconPath;
	}
	
	/**
	 * 查询app加油站条目
	 */
	public List<OilSeries> listAppItems(){
		// Only the columns needed for the list are selected, so the other fields of each App stay
		// unset.
		AppDao appDao = getAppDao();
		QueryBuilder<App,String> builder = appDao.queryBuilder();
		builder.selectColumns("id","title","size","role","editorid","localFile","src","appType");
		try {
			List<App> list = builder.query();
			List<OilSeries> dest_list = new ArrayList<OilSeries>();
			for (App app : list) {
				// Apps whose APK cannot be found on disk are left out of the list.
				String path = getLocalFilePath(app.getId(),app.getLocalFile(),app.getSrc());
				if(path != null){
					// The size comes from the files actually loaded (APK, screenshots and poster)
					// rather than from the size column.
					OilSeries item = new OilSeries(app.getId(),app.getTitle(),0,getTotalSize(loadFileItems(app.getId())));
					item.setRank(app.getRole());
					item.setOrder(app.getEditorId());
					item.setKind(app.getAppType());
					dest_list.add(item);
				}
			}
			return dest_list;
		} catch (SQLException e) {
			e.printStackTrace();
			// A query failure gives null, not an empty list, so callers must handle both.
			return null;
		}
	}
	
	public AppComposer$AppDetail createAppDetail(String id,String url){
		// Builds the detail from a resource fetched through BslOilBiz rather than from the local
		// table; the cast below fails unless the fetched resource is an App.
		Resource emptyDto = ChannelType.createEmptyResourceDto(id);
		if(emptyDto == null)
			return null;
		Resource resource = new BslOilBiz(context).fetchResourceDetail(emptyDto, url);
		if(resource == null)
			return null;
		App bslDto = (App) resource;
		AppComposer$AppDetail detail = new AppComposer$AppDetail();
		detail.id = id;
		detail.name = bslDto.getTitle();
		detail.size = bslDto.getSize();
		detail.score = bslDto.getScore();
		detail.packageName = bslDto.getPackageName();
		detail.intro = bslDto.getIntro();
		detail.version = bslDto.getVersion();
		// Screenshot paths here are the recorded strings, not resolved on disk, unlike
		// getAppDetailView.
		detail.screenShots = buildScreenShots(bslDto);
		detail.oid = bslDto.getOid();
		detail.newOil = bslDto.getIsNewOil();
		detail.extraInfo = bslDto.getWeeklyId();
		String apkPath = getLocalFilePath(bslDto.getId(),bslDto.getLocalFile(),bslDto.getSrc());
		if(apkPath != null){
			detail.apkPath = apkPath;
		}
		AppImageDto appImageDto = converter.fromBody(bslDto.getImages(), AppImageDto.class);
		// The icon path is the localIcon value from the JSON and is not checked on disk.
		detail.iconPath = appImageDto == null ? null : appImageDto.getLocalIcon();
		return detail;
	}
	
	public void fillLikeInfo(String resourceId,Like like){
		// Defaults are set first so the like stays filled when the DAO is missing, the row is
		// absent or the query fails; a found row then replaces keyId with its oid and sets format
		// to the installed version name of its package.
		like.setWid(0);
		like.setKeyId(resourceId);
		AppDao appDao = getAppDao();
		if(appDao == null)
			return;
		QueryBuilder<App,String> builder = appDao.queryBuilder();
		builder.selectColumns("packageName","oid");
		try {
			builder.where().eq("id", resourceId);
			App appDto = appDao.queryForFirst(builder.prepare());
			if(appDto != null){
				String versionName = AppInfoUtil.getVersionNameByPackage(context, appDto.getPackageName());
				like.setFormat(versionName);
				like.setKeyId(String.valueOf(appDto.getOid()));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void downloadResourceFiles(String host,OilHotSpotSource composer,ItemStatusListener listener){
		// onStart is always the first callback, even when the method returns at once.
		listener.onStart();
		String id = ((AppDetail)composer).getId();
		// A resource already present in the database or in OilBiz memory reports its size and
		// returns without onFinish.
		if(hasResource(id)){//已经存在该资源
			listener.onSize(composer.getHotSpotOilSize());
			return ;
		}
		Set<FileItem> fis = composer.getFileItems();
		if(fis == null || fis.size() < 1){//无文件
			listener.onStep(21);
			return;
		}
		boolean downloadFailed = false;
		List<String> downloadPaths = new ArrayList<String>();
		for (FileItem fileItem : fis) {
			FileStatus targetPair = createDownloadTarget(fileItem);
			DebugLog.debug(TAG,"downloadForHotSpot,"+targetPair);
			// A missing target, a target with no file, or a target whose status is COMPLETION ends
			// the loop and is counted as a failure.
			if(targetPair == null || targetPair.file == null || FStatus.COMPLETION.equals(targetPair.status)){
				downloadFailed = true;
				break;
			}
			String url = getFileUrl(host, fileItem,false);
			if(!download(targetPair.file,url,listener)){
				downloadFailed = true;
				break;
			}
			// A path is recorded only after its download succeeds, so on failure only earlier
			// completed files are deleted.
			downloadPaths.add(targetPair.file.getAbsolutePath());
		}
		if(downloadFailed){//下载失败
			deleteFiles(downloadPaths);
			listener.onStep(20);
			return;
		}
		//下载成功
		onFilesReady(composer);
		listener.onFinish();
	}

	public void downloadForBsl(String host,AppDto appDto,final OilEventListener listener,final OilItem oilItem) {
		// Server download in phases: APK, screenshots, poster, then a final check. Between phases
		// status 3 leads to onResume and status 4 to onFinish, so a status change made during one
		// phase stops the later ones.
		DebugLog.debug(TAG,"downloadForBsl,host="+host);
		if(oilItem.getStatus() == 3){
			listener.onResume();
			return;
		}
		if(oilItem.getStatus() == 4){
			listener.onFinish();
			return;
		}
		//---------- Download Apk from server ---------- 
		if(org.apache.commons.lang3.StringUtils.isBlank(appDto.getLocalFile())){
			DebugLog.error(TAG, "StringUtils is blank");
			OilBiz.getInstance(context).updateItemStatus(oilItem,10);
			return;
		}
		String sourceFile = host+File.separator+appDto.getLocalFile();
		boolean needDownload = true;
		File downloadFile = null;
		OilBiz oilBiz = OilBiz.getInstance(context);
		// OilFile records are keyed by item id and file name, e.g. "42_app/x.apk".
		OilFile oilFile = oilBiz.queryOilFileById(oilItem.getId()+ "_" + appDto.getLocalFile());
		if(oilFile != null && oilFile.getLocalFile() != null){
			File temFile = new File(oilFile.getLocalFile());
			if(temFile.exists()){
				needDownload = false;
			}else{
				// A record whose file is gone resets the progress to zero and lets the download
				// start again.
				oilItem.setHasOilSize(0L);
			}
		}
		if(needDownload){
			JFile file = createFile(appDto.getId(),sourceFile,appDto.getSize());
			if(file == null || !file.exists()){
				DebugLog.error(TAG, "jFile is null");
				// When the target file cannot be created the item is set to status 11 and no
				// listener callback is made.
				OilBiz.getInstance(context).updateItemStatus(oilItem,11);
				return;
			}
			downloadFile = file.getFile();
			oilFile = new OilFile(oilItem.getId(),appDto.getLocalFile());
		}else{
			// A recorded partial path keeps its last extension stripped so the download gets the
			// final name, e.g. "/sd/app/x.apk.temp" becomes "/sd/app/x.apk".
			if(oilFile.getLocalFile().endsWith(".temp")){
				int index = oilFile.getLocalFile().lastIndexOf(".");
				String tmpPath = oilFile.getLocalFile().substring(0, index);
				downloadFile = new File(tmpPath);
			}else{
				downloadFile = new File(oilFile.getLocalFile());
			}
		}
		boolean isUnFinished = !download(downloadFile,sourceFile,listener,oilItem,oilFile);
		if(isUnFinished){//未下载完成,直接返回 
			// An unfinished APK download marks the item 3 both in memory and in OilBiz and
			// resumes, unless the status is already 3 or 4, in which case the checks below handle
			// it.
			if(oilItem.getStatus()!=3 && oilItem.getStatus()!=4){
				oilItem.setStatus(3);
				oilBiz.updateStatus(oilItem.getId(),3);
				listener.onResume();
				return;
			}
		}else{
			// Only a completed APK is marked as downloaded in its OilFile record and saved.
			oilFile.setDownload(true);
			oilBiz.saveOilFile(oilFile);
		}
		if(oilItem.getStatus() == 3){
			listener.onResume();
			return;
		}
		if(oilItem.getStatus() == 4){
			listener.onFinish();
			return;
		}
		//---------- Download Images from server ---------- 
		ArrayList<DownloadFileInfo> infoList = new ArrayList<DownloadFileInfo>();
		AppImageDto appImageDto = converter.fromBody(appDto.getImages(), AppImageDto.class);
		if(appImageDto != null){
			List<AppScreenShotDto> screenShots = appImageDto.getScreenshot();//截图对象
			if(screenShots != null && screenShots.size() > 0){
				for (AppScreenShotDto appScreenShotDto : screenShots) {
					DownloadFileInfo info = new DownloadFileInfo(appScreenShotDto.getSize(),appScreenShotDto.getLocalFile());
					infoList.add(info);
				}
			}
		}
		for (DownloadFileInfo info : infoList) {
			if(!org.apache.commons.lang3.StringUtils.isBlank(info.path)){
				String sourceImage = host+File.separator+info.path;
				JFile imageFile = createFile(appDto.getId(),sourceImage,info.size);
				if(imageFile != null && imageFile.exists()){
					// Screenshots are downloaded without a listener or OilFile record, and their
					// result is ignored, so a failed screenshot does not stop the flow.
					download(imageFile.getFile(),sourceImage,null,oilItem,null);
				}
			}
		}
		if(oilItem.getStatus() == 3){
			listener.onResume();
			return;
		}
		if(oilItem.getStatus() == 4){
			listener.onFinish();
			return;
		}
		//----------  Poster ----------
		if(appImageDto != null){
			// The poster is fetched from the localIcon path in the images JSON.
			downloadPoster(host, oilItem, appImageDto.getLocalIcon());
		}
		if(oilItem.getStatus() == 3){
			listener.onResume();
			return;
		}
		if(oilItem.getStatus() == 4){
			listener.onFinish();
			return;
		}
		//----------  Downloaded successfully ----------
		String relFileName =  org.apache.commons.io.FilenameUtils.getBaseName(appDto.getLocalFile());
		boolean exist = hasEffectiveResource(appDto.getId(),new String[]{relFileName},VolumeOpt.READ);
		// Only an effective resource is saved, has its OilFile records removed, is broadcast and
		// fires onPause; otherwise the method ends with no callback.
		if(exist){
			saveAppDto(appDto);
			oilBiz.deleteOilFilesByOrderId(oilItem.getId());
			broadcastDownloadSuccess(appDto);
			if(listener != null)
				listener.onPause();
			
		}
	}

	@Override
	protected void onFilesReady(OilHotSpotSource composer) {
		// The empty name list checks the resource as a whole. A missing resource is deleted, with
		// its row and files; a present one is turned into an AppDto by a JSON round trip and
		// saved.
		String resourceId = ((App)composer).getId();
		boolean exists = hasEffectiveResource(resourceId,new String[]{},VolumeOpt.READ);
		DebugLog.debug(TAG,"saveForHotSpot,exists="+exists);
		if(!exists){
			deleteResource(resourceId,((App)composer).getWeeklyId());
		}else{
			String body = converter.toJsonString(composer);
			saveAppDto(converter.fromBody(body, AppDto.class));
		}
	}

	public void saveAppDto(AppDto appDto) {
		// The home table is written first and the app table second.
		saveResourceToHome(appDto);
		saveToDb(appDto);
	}

	/**
	 * 获取安装包的本地路径
	 */
	public String getLocalFilePath(String id,String localFile,String src){
		// src is looked up only when localFile is blank; otherwise, or when src is not found,
		// localFile is tried, and null is returned if neither exists.
		JFile jFile = null;
		if(org.apache.commons.lang3.StringUtils.isBlank(localFile)){
			jFile = lookupFileForRead(id,src);
		}
		String localPath = null;
		if(jFile == null || !jFile.exists()){
			jFile = lookupFileForRead(id,localFile);
			if(jFile != null && jFile.exists()){
				localPath = jFile.getFile().getAbsolutePath();
			}
		}else{
			localPath = jFile.getFile().getAbsolutePath();
		}
		return localPath;
	}
	
	/**
	 * 下载完成发送广播
	 */
	public void broadcastDownloadSuccess(AppDto appDto) {
		JFile apkJFile = null;
		// The APK is found by localFile, or by src when localFile is blank; nothing is sent when
		// the file does not exist.
		if(org.apache.commons.lang3.StringUtils.isNotBlank(appDto.getLocalFile())){
			apkJFile = lookupFileForRead(appDto.getId(),appDto.getLocalFile());
		}else{
			apkJFile = lookupFileForRead(appDto.getId(),appDto.getSrc());
		}
		if(apkJFile != null && apkJFile.exists()){
			Intent intent = new Intent("action.apk.download.success");
			intent.putExtra("apk_path",apkJFile.getFile().getAbsolutePath());
			intent.putExtra("package_name",appDto.getPackageName());
			intent.putExtra("version",appDto.getVersion());
			// An ordered broadcast lets receivers handle the intent one after another with the APK
			// path, package name and version as extras.
			context.sendOrderedBroadcast(intent,null);
		}
	}

	protected boolean hasResource(String resourceId) {
		// True when either the app row exists or OilBiz still holds in-memory data for the id.
		boolean isDbExists = existsInDb(resourceId);
		boolean isMemExists = OilBiz.getInstance(context).queryOilDataById(resourceId) != null;
		return isDbExists || isMemExists;
	}
	
	protected boolean existsInDb(String resourceId){
		AppDao appDao = getAppDao();
		if(appDao == null)
			return false;
		boolean isExists = false;
		try {
			App appDto = appDao.queryForId(resourceId);
			if(appDto != null)
				isExists = true;
		} catch (SQLException e) {
			// A query failure counts as absent.
			e.printStackTrace();
		}
		return isExists;
	}
	
	public AppDetail getAppDetail(String id) {
		AppDao appDao = getAppDao();
		if(appDao == null)
			return null;
		AppDetail detail = null;
		try {
			// A missing row gives null. A found row is copied into AppDetail through JSON, then
			// given its file set and the total size of those files.
			App appDto = appDao.queryForId(id);
			if(appDto == null)
				return null;
			String body = converter.toJsonString(appDto);
			detail = converter.fromBody(body, AppDetail.class);
			Set<FileItem> fis = loadFileItems(id);
			detail.setFileItems(fis);
			detail.setHotSpotOilSize(getTotalSize(fis));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return detail;
	}

	@Override
	public boolean deleteResource(String resourceId, String weeklyId) {
		// The superclass cleanup runs first, even when the DAO is missing and false is returned.
		super.deleteResource(resourceId, weeklyId);
		AppDao appDao = getAppDao();
		if(appDao == null)
			return false;
		DeleteBuilder<App, String> builder = appDao.deleteBuilder();
		try {
			builder.where().eq("id", resourceId);
			builder.delete();
		} catch (SQLException e) {
			// A failed row delete is only logged; the files are still removed and true is
			// returned.
			e.printStackTrace();
		}
		deleteResourceFile(resourceId);
		return true;
	}

	public App getAppBasicInfo(String id){
		App App=null;
		AppDao appDao=getAppDao();
		if(appDao==null)
			return App;
		QueryBuilder<App, String> selectBuilder = appDao.queryBuilder();
		// Only these four columns are loaded, so the other fields of the returned App are unset.
		selectBuilder.selectColumns("localFile","images","packageName","src");
		try {
			selectBuilder.where().eq("id",id);
			App= appDao.queryForFirst(selectBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
			App=null;
		}
		return App;
	}
	
	public AppComposer$AppDetail getAppDetailView(String id){
		// Builds the detail from the local database, with screenshots and icon resolved on disk; a
		// missing DAO or row gives null.
		AppComposer$AppDetail detail = null;
		AppDao appDao=getAppDao();
		if(appDao==null)
			return detail;
		App appDto = appDao.getAppForDetail(id);
		if(appDto != null){
			detail = new AppComposer$AppDetail();
			detail.id = id;
			detail.name = appDto.getTitle();
			detail.size = appDto.getSize();
			detail.score = appDto.getScore();
			detail.packageName = appDto.getPackageName();
			detail.intro = appDto.getIntro();
			detail.version = appDto.getVersion();
			detail.screenShots = buildLocalScreenShots(appDto);
			detail.oid = appDto.getOid();
			detail.newOil = appDto.getIsNewOil();
			detail.extraInfo = appDto.getWeeklyId();
			String apkPath = getLocalFilePath(appDto.getId(),appDto.getLocalFile(),appDto.getSrc());
			if(apkPath != null){
				detail.apkPath = apkPath;
			}
			detail.iconPath = getIconPath(appDto.getId(),appDto.getLocalFile(),appDto.getImages());
		}
		return detail ;
	}
	
	public String getAppLocalPath(String id){
		String path = null;
		AppDao appDao=getAppDao();
		if(appDao==null)
			return path;
		App appDto = appDao.getAppForDetail(id);
		if(appDto != null){
			// The APK path is resolved the same way as in getLocalFilePath, so it is null when no
			// file exists.
			path = getLocalFilePath(appDto.getId(),appDto.getLocalFile(),appDto.getSrc());
		}
		return path;
	}

	@Override
	public List<ListItem> getDataList(PageState state,long startTime,long endtime){
		DebugLog.debug(TAG,"getDataList,startTime="+startTime+",endTime="+endtime);
		HomeDao homeDao = getHomeDao();
		if(homeDao == null)
			return null;
		AppRowMapper appRowMapper = new AppRowMapper(context);
		// Rows without a like get a null lk_status through the left join.
		String sql = "select "+appRowMapper.columnNames()+
				",like.status as lk_status from apps left join like on like.id=apps.id";
		// The time window is half-open, so an app updated exactly at endtime falls into the next
		// window.
		sql += " where apps.utime>="+startTime+" and apps.utime<"+endtime;
		// Soft-deleted rows (deleted 1, set by markDelete) are left out, and only appType 1 is
		// listed.
		sql += " and apps.deleted<>1 and appType == 1 ";
		// Newest first, and always from offset 0, so one call returns at most one page.
		sql += " order by apps.utime desc "+
				"limit 0,"+state.pageSize;
		DebugLog.debug(TAG,"getDataList,"+sql);
		try {
			GenericRawResults<ListItem> results = homeDao.queryRaw(sql,appRowMapper);
			List<ListItem> listItems = results.getResults();
			return listItems;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public String getRelativePath(String path){
		// For example, "x.apk" becomes Path.APP's path, the separator, then "x.apk".
		return Path.APP.getPath() + File.separator + path;
	}

	@Override
	public JFile getResourceAbsolutePath(String file,VolumeOpt opt) {
		StorageManager manager = StorageManager.getInstance();
		// Every option except WRITE, such as READ or DELETE, looks up an existing file; WRITE
		// creates one, placed by the "phone_storage" setting, which defaults to false.
		if(!opt.equals(VolumeOpt.WRITE))// 返回可读取文件
			return manager.lookupFileSuitable(File.separator + Path.APP.getPath()+ File.separator + file, opt);
		boolean preferInternal = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
		return manager.createFileQuiet(false, File.separator+ Path.APP.getPath() + File.separator + file,preferInternal);
	}

	@Override
	public JFile getResourceExternalAbsolutePath(String file, VolumeOpt opt) {
		StorageManager manager = StorageManager.getInstance();
		// Same split as getResourceAbsolutePath, but limited to the secondary volume.
		if(!opt.equals(VolumeOpt.WRITE))// 返回可读取文件
			return manager.lookupFileSecondary(File.separator + Path.APP.getPath()+ File.separator + file, opt);
		boolean preferInternal = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
		return manager.createSecondaryFile(false, File.separator+ Path.APP.getPath() + File.separator + file, false,preferInternal);
	}

	@Override
	public JFile getResourceInternalAbsolutePath(String file, VolumeOpt opt) {
		StorageManager manager = StorageManager.getInstance();
		// Same split, limited to the primary volume, and internal storage is always preferred when
		// writing.
		if(!opt.equals(VolumeOpt.WRITE))// 返回可读取文件
			return manager.lookupFilePrimary(File.separator + Path.APP.getPath()+ File.separator + file, opt);
		boolean preferInternal = true;
		return manager.createPrimaryFile(false, File.separator+ Path.APP.getPath() + File.separator + file, false,preferInternal);
	}
	
	public void deleteAppFiles(String packageName){
		// Only the first row matching the package is used; its APK is deleted from both the
		// primary and the secondary volume, while the row itself is kept.
		AppDao appDao = getAppDao();
		if(appDao == null)
			return ;
		QueryBuilder<App, String> builder = appDao.queryBuilder();
		builder.selectColumns("id","src","localFile");
		App app = null;
		try {
			builder.where().eq("packageName", packageName);
			app = appDao.queryForFirst(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(app != null){
			// localFile is preferred, and src is used when localFile is blank.
			String relativePath = org.apache.commons.lang3.StringUtils.isNotBlank(app.getLocalFile()) ? app.getLocalFile():app.getSrc();
			JFile resource = lookupFilePrimary(app.getId(),relativePath,VolumeOpt.DELETE);
			if(resource != null && resource.exists()){
				FileUtil.deleteFile(resource.getFile(),true);
			}
			resource = lookupFileSecondary(app.getId(),relativePath,VolumeOpt.DELETE);
			if(resource != null && resource.exists()){
				FileUtil.deleteFile(resource.getFile(),true);
			}
		}
	}
	
	public String getAppIdByPackage(String pack){
		AppDao appDao = getAppDao();
		if(appDao == null)
			return null;
		String appId = null;
		QueryBuilder<App, String> builder = appDao.queryBuilder();
		builder.selectColumns("id");
		try {
			builder.where().eq("packageName", pack);
			List<App> list = builder.query();
			// The first matching row wins; no match or a query failure gives null.
			if(list.size() > 0){
				App app = list.get(0);
				appId = app.getId();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return appId;
	}
	
	public HashMap<String,String> getSourceVersionMap(String id){
		AppDao appDao = getAppDao();
		if(appDao == null)
			return null;
		HashMap<String,String> versionMap = null;
		QueryBuilder<App, String> builder = appDao.queryBuilder();
		// A missing row or an unparsable sourceVersion leaves the map null.
		builder.selectColumns("dataSource","sourceVersion");
		try {
			builder.where().eq("id", id);
			App app = appDao.queryForFirst(builder.prepare());
			// A missing row or an unparsable sourceVersion leaves the map null.
			if(app != null){
				versionMap = converter.fromBody(app.getSourceVersion(),HashMap.class, String.class,String.class);
				if(versionMap != null){
					// This overwrites any "dataSource" key already in the parsed JSON.
					versionMap.put("dataSource", app.getDataSource());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			versionMap = null;
		}
		return versionMap;
	}
	/**
	 * 标记为删除
	 */
	@Override
	public boolean markDelete(String resourceId, String weeklyId) {
		// Soft delete: the row stays but gets deleted set to 1, which getDataList filters out. The
		// superclass runs first even when the DAO is missing, and true is returned only when a row
		// changed.
		super.markDelete(resourceId, weeklyId);
		AppDao appDao = (AppDao) getAppDao();
		if(appDao == null)
			return false;
		UpdateBuilder<App, String> builder = appDao.updateBuilder();
		try {
			builder.updateColumnValue("deleted", 1);
			builder.where().eq("id", resourceId);
			if(appDao.update(builder.prepare()) > 0){
				return true;
			}else{
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public boolean saveToDb(Resource resource){
		AppDao appDao = getAppDao();
		// A missing DAO returns false before the superclass save runs.
		if(appDao == null)
			return false;
		super.saveToDb(resource);
		CreateOrUpdateStatus status = null;
		try {
			status = appDao.createOrUpdate((App)resource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// True when createOrUpdate reports the row as created or updated; a thrown SQLException
		// gives false.
		return (status == null) ? false:status.isCreated()||status.isUpdated();
	}
	
	/**
	 * 更新是否需要显示new
	 */
	@Override
	public boolean updateNewOil(String id,int newOil){
		// Sets isNewOil for one row; returns true only when at least one row was changed.
		AppDao appDao=(AppDao)getAppDao();
		if(appDao==null)
			return false;
		boolean isSuccess=false;
		UpdateBuilder<App, String> builder=appDao.updateBuilder();
		try {
			builder.updateColumnValue("isNewOil", newOil);
			builder.where().eq("id", id);
			if(appDao.update(builder.prepare())>0){
				isSuccess=true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
