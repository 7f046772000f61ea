/*
 * Fetches a resource catalog, configuration and per-resource detail JSON from a fixed portal host
 * over HTTP. When the server answers 403 or 801, it logs in with a nonce-and-signature handshake
 * and retries once. parseBslListJson records the package version and id in GlobalConfig and marks
 * each summary as downloaded or oiling by consulting the DAOs, OilBiz and the storage managers. It
 * also rewrites cover URLs onto the host, splices recommendation ad entries and prepends
 * recommended items into tabs with the same label. The catalog JSON can be saved to and read back
 * from a private app file. BSL_VERSION and PACKAGE_VERSION are static, so every instance shares
 * them.
 */
package tv.brivato.android.biz.oil;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.dao.app.AppDao;
import tv.brivato.android.dao.imagealbum.ImageAlbumDao;
import tv.brivato.android.dao.imagetext.ImageTextDao;
import tv.brivato.android.dao.movie.MovieDao;
import tv.brivato.android.dao.svideo.SVideoDao;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PlayResponse;
import tv.brivato.android.main.player.PlayDataResponse;
import tv.brivato.android.model.movie.HistoryField;
import tv.brivato.android.model.oilListData.NetConfig;
import tv.brivato.android.model.oilListData.OilAd;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.model.oilListData.RecomendAd;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.TabAd;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.ThreadPools;
import tv.brivato.android.utils.EncryptUtil;

/**
 * Uses execute, decrypt, converter, databaseHelper, context and TAG inherited from
 * OilResourceBase; every network call here goes through execute and is treated as absent when it
 * returns null.
 */
public class BslOilBiz extends OilResourceBase {

    public static final int MOVIE_TYPE = 1;

    public static final int SVIDEO_TYPE = 2;

    public static final int IMAGEALBUM_TYPE = 5;

    public static final int APP_APP_TYPE = 1;

    public static final int APP_GAME_TYPE = 2;

    public static final int APP_TYPE = 3;

    public static final int GAME_TYPE = 4;

    /**
     * Resource type set on the synthetic WeeklySummary entries that parseBslListJson inserts into
     * the recommendation list to carry an ad code.
     */
    public static final int AD_TYPE = 12;

    public static final int SHOPPING_IMAGEALBUM_TYPE = 7;

    /**
     * Overwritten with the catalog's package version every time parseBslListJson runs, so it
     * reflects the most recently parsed list.
     */
    public static String PACKAGE_VERSION = "";

    /**
     * File name under context.getFilesDir() shared by saveBslList and readLocalBslList.
     */
    private static final String BSL_LOACL_LIST = "bsl.t";

    private static final String NETCONFIG_URL = "bsldata/config.json";

    private static final String RESOURCE_DETAIL = "/data/bsl/%s/detail.json";

    private static final String BAUSCHLOMB_DOMAIN = "portal.example";

    private static final String BAUSCHLOMB_RESOURCE_LIST_URL_OLD = "/data/json/bsl_list.json";

    private static final String BSL_VERSION_KEY = "firmwarever";

    private static final String BAUSCHLOMB_RESOURCE_LIST_URL = "bsldata/index.android.json";

    private static final String BAUSCHLOM_AP_LOGIN = "/login.action";

    private static final String BAUSCHLOM_AP_NONCE = "/getnonce.action";

    /**
     * Ad display log endpoint; uploadAdLog appends the caller's value as the q parameter.
     */
    private static final String AD_SHOWLOG_URL = "http://stats.example/v.html";

    /**
     * Compared with the final request URL in fetchResourceDetailForCheckFileExist to detect that a
     * detail request ended on this page instead of the detail JSON.
     */
    private static final String WELCOME_URL = "http://portal.example/welcome/index.html";

    /**
     * Filled together with hostIp on the first getHost call and reused afterwards.
     */
    private String host;

    private String hostIp;

    private String apNonceUrl;

    private String loginUrl;

    /**
     * Set as a side effect of getNonceAndVersion from the login response's firmwarever pair and
     * reset to null when the response lacks it.
     */
    public static String BSL_VERSION;

