/*
 * Fetches a recommendation list from a remote channel endpoint, keeps only movie and short-video
 * entries, and marks the entries already present on the device. The same class also fetches
 * per-resource detail JSON and maps failures onto oil item statuses. fetchRecommend builds the
 * list URL with getResourceListUrl, using a sid from GasUpdateBiz, and getRecommendList filters
 * the parsed items and checks them with hasLocalFile. HTTP calls go through the inherited execute
 * and converter, and the static NEXT is shared by every instance.
 */
package tv.brivato.android.biz.oil;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import tv.brivato.android.biz.GasUpdateBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.converter.JacksonConverter;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.dto.RecommendItem;
import tv.brivato.android.entities.oil.dto.RecommendResponse;
import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.Staff;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.model.update.Gas;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.utils.AppUtils;

public class RecommendOilBiz extends BslOilBiz {
    private final String DETAIL_URL = "http://detail.example/detail/%s.json";
    private static final String WELCOME_URL = "http://portal.example/welcome/index.html";
    private final String DEFAULT_OIL_URL = "http://rec.example/channel/%s/%s/%s.js";
    private final static String TAG = "RecommendOilBiz";
    /**
     * Always used as the last path segment of the list URL.
     */
    private static final int defaultNumber = 17;
    private String resourceListUrl;
    private Context mContext;
    private GasUpdateBiz mGasBiz;
    /**
     * Sent as the start query parameter of each list request.
     */
    public static int NEXT = 0;

    public RecommendOilBiz(Context context) {
        super(context);
        converter = new JacksonConverter();
        mContext = context;

    }

    private String getResourceListUrl(String sid) {
        int number = defaultNumber;
        resourceListUrl = String.format(DEFAULT_OIL_URL, sid,
                AppUtils.getDeviceUuid(context), number);
        DebugLog.verbose(TAG, "getResourceListUrl（），sid=" + sid
                + "url=" + resourceListUrl);
        return resourceListUrl;
    }

    public RecommendResponse fetchRecommend() {
        DebugLog.debug(TAG, "fetchRecommend");
        if (mGasBiz == null) {
            mGasBiz = new GasUpdateBiz(mContext);
        }
        // Falls back to sid "1" when no gas config is returned or its sid is null.
        String sid = "1";
        Gas gas = mGasBiz.fetchGas();
        if (gas != null) {
            if (gas.getSid() != null) {
                sid = gas.getSid();
                DebugLog.verbose(TAG, "fetchRecommend(), sid=" + sid);
            }
        }

        long totalSize = StorageManager.getInstance().getCombinedUsableSpace(
                VolumeOpt.WRITE, false);
        long maxSize = GlobalConfig.getInstance(mContext).getAddOilMaxSize();
        String osv = Build.VERSION.RELEASE;
        String url = getResourceListUrl(sid);
        // The query repeats the sid already in the path and appends size, tsize and start, so with
        // NEXT at 0 and sid "1" the URL ends in &sid=1&start=0.
        url = url + "?os=android&from=oneclick&size=" + maxSize + "&tsize="
                + totalSize + "&osv=" + osv + "&sid=" + sid + "&start="
                + String.valueOf(NEXT);
        Request request = new Request.Builder()
                .url(url).build();
        Response response = execute(request);
        // Only a 200 answer is parsed; a null response or any other code, including other 2xx
        // codes, returns null.
        if (null != response && 200 == response.code()) {
            // A successful list fetch resets the data_source and package_version preferences to
            // empty strings.
            GlobalConfig.getInstance(context)
                    .putString("data_source", "");
            GlobalConfig.getInstance(context).putString(
                    "package_version", "");
            String content = null;
            try {
                content = response.body().string();
            } catch (IOException e) {
                DebugLog.error(TAG, "", e);
            }
            return converter.fromBody(content, RecommendResponse.class);
        }
        return null;
    }

