/*
 * Produces JSON for the hotspot side. getLocalResourceListJson serializes the catalog from
 * HotSpotOilBiz. getResourceJson picks a business helper by the channel type derived from the id,
 * loads that type's detail and serializes it with one shared JacksonConverter. All helpers are
 * created once in the constructor and reused by every lookup.
 */
package tv.brivato.android.modules.oil.hotspot;

import android.content.Context;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.HotSpotOilBiz;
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

public class HotSpotResourceProvider {

    private static final String TAG = HotSpotResourceProvider.class.getSimpleName();

    private Context context;

    private HotSpotOilBiz hotSpotBiz;

    private ImageTextResourceManager imageTextBiz;

    private ImageAlbumBiz imageAlbumBiz;

    private AppBiz appBiz;

    private SVideoBiz shortVideoBiz;

    private MovieResourceManager movieBiz;

    private LocalFileService localFileBiz;

    private AdBiz adBiz;

    /**
     * One converter instance serves every serialization this provider does.
     */
    private JacksonConverter converter = new JacksonConverter();

    /**
     * Each helper is built with new except AdBiz, which comes from its getInstance accessor.
     */
    public HotSpotResourceProvider(Context context) {
        this.context = context;
        hotSpotBiz = new HotSpotOilBiz(context);
        imageTextBiz = new ImageTextResourceManager(context);
        imageAlbumBiz = new ImageAlbumBiz(context);
        appBiz = new AppBiz(context);
        shortVideoBiz = new SVideoBiz(context);
        movieBiz = new MovieResourceManager(context);
        localFileBiz = new LocalFileService(context);
        adBiz = AdBiz.getInstance(context);
    }

    /**
     * Each of these private helpers loads one detail by id from the matching business helper and
     * passes it straight to the converter, with no check of its own on the returned detail.
     */
    private String getImageTextJson(String resourceId) {
        ImageTextDetail detail = imageTextBiz.getImageTextDetail(resourceId);
        return converter.toJsonString(detail);
    }

    /**
     * Reads the catalog through HotSpotOilBiz; only getLocalResourceListJson uses it.
     */
    private OilCatalog loadResourceList() {
        return hotSpotBiz.getResourceList();
    }

    private String getImageAlbumJson(String resourceId) {
        ImageAlbumDetail detail = imageAlbumBiz.getAlbumDetail(resourceId);
        return converter.toJsonString(detail);
    }

    private String getAppJson(String resourceId) {
        AppDetail appDetail = appBiz.getAppDetail(resourceId);
        return converter.toJsonString(appDetail);
    }

    private String getShortVideoJson(String resourceId) {
        SVideoDetail detail = shortVideoBiz.getDetail(resourceId);
        return converter.toJsonString(detail);
    }

    private String getMovieJson(String resourceId) {
        MovieDetail detail = movieBiz.getMovieDetail(resourceId);
        return converter.toJsonString(detail);
    }

    private String getLocalFileJson(String resourceId) {
        LocalFileDetail detail = localFileBiz.getFileDetail(resourceId);
        return converter.toJsonString(detail);
    }

    private String getAdJson(String resourceId) {
        AdDetail detail = adBiz.getAdDetail(resourceId);
        return converter.toJsonString(detail);
    }

    /**
     * Nothing is cached, so each call reads the catalog again through HotSpotOilBiz before
     * converting it.
     */
    public String getLocalResourceListJson() {
        DebugLog.debug(TAG, "getLocalResourceList");
        OilCatalog catalog = loadResourceList();
        return converter.toJsonString(catalog);
    }

    /**
     * The switch covers IMAGETEXT, IMAGEALBUM, APP, SHORT, MOVIE, LOCALFILE and AD. VIDEO, which
     * HotSpotDownloader.createResourceById does handle, falls to default like every other type.
     * For example, an id whose type is MOVIE goes through MovieResourceManager.getMovieDetail and
     * comes back as that detail's JSON.
     */
    public String getResourceJson(String resourceId) {
        ChannelType type = ChannelType.getType(resourceId);
        String json = null;
        switch (type) {
            case IMAGETEXT:
                json = getImageTextJson(resourceId);

                break;

            case IMAGEALBUM:
                json = getImageAlbumJson(resourceId);

                break;

            case APP:
                json = getAppJson(resourceId);

                break;

            case SHORT:
                json = getShortVideoJson(resourceId);

                break;

            case MOVIE:
                json = getMovieJson(resourceId);

                break;

            case LOCALFILE:
                json = getLocalFileJson(resourceId);

                break;
            case AD:
                json = getAdJson(resourceId);

                break;

            // Unmatched types leave json null, so callers must handle a null result.
            default:
                break;
        }
        return json;
    }
}