    public BslOilBiz(Context context) {
        super(context);
    }

    /**
     * Parses an "a=b&c=d" body and returns the value for key, matched case-insensitively; the last
     * match wins and pieces that do not split into exactly two parts are skipped. For example,
     * "nonce=xyz&t=1" with key "NONCE" gives "xyz", while "k=a=b" splits into three parts and is
     * ignored; with no match the result is null.
     */
    protected String getValue(String html, String key) {
        DebugLog.debug(TAG, "getValue," + html + "," + key);
        String value = null;
        String[] data = html.split("&");
        for (String str : data) {
            String[] args = str.split("=");
            if (args.length == 2 && key.equalsIgnoreCase(args[0]))
                value = args[1];
        }
        return value;
    }

    /**
     * Three steps in order: get a fresh nonce, send uid, nonce and the nonce's signature to the
     * login URL, then succeed only if the response's result value is exactly "0"; any missing
     * response or read error yields false.
     */
    private boolean login() {
        boolean res = false;
        String nonce = getApNonce();
        Request.Builder builder = new Request.Builder();
        StringBuffer buffer = new StringBuffer();
        buffer.append(getLoginUrl()).append("?");
        buffer.append("uid=").append(AppUtils.getDeviceUuid(context)).append("&");
        buffer.append("nonce=").append(nonce).append("&");
        buffer.append("signature=").append(getSignature(nonce));
        String url = buffer.toString();
        builder.url(url);
        Response response = execute(builder.build());
        if (response != null) {
            String status;
            try {
                // getNonceAndVersion is used instead of getValue so the same pass also refreshes
                // the static BSL_VERSION.
                status = getNonceAndVersion(response.body().string(), "result");
                if ("0".equals(status)) {
                    res = true;

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return res;
    }

    private String getSignature(String nonce) {
        // The signature is the MD5 digest, via EncryptUtil, of the nonce followed by a constant
        // suffix, so it changes with every nonce.
        return EncryptUtil.encrypt(nonce + "SIGN_SALT_PLACEHOLDER", "MD5");
    }

    /**
     * Public entry point for the login handshake; the fetch methods call it on 403 or 801 before
     * their single retry.
     */
    public boolean doLogin() {
        return login();
    }

    public void doLogout() {
        // Runs on the shared single-thread executor, so the caller returns at once and queued
        // logouts run one after another; the outcome is only logged.
        ThreadPools.getSingleExecutor().execute(new Runnable() {

            public void run() {
                String result = null;
                Response response = execute(getHost() + "/logout.action");
                if (response != null && response.code() == 200) {
                    try {
                        result = response.body().string();
                        result = result.trim();
                        String[] data = result.split("=");
                        // Any body of the form "key=0" counts as success; the key name is not
                        // checked.
                        if (data.length == 2 && data[1].equals("0")) {
                            DebugLog.info(TAG, "logout success");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

        });
    }

    /**
     * 获取登录所需的 nonce
     */
    private String getApNonce() {
        // Returns the nonce value from the nonce endpoint's "a=b&c=d" body, or null when the
        // request fails, the body cannot be read or no nonce pair is present.
        String nonce = null;
        Response response = execute(getApNonceUrl());
        if (response != null) {
            try {
                nonce = getValue(response.body().string(), "nonce");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return nonce;
    }

    private String getApNonceUrl() {
        // Built once from getHost and cached; since the host comes from a constant, the cached
        // value never goes stale.
        if (apNonceUrl == null) {
            apNonceUrl = getHost() + BAUSCHLOM_AP_NONCE;
        }

        return apNonceUrl;
    }

    private String getLoginUrl() {
        if (loginUrl == null) {
            loginUrl = getHost() + BAUSCHLOM_AP_LOGIN;
        }
        return loginUrl;
    }

    /**
     * Thin alias of fetchMaLongData.
     */
    public PlayResponse fetchMalong(String jsonUrl) {
        return fetchMaLongData(jsonUrl);
    }

    /**
     * Thin alias of fetchMaLongDetailData.
     */
    public PlayDataResponse fetchMaLongDetail(String jsonUrl) {
        return fetchMaLongDetailData(jsonUrl);
    }

    /**
     * Unlike the catalog methods, the body is parsed as-is with no decrypt and no login retry.
     */
    public PlayDataResponse fetchMaLongDetailData(String jsonUrl) {
        PlayDataResponse result = null;
        Response response = execute(jsonUrl);
        if (response == null)
            return result;
        int code = response.code();
        DebugLog.debug(TAG, "MaLongDetail=" + code);
        // Accepts codes 200 through 298; every other code, and a null response, leads to a null
        // result.
        if (code >= 200 && code < 299) {
            try {
                byte[] cleartext = response.body().bytes();
                String data = new String(cleartext);
                if (data == null) {
                    return result;
                }
                DebugLog.debug(TAG, "MaLongDetail=" + data);
                result = converter.fromBody(data, PlayDataResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (code == 403 || code == 801) {
            result = null;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Same flow as fetchMaLongDetailData but parses into PlayResponse: a raw body, no decrypt and
     * no retry.
     */
    public PlayResponse fetchMaLongData(String jsonUrl) {
        PlayResponse result = null;
        Response response = execute(jsonUrl);
        if (response == null)
            return result;
        int code = response.code();
        if (code >= 200 && code < 299) {
            try {
                byte[] cleartext = response.body().bytes();
                String data = new String(cleartext);
                if (data == null) {
                    return result;
                }
                result = converter.fromBody(data, PlayResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (code == 403 || code == 801) {
            result = null;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Requests the bare domain root and returns its "mac" response header on a 2xx answer,
     * otherwise null.
     */
    public String fetchFid() {
        String fid = null;
        Response response = execute("http://" + BAUSCHLOMB_DOMAIN);
        if (response != null) {
            int code = response.code();
            if (code >= 200 && code < 299) {
                String tmp = response.header("mac");
                if (tmp != null)
                    fid = tmp;
            }
        }
        return fid;
    }

    private String getResourceListUrl() {
        return getHost() + File.separator + BAUSCHLOMB_RESOURCE_LIST_URL;
    }

    public String getConfigUrl() {
        return getHost() + File.separator + NETCONFIG_URL;
    }

    public String getHost() {
        // hostIp doubles as the "already initialised" flag; host is assigned in the same branch,
        // so after the first call both are non-null.
        if (hostIp == null) {
            hostIp = BAUSCHLOMB_DOMAIN;

            host = "http://" + hostIp;
        }
        return host;
    }

    public String getMac(String key, Response response) {
        // Returns the first value of the named header, or null when the header is absent;
        // fetchConfigInfo and fetchResourceList use it to read "mac".
        List<String> values = response.headers(key);
        if (values != null && values.size() >= 1) {
            return values.get(0);
        }
        return null;
    }

    public String getDetailUrl(String childUrl) {
        return getHost() + File.separator + childUrl;
    }

    public NetConfig fetchConfigInfo() {
        DebugLog.error(TAG, "fetchConfigInfo");
        NetConfig result = null;
        DebugLog.error(TAG, getConfigUrl());
        Response response = execute(getConfigUrl());
        // Only an exact 200 is handled; there is no login retry here, unlike fetchResourceList.
        if (response != null && response.code() == 200) {
            String dataSource = getMac("mac", response);
            // The data_source preference is overwritten before decryption, so it updates even when
            // the body later fails to decrypt or parse.
            GlobalConfig.getInstance(context).putString("data_source", dataSource);
            byte[] cleartext = decrypt(response, true);
            if (cleartext != null) {
                String data = new String(cleartext);
                DebugLog.info(TAG, "fetchResourceList, list=" + data);
                result = converter.fromBody(data, NetConfig.class);
            }
        }
        return result;
    }

    public ResourceList fetchResourceList(boolean retry) {
        DebugLog.debug(TAG, "fetchResourceList");
        ResourceList result = null;
        // The retry flag bounds recursion to one login attempt. Called with true and answered with
        // 403, it logs in and calls itself with false; a second 403 then returns null instead of
        // looping.
        Response response = execute(getResourceListUrl());
        if (response != null) {
            int code = response.code();
            if (code == 200) {
                String dataSource = getMac("mac", response);
                GlobalConfig.getInstance(context).putString("data_source", dataSource);
                byte[] cleartext = decrypt(response, true);
                if (cleartext != null) {
                    String data = new String(cleartext);
                    DebugLog.info(TAG, "fetchResourceList, list=" + data);
                    result = converter.fromBody(data, ResourceList.class);
                }
            } else if (code == 403 || code == 801) {
                if (retry && doLogin()) {
                    result = fetchResourceList(false);
                }
            }
        }
        return result;
    }

    /**
     * Runs synchronously on the calling thread and reports only success, by posting message
     * what=200 whose obj is the final request URL (in OkHttp, after any redirects); other codes
     * are just logged.
     */
    public void fetchAdUrl(String url, final Handler handler) {
        DebugLog.error(TAG, "fetchAdUrl");
        Response response = execute(url);
        if (response != null) {
            DebugLog.debug(TAG, "response=" + response.toString());
            int code = response.code();
            HttpUrl httpUrl = response.request().url();
            if (code == 200) {
                handler.obtainMessage(200, httpUrl).sendToTarget();
            } else {
                DebugLog.debug(TAG, "code=" + code);
            }
        }
    }

    public void uploadAdLog(String qUrl) {
        // qUrl is concatenated without URL encoding and the response is ignored.
        execute(AD_SHOWLOG_URL + "?q=" + qUrl);
    }

    public ResourceList fetchBslOnlineList(boolean opt) {
        // opt is forwarded as fetchResourceList's retry flag.
        ResourceList bslList = fetchResourceList(opt);
        return parseBslListJson(bslList);
    }

    public ResourceList fetchBslLocalList() {
        // Reads the JSON last written by saveBslList and runs it through the same post-processing
        // as an online list.
        String bsLList = readLocalBslList();
        ResourceList result = converter.fromBody(bsLList, ResourceList.class);
        return parseBslListJson(result);
    }

    /**
     * Mutates the given list in place and returns that same object; null input returns null.
     */
    public ResourceList parseBslListJson(ResourceList resourceList) {
        ResourceList result = null;
        if (resourceList == null)
            return null;
        else
            result = resourceList;
        List<WeeklySummary> list = resourceList.getContent();
        List<WeeklySummary> recList = resourceList.getRec();
        GlobalConfig config = GlobalConfig.getInstance(context);
        config.putString("package_version", resourceList.getPkgVersion());
        BslOilBiz.PACKAGE_VERSION = resourceList.getPkgVersion();
        config.putString("package_id", resourceList.getPkgId());
        isNewJson(list);

        // Recommended items get their downloaded and oiling flags before ad splicing, so the
        // synthetic ad entries are never filtered.
        for (WeeklySummary summary : recList) {
            filterRepeatDownloadedAndOiling(summary.getResourceSummaries());
        }
        // Ads in recPos are placed before the recommendation whose position equals their idx, and
        // one trailing ad is allowed when the last recPos entry has idx equal to the list length.
        // Example: recommendations [A, B] and ads at idx 0 and 2 give [ad0, A, B, ad2]; only the
        // final recPos entry is checked for the trailing slot.
        List<WeeklySummary> newRecList = new ArrayList<WeeklySummary>();
        int recLength = recList.size();
        OilAd ad = resourceList.getAd();
        if (ad != null) {
            List<RecomendAd> rec = ad.getRecPos();
            if (rec != null) {
                for (int i = 0; i < recLength; i++) {
                    for (RecomendAd recAd : rec) {
                        if (recAd.getIdx() == i) {
                            WeeklySummary weeklySummary = new WeeklySummary();
                            weeklySummary.setRecAdCode(recAd.getCode());
                            weeklySummary.setResType(AD_TYPE);
                            newRecList.add(weeklySummary);
                        }
                    }
                    newRecList.add(recList.get(i));
                }
                int lastIndex = rec.size() - 1;
                if (lastIndex >= 0 && rec.get(lastIndex).getIdx() == recLength) {
                    WeeklySummary weeklySummary = new WeeklySummary();
                    weeklySummary.setRecAdCode(rec.get(lastIndex).getCode());
                    weeklySummary.setResType(AD_TYPE);
                    newRecList.add(weeklySummary);
                }
                // Only the list stored in resourceList changes; the local recList still holds the
                // original entries without ads, so the tab merge below prepends real items only.
                resourceList.setRec(newRecList);
            }
        }

        // For each content tab, flags are set first, then top and bottom ad codes are copied from
        // the chPos entry whose channelid equals the tab id, then recommended items with the same
        // label are prepended.
        for (WeeklySummary summary : list) {
            filterRepeatDownloadedAndOiling(summary.getResourceSummaries());
            if (ad != null && ad.getChPos() != null) {
                for (TabAd tabAd : ad.getChPos()) {
                    if (tabAd.getChannelid() == summary.getId() && tabAd.getPos() != null) {
                        if (tabAd.getPos().getTop() != null) {
                            summary.setTopAdCode(tabAd.getPos().getTop().getCode());
                        }
                        if (tabAd.getPos().getBottom() != null) {
                            summary.setBottomAdCode(tabAd.getPos().getBottom().getCode());
                        }
                    }
                }
            }
            for (WeeklySummary rec : recList) {
                if (summary.getLabel().equals(rec.getLabel())) {
                    // Inserted at index 0 in their original order. They were filtered above, so
                    // they keep those flags and are not processed again with the tab.
                    summary.getResourceSummaries().addAll(0, rec.getResourceSummaries());
                }
            }
        }
        return result;
    }

    /**
     * Dispatches on the ChannelType derived from the id and asks the matching manager whether
     * usable content exists on readable storage; an unknown type yields false.
     */
    protected boolean hasLocalFile(ResourceSummary resourceSummary) {
        boolean res = false;
        String id = resourceSummary.getId();
        ChannelType channelType = ChannelType.getType(id);
        if (channelType != null) {
            switch (channelType) {
                case MOVIE:
                    MovieResourceManager method = new MovieResourceManager(context);
                    String ids = resourceSummary.getId();
                    String aid = resourceSummary.getAid();
                    DebugLog.info(TAG, "title=" + resourceSummary.getTitle() + "episode=" + resourceSummary.getEpisodes());
                    // Each episode's download flag is updated. The resource itself counts as
                    // present only when it has exactly one episode and that episode is downloaded,
                    // so a multi-episode movie always yields false here.
                    List<OilEpisodes> episodes = resourceSummary.getEpisodes();
                    if (episodes != null) {
                        boolean downLoaded = false;
                        for (OilEpisodes oilEpisodes : episodes) {
                            downLoaded = method.isEpisodeDownloaded(ids, oilEpisodes.getIdx());
                            oilEpisodes.setIsDownload(downLoaded);
                        }
                        if (episodes.size() == 1 && downLoaded) {
                            res = true;
                        }
                    }
                    break;

                case IMAGETEXT:
                    ImageTextResourceManager itManager = new ImageTextResourceManager(context);
                    res = itManager.hasEffectiveResource(id, new String[0],
                            StorageManager.VolumeOpt.READ);
                    break;

                case IMAGEALBUM:
                    ImageAlbumBiz imageBiz = new ImageAlbumBiz(context);
                    res = imageBiz.hasEffectiveResource(id, new String[0],
                            StorageManager.VolumeOpt.READ);
                    break;
                case SHORT:
                    SVideoBiz svBiz = new SVideoBiz(context);
                    res = svBiz.isVideoAvailable(id, StorageManager.VolumeOpt.READ);
                    break;
                case APP:
                    AppBiz appBiz = new AppBiz(context);
                    // For apps, the expected file name is taken from the APK URL's last path
                    // segment; with no APK URL, null is passed instead of an empty array.
                    res = appBiz.hasEffectiveResource(id,
                            (resourceSummary.getApkFile() != null) ? new String[] {
                                getFileNameFromUrl(resourceSummary.getApkFile())
                    } : null,
                            StorageManager.VolumeOpt.READ);
                    break;
                case AD:
                    res = AdBiz.getInstance(context).isAccessible(id,
                            StorageManager.VolumeOpt.READ);
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * First resets each summary and, for movies, attaches play-history text and clears per-episode
     * flags. Then it sets defaultSelect on entries that the DAOs report and hasLocalFile confirms,
     * and sets oiling on entries that OilBiz reports, with per-episode oiling for multi-episode
     * movies.
     */
    private void filterRepeatDownloadedAndOiling(List<ResourceSummary> resourceSummaries) {
        if (resourceSummaries != null) {
            List<String> ids = new ArrayList<String>();
            ArrayMap idMap = new ArrayMap();
            HistoryBiz historyBiz = new HistoryBiz(context);
            for (ResourceSummary summary : resourceSummaries) {
                summary.setOiling(false);
                summary.setDefaultSelect(false);
                ChannelType channelType = ChannelType.getType(summary.getId());
                if (ChannelType.MOVIE.equals(channelType)) {
                    HistoryField field = historyBiz.getCurrentHistoryField(summary.getId());
                    if (field != null) {
                        int episode = field.getEpisode();
                        int playHistory = field.getHistory();
                        summary.setPlayHistory(MovieResourceManager
                                .formatDuration(context, summary.getResType(), episode, playHistory));
                    }
                    List<OilEpisodes> episodes = summary.getEpisodes();
                    // Single-episode movies keep their episode flags, because hasLocalFile
                    // maintains those for the one episode.
                    if (episodes.size() > 1) {
                        for (OilEpisodes oilEpisodes : episodes) {
                            oilEpisodes.setIsOiling(false);
                            oilEpisodes.setIsDownload(false);
                        }
                    }
                }
                // Covers not already containing the host are rewritten through getBslPosterUrl so
                // they point at the portal host.
                if (!summary.getCover().contains(getHost())) {
                    summary.setCover(getBslPosterUrl(getHost(), summary.getCover()));
                }
                String id = summary.getId();
                // The key is the size before insertion, so keys run 0, 1, 2 and match list
                // positions. Null ids are mapped too, to keep positions aligned, but are left out
                // of the ids list sent to the lookups.
                idMap.put(idMap.size(), id);
                if (id != null)
                    ids.add(id);
            }
            List<String> downloadedIds = getDownloadedRes(ids);
            if (downloadedIds != null) {
                for (String value : downloadedIds) {
                    // If an id occurs twice, indexOfValue returns the later position, so only that
                    // entry is marked. For ids [x, y, x], a downloaded x marks index 2 only.
                    int index = indexOfValue(idMap, value);
                    if (index != -1) {
                        boolean flag = hasLocalFile(resourceSummaries.get(index));
                        if (flag)
                            resourceSummaries.get(index).setDefaultSelect(true);
                    }
                }
            }

            OilBiz oilBiz = OilBiz.getInstance(context);
            List<String> oilingIds = oilBiz.filterResourceIds(ids);
            for (String value : oilingIds) {
                int index = indexOfValue(idMap, value);
                if (index != -1) {
                    ResourceSummary summary = resourceSummaries.get(index);
                    summary.setOiling(true);
                    ChannelType channelType = ChannelType.getType(value);
                    if (ChannelType.MOVIE.equals(channelType)) {

                        List<OilEpisodes> episodes = summary.getEpisodes();
                        if (episodes.size() > 1) {
                            for (OilEpisodes oilEpisodes : episodes) {
                                boolean oiling = oilBiz.hasOilDataForEpisode(value,
                                        oilEpisodes.getIdx());
                                oilEpisodes.setIsOiling(oiling);
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Scans keys from size-1 down to 0, which assumes contiguous integer keys as filled by
     * filterRepeatDownloadedAndOiling, and returns the highest matching position or -1.
     */
    protected int indexOfValue(ArrayMap map, String value) {
        for (int i = map.size() - 1; i >= 0; i--) {
            if (value.equals(map.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Concatenates the ids each DAO reports as present, in the order movie, short video,
     * image-text, image album, app; an id found in several tables appears several times.
     */
    protected List<String> getDownloadedRes(List<String> ids) {
        List<String> list = new ArrayList<String>();
        try {
            MovieDao movieDao = databaseHelper.getDao(Movie.class);
            SVideoDao sVideoDao = databaseHelper.getDao(SVideo.class);
            ImageTextDao imageTextDao = databaseHelper.getDao(ImageText.class);
            ImageAlbumDao imageAlbumDao = databaseHelper.getDao(ImageAlbum.class);
            AppDao appDao = databaseHelper.getDao(App.class);
            List<String> movieIds = movieDao.filterResourceId(ids);
            List<String> sVideoIds = sVideoDao.filterResourceId(ids);
            List<String> imageTextIds = imageTextDao.filterResourceId(ids);
            List<String> imageAlbumIds = imageAlbumDao.filterResourceId(ids);
            List<String> appIds = appDao.filterResourceId(ids);
            // Every query runs before any addAll, so an SQLException in any DAO leaves the
            // returned list empty rather than partial.
            list.addAll(movieIds);
            list.addAll(sVideoIds);
            list.addAll(imageTextIds);
            list.addAll(imageAlbumIds);
            list.addAll(appIds);
        } catch (SQLException e1) {
            e1.printStackTrace();
            DebugLog.error(TAG, "", e1);
        }
        return list;
    }

    private String getFileNameFromUrl(String url) {
        String[] paths = url.split("/");
        if (paths.length > 1) {
            return paths[paths.length - 1];
        }
        return url;
    }

    /**
     * Treats the list as the newer format when its first entry has a label; an empty or null list
     * counts as old.
     */
    public static boolean isNewJson(List<WeeklySummary> list) {
        if (list != null && list.size() > 0) {
            WeeklySummary summary = list.get(0);
            if (summary.getLabel() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like getValue and also scans for a firmwarever pair. "result=0&firmwarever=abc" with
     * key "result" returns "0" and sets BSL_VERSION to "abc"; without that pair BSL_VERSION
     * becomes null so an older value does not persist.
     */
    private String getNonceAndVersion(String html, String key) {
        DebugLog.debug(TAG, "getValue," + html + "," + key);
        String result = null;
        boolean hasVersion = false;
        String[] data = html.split("&");
        for (String str : data) {
            String[] args = str.split("=");
            if (args.length == 2 && key.equalsIgnoreCase(args[0]))
                result = args[1];

            if ((args.length == 2) && ("firmwarever".equalsIgnoreCase(args[0]))) {
                BSL_VERSION = args[1];
                hasVersion = true;
            }
        }
        if (!hasVersion) {
            BSL_VERSION = null;
        }
        return result;
    }

    public void saveBslList(String json) {
        DebugLog.info(TAG, "save bsl list txt");
        FileOutputStream outputStream = null;
        try {
            File file = context.getFilesDir();
            // The file is pre-created only when the files directory is writable; openFileOutput
            // below creates it anyway if needed.
            if (file.canWrite()) {
                File bslLocalSavePath = new File(file, BSL_LOACL_LIST);
                try {
                    bslLocalSavePath.createNewFile();
                } catch (IOException e) {
                    DebugLog.error(TAG, "saveBslList()", e);
                }
            }

            // getBytes uses the platform default charset, which on Android is UTF-8 and matches
            // the UTF-8 decoding in readLocalBslList.
            byte[] bytes = json.getBytes();
            // MODE_PRIVATE without append replaces any earlier saved list.
            outputStream = context.openFileOutput(BSL_LOACL_LIST, Context.MODE_PRIVATE);
            outputStream.write(bytes);
        } catch (IOException e) {
            DebugLog.error(TAG, "saveBslList()", e);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                DebugLog.error(TAG, "saveBslList()", e);
            }
        }

    }

    /**
     * Returns null when the file is missing or cannot be read. Otherwise it sizes the buffer from
     * available() and fills it with a single read.
     */
    public String readLocalBslList() {
        String bsLList = null;
        FileInputStream fis = null;
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, BSL_LOACL_LIST);
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (fis != null) {
            try {
                int len;
                len = fis.available();
                byte[] buf = new byte[len];
                fis.read(buf);
                bsLList = new String(buf, "UTF-8");
                fis.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bsLList;
    }

    public Resource fetchResourceDetail(Resource resource, String childUrl) {
        // Convenience overload that allows one login-and-retry.
        return fetchResourceDetail(resource, childUrl, true);
    }

    public Resource fetchResourceDetail(Resource resource, String childUrl, boolean retry) {
        DebugLog.debug(TAG, "fetchResourceDetail,id=" + resource.getId() + ",detailJson=" + childUrl
                + ",login=" + retry);
        Resource result = null;
        Response response = execute(getDetailUrl(childUrl));
        if (response != null) {
            int code = response.code();
            // A non-blank childUrl names an encrypted detail file and is decrypted; a blank one
            // hits the host root, whose body is taken raw.
            if (code >= 200 && code <= 299) {
                byte[] cleartext = null;
                if (org.apache.commons.lang3.StringUtils.isNotBlank(childUrl))
                    cleartext = decrypt(response, true);
                else {
                    try {
                        cleartext = response.body().bytes();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (cleartext != null) {
                    String data = new String(cleartext);
                    result = converter.fromBody(data, resource.getClass());
                }
            } else if (code == 403 || code == 801) {
                // The retry flag allows only one login per call chain, mirroring
                // fetchResourceList.
                if (!retry) {
                    return result;
                }
                if (doLogin()) {
                    result = fetchResourceDetail(resource, childUrl, false);
                }
            }

        }
        return result;
    }

    /**
     * Same fetch as fetchResourceDetail, but it also records failures on the OilItem. Only while
     * the item's status is 1, a null response sets status 4, and ending on WELCOME_URL or a 404
     * sets status 5. Decryption follows the item's isDecrypt flag.
     */
    public Resource fetchResourceDetailForCheckFileExist(Resource resource, OilItem OilItem,
            boolean retry) {
        String childUrl = OilItem.getDetailJson();
        DebugLog.debug(TAG, "fetchResourceDetail,id=" + resource.getId() + ",detailJson=" + childUrl
                + ",login=" + retry);
        Resource result = null;

        Response response = execute(getDetailUrl(childUrl));
        if (response == null) {
            if (OilItem.getStatus() == 1) {
                OilBiz.getInstance(context).updateItemStatus(OilItem, 4);
            }
        } else {
            // The URL is read from the response's request, which after redirects is the last URL
            // requested, so it can differ from the detail URL that was sent.
            String wanLanIpAddressUrl = response.request().url().toString();
            if (wanLanIpAddressUrl.equals(WELCOME_URL)) {
                if (OilItem.getStatus() == 1) {
                    OilBiz.getInstance(context).updateItemStatus(OilItem, 5);
                }
            } else {
                int code = response.code();
                if (code >= 200 && code <= 299) {
                    byte[] cleartext = decrypt(response, OilItem.isDecrypt());
                    result = converter.fromBody(cleartext, resource.getClass());
                } else if (code == 403 || code == 801) {
                    if (!retry) {
                        return result;
                    }
                    // The recursive call passes false, so a second 403 or 801 returns null instead
                    // of logging in again.
                    if (doLogin()) {
                        result = fetchResourceDetailForCheckFileExist(resource, OilItem, false);
                    }
                } else {
                    if (code == 404) {
                        if (OilItem.getStatus() == 1) {
                            OilBiz.getInstance(context).updateItemStatus(OilItem, 5);
                        }
                    }

                }
            }

        }
        return result;
    }

}