    /**
     * Parses a 200 body into the runtime class of the passed object, so a MovieDto argument yields
     * a MovieDto.
     */
    public Resource fetchResourceDetail(Resource resource) {
        DebugLog.debug(TAG, "fetchResourceDetail,id=" + resource.getId());
        Response response = execute(String.format(DETAIL_URL, resource.getId()));
        if (null != response && 200 == response.code()) {
            byte a[] = null;
            try {
                a = response.body().bytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return converter.fromBody(a, (Class<Resource>) resource.getClass());
        }
        return null;
    }

    /**
     * Status changes apply only to items whose current status is 1: a null response sets 4, a
     * redirect ending on WELCOME_URL or a 404 sets 5, and any 2xx code is parsed.
     */
    public Resource fetchResourceDetailForCheckFileExist(Resource resource, OilItem oItem) {
        DebugLog.debug(TAG, "fetchResourceDetail,id=" + resource.getId());
        Response response = execute(String.format(DETAIL_URL, resource.getId()));
        if (response == null) {
            if (oItem.getStatus() == 1)
                OilBiz.getInstance(context).updateItemStatus(oItem, 4);
        } else if (response.request().url().toString().equals(WELCOME_URL)) {
            if (oItem.getStatus() == 1)
                OilBiz.getInstance(context).updateItemStatus(oItem, 5);
        } else {
            int errorID = response.code();
            if (200 <= errorID && 299 >= errorID) {
                byte a[] = null;
                try {
                    a = response.body().bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return converter.fromBody(a, (Class<Resource>) resource.getClass());
            } else if (errorID == 404) {
                if (oItem.getStatus() == 1)
                    OilBiz.getInstance(context).updateItemStatus(oItem, 5);
            }
        }
        return null;
    }

    /**
     * A MovieDto carrying only the id makes fetchResourceDetail parse into MovieDto, which the
     * cast below relies on.
     */
    public MovieDto getMovieDetail(String id) {
        DebugLog.debug(TAG, "getMovieDetail,id = " + id);
        MovieDto movieDto = new MovieDto();
        movieDto.setId(id);
        Resource resource = fetchResourceDetail(movieDto);
        if (resource == null) {
            return null;
        }
        movieDto = (MovieDto) resource;
        List<MovieAlbumDto> movieArray = new ArrayList<MovieAlbumDto>();
        MovieResourceManager mMovieResourceManager = new MovieResourceManager(context);
        // A movie whose albums parse to an empty list returns null, the same as a failed fetch.
        List<MovieAlbumDto> newAlbums = mMovieResourceManager.parseAlbums(movieDto.getAlbums());
        if (newAlbums.size() == 0) {
            return null;
        } else {
            movieArray.addAll(newAlbums);
            movieDto.setMovieAlbumDtos(movieArray);
            // Converts the staff field into a list of Staff objects.
            List<Staff> newStaffs = converter.fromBody(movieDto.getStaff(), ArrayList.class, Staff.class);
            movieDto.setStaffObj(newStaffs);
        }
        return movieDto;
    }

    public SVideoDto getSVideoDetail(String id) {
        DebugLog.debug(TAG, "getSVideoDetail,id = " + id);
        SVideoDto svideoDto = new SVideoDto();
        svideoDto.setId(id);
        Resource resource = fetchResourceDetail(svideoDto);
        if (resource == null) {
            return null;
        }
        svideoDto = (SVideoDto) resource;
        return svideoDto;
    }

    /**
     * Returns null when the fetch fails or yields no items; otherwise only MOVIE and SHORT items,
     * in server order, with done flags set.
     */
    public List<RecommendItem> getRecommendList(Context context) {
        int returnLength;
        List<String> resIds = null;
        int index = -1;
        RecommendResponse recommendResponse = fetchRecommend();
        if (recommendResponse == null || recommendResponse.getItems() == null) {
            return null;
        }
        List<RecommendItem> returnRes = recommendResponse.getItems();
        returnLength = returnRes.size();
        if (returnLength == 0) {
            return null;
        }
        List<RecommendItem> retList = new ArrayList<RecommendItem>();
        List<String> downloadIds = new ArrayList<String>();
        // position in retList -> resource id
        ArrayMap<Integer, String> ids = new ArrayMap<Integer, String>();
        // Keys are taken from ids.size(), so they track retList positions: items [movie A, other
        // B, short C] give retList [A, C] and ids {0:A, 1:C}.
        for (RecommendItem item : returnRes) {
            ChannelType dbType = ChannelType.getType(item.getId());
            if (ChannelType.MOVIE.equals(dbType)
                    || ChannelType.SHORT.equals(dbType)) {
                retList.add(item);
                downloadIds.add(item.getId());
                String id = item.getId();
                ids.put(ids.size(), id);
            }
        }
        // Downloaded ids count as done only if hasLocalFile confirms the files.
        resIds = getDownloadedRes(downloadIds);
        if (resIds != null) {
            for (String s : resIds) {
                index = indexOfValue(ids, s);
                if (index != -1) {
                    if (hasLocalFile(retList.get(index)))
                        retList.get(index).setDone(true);
                }
            }
        }
        // These ids are marked done with no file check; the context parameter, not the inherited
        // field, is passed here.
        resIds = OilBiz.getInstance(context).filterResourceIds(downloadIds);
        for (String s : resIds) {
            index = indexOfValue(ids, s);
            if (index != -1)
                retList.get(index).setDone(true);
        }
        return retList;
    }

    protected boolean hasLocalFile(RecommendItem item) {
        String id = item.getId();
        ChannelType dbType = ChannelType.getType(id);
        boolean hasFile = false;
        if (null == dbType) {
            return false;
        }
        switch (dbType) {
            case MOVIE:
                MovieResourceManager mMovieResourceManager = new MovieResourceManager(
                        context);
                String episode = item.getEpisode();
                DebugLog.verbose("RecommendOilBiz", "title=" + item.getTitle()
                        + "episode=" + item.getEpisode());
                // A movie with no episode value stays false; otherwise 7 downloaded of 10 gives
                // false and a remaining count of 3.
                if (episode != null) {
                    long downLoadedCount = mMovieResourceManager
                            .isEpisodeDownloaded(id, item.getEpisode());
                    long totalCount = item.getTotalCount();
                    hasFile = (downLoadedCount == totalCount);
                    if (!hasFile) {
                        item.setRemainingCount(totalCount - downLoadedCount);
                    }
                }
                break;
            case SHORT:
                SVideoBiz mSVideoBiz = new SVideoBiz(context);
                hasFile = mSVideoBiz.isVideoAvailable(id, VolumeOpt.READ);
                break;
            default:
                break;

        }
        return hasFile;
    }
}
