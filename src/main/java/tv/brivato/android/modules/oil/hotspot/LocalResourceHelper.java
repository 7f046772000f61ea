/*
 * Serves locally stored resources as JSON strings. getLocalResourceList serializes the catalog
 * held by HotSpotOilBiz. getShareResourceDetail picks a biz object by the ChannelType of an id,
 * loads that resource's detail and serializes it with one shared JacksonConverter. Every biz
 * object is created once in the constructor from the given context.
 */
package tv.brivato.android.modules.oil.hotspot;

import android.content.Context;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.biz.imagetext.ImageTextBiz;
import tv.brivato.android.biz.localfile.LocalFileBiz;
import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.biz.oil.HotSpotOilBiz;
import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.converter.JacksonConverter;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.oil.model.OilCatalog;
import tv.brivato.android.model.ad.AdDetail;
import tv.brivato.android.model.app.AppDetail;
import tv.brivato.android.model.imageAlbum.ImageAlbumDetail;
import tv.brivato.android.model.imageText.ImageTextDetail;
import tv.brivato.android.model.localFile.LocalFileDetail;
import tv.brivato.android.model.movie.MovieDetail;
import tv.brivato.android.model.svideo.SVideoDetail;

import tv.brivato.android.modules.log.DebugLog;
public class LocalResourceHelper {
	private static final String TAG = LocalResourceHelper.class.getSimpleName();
	private Context context;
	private HotSpotOilBiz oilBiz;
	private ImageTextBiz imageTextBiz;
	private ImageAlbumBiz imageAlbumBiz;
	private AppBiz appBiz;
	private SVideoBiz sVideoBiz;
	private MovieBiz movieBiz;
	private LocalFileBiz localFileBiz;
	private AdBiz adBiz;
	/**
	 * One converter instance serves the catalog and every detail type.
	 */
	private JacksonConverter converter = new JacksonConverter();
	
	public LocalResourceHelper(Context context) {
		this.context = context;
		oilBiz = new HotSpotOilBiz(context);
		imageTextBiz = new ImageTextBiz(context);
		imageAlbumBiz = new ImageAlbumBiz(context);
		appBiz = new AppBiz(context);
		sVideoBiz = new SVideoBiz(context);
		movieBiz = new MovieBiz(context);
		localFileBiz = new LocalFileBiz(context);
		// AdBiz comes from getInstance, while the other biz objects are new for each helper.
		adBiz = AdBiz.getInstance(context);
	}

	public String getLocalResourceList() {
		DebugLog.debug(TAG, "getLocalResourceList");
		OilCatalog list = getResourceList();
		return converter.toJsonString(list);
	}

	private OilCatalog getResourceList() {
		return oilBiz.getResourceList();
	}

	/**
	 * Replaces only the stored context; the biz objects keep the context given to the constructor.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns null for any channel type without a case here, such as VIDEO, which HotSpotDownload
	 * maps to SVideoDetail. SHORT ids are served as SVideoDetail.
	 */
	public String getShareResourceDetail(String id) {
		String json = null;
		switch (ChannelType.getType(id)) {
		case IMAGETEXT:
			json = getImageTextDetail(id);
			break;
		case IMAGEALBUM:
			json = getImageAlbumDetail(id);
			break;
		case APP:
			json = getAppDetail(id);
			break;
		case SHORT:
			json = getSVideoDetail(id);
			break;
		case MOVIE:
			json = getMovieDetail(id);
			break;
		case LOCALFILE:
			json = getLocalFileDetail(id);
			break;
		case AD:
			json = getAdDetail(id);
			break;
		default:
			break;
		}
		return json;
	}

	/**
	 * Each detail getter follows the same pattern: load the detail through its biz object by id,
	 * then serialize it with the shared converter.
	 */
	private String getImageTextDetail(String id) {
		ImageTextDetail detail = imageTextBiz.getImageTextDetail(id);
		return converter.toJsonString(detail);
	}

	private String getImageAlbumDetail(String id) {
		ImageAlbumDetail detail = imageAlbumBiz.getImageAlbumDetail(id); 
		return converter.toJsonString(detail);
	}

	private String getAppDetail(String id) {
		AppDetail detail = appBiz.getAppDetail(id);
		return converter.toJsonString(detail);
	}

	private String getSVideoDetail(String id) {
		SVideoDetail detail = sVideoBiz.getSVideoDetail(id);
		return converter.toJsonString(detail);
	}

	private String getMovieDetail(String id) {
		MovieDetail detail = movieBiz.getMovieDetail(id);
		return converter.toJsonString(detail);
	}

	private String getLocalFileDetail(String id) {
		LocalFileDetail detail = localFileBiz.getLocalFileDetail(id);
		return converter.toJsonString(detail);
	}
	
	private String getAdDetail(String id) {
		AdDetail detail = adBiz.getAdDetail(id);
		return converter.toJsonString(detail);
	}
}
