/*
 * Keeps ads on the device: it asks an ad server for the ads of a placement code, downloads their
 * images into a folder per ad under the ad storage path, and records them in two ORMLite tables,
 * Ad for recommend-list ads and NativeAd for native ads, while the last downloaded welcome ad is
 * kept as JSON in GlobalConfig. One shared instance comes from getInstance, and the two DAOs are
 * fetched lazily and cached. startRefresh queues an AdRefreshTask on a single-thread executor,
 * which refreshes the welcome ad, removes expired native ads and downloads new ones.
 * Recommend-list ads come in through downloadForRecommend or onFilesReady, and both end in saveAd,
 * which stores the resource and writes the Ad row with its total size. The path overrides map an
 * ad id to the same folder on the best-fit, secondary or primary volume.
 */
package tv.brivato.android.biz.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.ResourceDownloadBiz;
import tv.brivato.android.components.ad.AdDetailActivity;
import tv.brivato.android.dao.ad.AdDao;
import tv.brivato.android.dao.ad.NativeAdDao;
import tv.brivato.android.entities.vod.item.HeaderItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.db.Ad;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.model.ad.AdDetail;
import tv.brivato.android.model.ad.AdDto;
import tv.brivato.android.model.ad.AdList;
import tv.brivato.android.model.ad.Entry;
import tv.brivato.android.model.ad.NativeAd;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.OilCallback;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.AppInfoUtil;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.CryptoUtil;
import tv.brivato.android.utils.ThreadPools;

/**
 * 广告相关的操作
 */
public class AdBiz extends ResourceDownloadBiz {

    /**
     * Sent with screenHeight as the sres parameter of fetchAdList, e.g. 1080 and 1920 become
     * "1080x1920"; both stay 0 until assigned.
     */
    public static int screenWidth;

    public static int screenHeight;

    /**
     * Built once by getInstance; only the first caller's context reaches the constructor.
     */
    private static AdBiz instance;

    /**
     * Set by startRefresh before it queues a task, so later calls return without queuing another
     * one.
     */
    private boolean refreshing = false;

    /**
     * Cached by getAdDao; stays null when getDao throws, so the next call tries again.
     */
    private AdDao adDao;

    /**
     * Cached by getNativeAdDao in the same way as adDao.
     */
    private NativeAdDao nativeAdDao;

    private AdBiz(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the context of
     * any later call is ignored.
     */
    public static AdBiz getInstance(Context context) {
        if (instance == null) {
            synchronized (AdBiz.class) {
                if (instance == null) {
                    instance = new AdBiz(context);
                }
            }
        }
        return instance;
    }

    /**
     * The resource is saved before the row, and oilSize is set on the ad first so that saveToDb
     * writes the size with it.
     */
    private void saveAd(AdDto ad, long oilSize) {
        saveResourceToHome(ad);

        ad.setOilSize(oilSize);
        saveToDb(ad);
    }

    /**
     * 下载推荐列表中的广告：每个条目(entries)的图片存到广告目录下，全部完成后广告存库。
     * Status 3 on the item means paused and 4 stopped; both are checked before each file.
     */
    public void downloadForRecommend(AdDto ad, final OilCallback callback, OilItem oilItem) {
        DebugLog.debug(TAG, "downloadForRecommend,id=" + ad.getId());
        // Checked before any work, so a paused or stopped item neither parses entries nor reports
        // start.
        if (oilItem.getStatus() == 3) {
            callback.pause();
            return;
        } else if (oilItem.getStatus() == 4) {
            callback.stop();
            return;
        }
        // An ad without entries fails before callback.start, so the caller sees error without
        // start.
        List<Entry> entries = converter.fromBody(ad.getEntries(), ArrayList.class, Entry.class);
        if (entries == null || entries.isEmpty()) {
            DebugLog.error(TAG, "downloadForRecommend,no entries," + ad.getId());
            callback.error();
            return;
        }
        callback.start();
        // Each chunk read is passed on as progress; the other download events are not needed.
        OilEventListener progress = new OilEventListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStatus(int readLength) {
                callback.progress(readLength);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
            }
        };
        // Sum of the downloaded file lengths, e.g. images of 40000 and 60000 bytes store 100000 as
        // the ad's oilSize.
        long oilSize = 0;
        for (Entry entry : entries) {
            // Blank images are skipped, not failed; if every entry is blank the ad is still saved
            // with oilSize 0 and success is reported.
            if (org.apache.commons.lang3.StringUtils.isBlank(entry.getImage())) {
                continue;
            }
            // Same place getLogoPath looks for the logo: the ad's folder plus the image's name.
            JFile file = createFile(ad.getId(), entry.getImage(), ad.getSize());
            // A null or not existing file ends the whole ad with error, and images already fetched
            // are not saved to the database.
            if (file == null || !file.exists()) {
                DebugLog.error(TAG, "downloadForRecommend,no file for " + entry.getImage());
                callback.error();
                return;
            }
            // oilItem is passed in so its status can change during the download; pause and stop
            // are checked before the result, so they win over a failed download.
            boolean done = download(file.getFile(), entry.getImage(), progress, oilItem, null);
            if (oilItem.getStatus() == 3) {
                callback.pause();
                return;
            } else if (oilItem.getStatus() == 4) {
                callback.stop();
                return;
            }
            if (!done) {
                callback.error();
                return;
            }
            oilSize += file.getFile().length();
        }
        saveAd(ad, oilSize);
        callback.success();
    }

    /**
     * 获取一个ad的dao
     */
    private AdDao getAdDao() {
        // Returns null when getDao throws, and callers treat that as nothing found or not saved.
        if (adDao == null) {
            try {
                adDao = (AdDao) databaseHelper.getDao(Ad.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return adDao;
    }

    /**
     * First NativeAd row whose mid matches; null when the DAO is missing, no row matches or the
     * query throws.
     */
    private NativeAd findNativeAd(String mid) {
        NativeAdDao adDao = getNativeAdDao();
        if (adDao == null) {
            return null;
        }

        QueryBuilder<NativeAd, String> builder = adDao.queryBuilder();
        NativeAd ad = null;
        try {
            builder.where().eq("mid", mid);
            ad = adDao.queryForFirst(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * 加载welcome广告.
     */
    final void loadWelcomeAd() {
        GlobalConfig config = GlobalConfig.getInstance(context);
        // JSON of the welcome ad last downloaded with success; a parse error is logged and handled
        // as if no ad were stored.
        String localWelcomeJson = config.getString("ad_welcome_json", "");
        AdContent localWelcomeContent = null;

        try {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(localWelcomeJson)) {
                String c = localWelcomeJson;
                localWelcomeContent = converter.fromBody(c, AdContent.class);
            }
        } catch (Exception ex) {
            DebugLog.error(TAG, ex.toString());
        }

        // The reply counts only when its first list has the requested pcode and a non-empty ml;
        // any other reply, including a null list from a failed request, clears the stored JSON.
        List<AdList> adLists = fetchAdList("5GA3UQRJ");
        if (adLists != null && adLists.size() > 0 && adLists.get(0) != null && "5GA3UQRJ".equals(adLists.get(0).getPcode())
                && adLists.get(0).getMl() != null && !adLists.get(0).getMl().isEmpty()) {
            List<AdContent> welcomeList = adLists.get(0).getMl();
            // Only the first content of the list is used as the welcome ad.
            AdContent welcome = welcomeList.get(0);

            if (welcome != null) {
                // Download only when the mid differs from the stored one, so the same welcome ad
                // is not fetched again on each refresh.
                if (localWelcomeContent == null || !localWelcomeContent.getMid().equals(welcome.getMid())) {
                    DebugLog.verbose(TAG, "download,endData=" + welcome.getEndDate() + ",currentData=" + System.currentTimeMillis() / 1000);

                    // Fixed folder and name, so each new welcome ad replaces the file that
                    // getWelcomeAdPath reads.
                    JFile file = createFile("welcome", "welcome_ad", welcome.getResSize());
                    if (file == null) {
                        return;
                    }
                    DebugLog.debug(TAG, "download  Welcome AD path = " + file.getFile().getAbsolutePath());
                    boolean result = download(file.getFile(), welcome.getImg(), null, null, false);

                    DebugLog.verbose(TAG, "welcome ad download result=" + result);
                    // The JSON is stored only after a good download; on failure the old record
                    // stays and the mids differ again at the next refresh.
                    if (result) {
                        config.putString("ad_welcome_json", converter.toJsonString(welcome));
                    }
                } else {
                    DebugLog.verbose(TAG, "loacal ad mid == online ad mid return");
                }
            }
        } else {
            config.putString("ad_welcome_json", null);
        }
    }

    /**
     * 删除已过期的native广告
     */
    final void deleteExpiredNativeAds() {
        // Without a DAO nothing can be deleted.
        NativeAdDao adDao = getNativeAdDao();
        if (adDao == null) {
            return;
        }

        // endDate is compared in seconds since the epoch, e.g. an endDate of 1000 with now at 1500
        // removes that row.
        long now = System.currentTimeMillis() / 1000;
        List<NativeAd> nativeAds = getAllNativeAds();
        for (NativeAd ad : nativeAds) {
            if (ad.getEndDate() < now) {
                DeleteBuilder<NativeAd, String> builder = adDao.deleteBuilder();
                try {
                    // Rows are deleted by mid, one delete per expired ad.
                    builder.where().eq("mid", ad.getMid());
                    adDao.delete(builder.prepare());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载尚未保存的native广告图片，并把广告存入数据库
     */
    final void downloadNativeAds() {
        // Works only on a reply whose first list has the native placement code; any other reply
        // leaves the table as it is.
        List<AdList> adLists = fetchAdList("N14UC1AZ");
        if (adLists != null && adLists.size() > 0 && adLists.get(0) != null && "N14UC1AZ".equals(adLists.get(0).getPcode())) {
            List<AdContent> nts = adLists.get(0).getMl();
            for (AdContent nt : nts) {
                // The mid becomes the folder name, so only a single path segment is accepted.
                if (!isPlainName(nt.getMid())) {
                    continue;
                }
                // An ad that already has a row is skipped, so each mid is downloaded once.
                NativeAd savedAd = findNativeAd(nt.getMid());
                if (savedAd == null) {
                    JFile file = createFile(nt.getMid(), nt.getImg(), nt.getResSize());
                    // The file name comes from the image URL sent by the server, so a path holding
                    // a ".." segment is skipped.
                    if (file == null || hasParentReference(file.getFile())) {
                        continue;
                    }
                    DebugLog.debug(TAG, "download  native AD path = " + file.getFile().getAbsolutePath());
                    boolean result = download(file.getFile(), nt.getImg(), null, null, false);

                    // The row is written only after a good download, so a failed one is tried
                    // again at the next refresh because findNativeAd still finds nothing.
                    if (result) {
                        NativeAd n = new NativeAd(nt);
                        n.setLocalFile(file.getFile().getAbsolutePath());
                        saveNativeAd(n);
                    }
                }
            }
        }
    }

    /**
     * True only for a single path segment: "abc" passes, while "a/b" (its getName is "b"), "", "."
     * and ".." fail.
     */
    private static boolean isPlainName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Walks from the file up through each parent, e.g. "/x/ad/../y.png" meets "y.png" and then
     * "..", so it returns true.
     */
    private static boolean hasParentReference(File file) {
        for (File f = file; f != null; f = f.getParentFile()) {
            if ("..".equals(f.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取native广告的dao
     */
    private NativeAdDao getNativeAdDao() {
        if (nativeAdDao == null) {
            try {
                nativeAdDao = (NativeAdDao) databaseHelper.getDao(NativeAd.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return nativeAdDao;
    }

    /**
     * 根据广告id号和协议内容找出广告logo的本地路径
     * @param mid
     * @param protocol
     * @return
     */
    public String getLogoPath(String mid, String protocol) {
        // Only the first entry's image is used, and only its file name is kept, e.g. mid "42" with
        // image ".../pics/logo.png" gives the AD path plus "/42/logo.png".
        List<Entry> entregyList = converter.fromBody(protocol, ArrayList.class, Entry.class);
        String filePath = getRelativePath(mid) + "/" + org.apache.commons.io.FilenameUtils.getName(entregyList.get(0).getImage());
        DebugLog.verbose("AdBiz", "the AD logo path is " + filePath);
        // Looked up for reading; null when the file is on no volume.
        JFile file = StorageManager.getInstance().lookupFileSuitable(filePath, StorageManager.VolumeOpt.READ);
        if (file != null && file.exists()) {
            return file.getFile().getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 启动广告刷新任务
     */
    public void startRefresh() {
        // A refresh already queued makes further calls return at once.
        if (refreshing) {
            return;
        }

        // The refresh is queued only while NetworkUtils.isUsbNetworkActive reports true.
        if (!NetworkUtils.isUsbNetworkActive(context)) {
            return;
        }

        refreshing = true;
        // A single executor runs queued tasks one after another.
        ThreadPools.getSingleExecutor().execute(new AdRefreshTask(this));
    }

    /**
     * 打开广告详情网页
     * @param context
     * @param item
     */
    public void openAdDetail(Context context, ListItem item) {
        // The item must be a HeaderItem, since any other ListItem throws ClassCastException here;
        // an item with null text opens nothing.
        HeaderItem headerItem = (HeaderItem) item;
        if (headerItem.getText() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", headerItem.getText());
            // The page opens with type 3 and the header's text as its url.
            bundle.putInt("type", 3);
            intent.putExtras(bundle);
            intent.setClass(context, AdDetailActivity.class);
            context.startActivity(intent);
        }
    }

    public void initLike(String id, Like like) {
        // Fills the given Like in place: wid 0 and keyId set to the ad id.
        like.setWid(0);
        like.setKeyId(id);
    }

    @Override
    protected void onFilesReady(OilHotSpotSource source) {
        // AdDetail becomes AdDto by a JSON round trip, so fields are copied by matching JSON
        // names, and the hotspot size is stored as the oilSize.
        AdDetail detail = (AdDetail) source;
        String json = converter.toJsonString(detail);
        AdDto dto = converter.fromBody(json, AdDto.class);

        saveAd(dto, detail.getHotSpotOilSize());
    }

    public void saveNativeAd(NativeAd ad) {
        // A null ad is ignored; otherwise the row with the same id is inserted or replaced.
        if (ad == null) {
            return;
        }

        NativeAdDao dao = getNativeAdDao();
        try {
            dao.createOrUpdate(ad);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean isAccessible(String id, StorageManager.VolumeOpt operation) {
        // Returns true for any id and operation.
        return true;
    }

    public String getWelcomeAdPath() {
        GlobalConfig config = GlobalConfig.getInstance(context);
        // Gives null when no welcome JSON is stored or the stored ad's endDate lies before now,
        // e.g. an endDate of 100 with now at 200.
        String localWelcomeJson = config.getString("ad_welcome_json", "");
        try {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(localWelcomeJson)) {
                AdContent localWelcomeContent = converter.fromBody(localWelcomeJson, AdContent.class);

                long now = System.currentTimeMillis() / 1000;
                if (localWelcomeContent != null && localWelcomeContent.getEndDate() < now) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            // A parse error is only logged and the file lookup still runs.
            DebugLog.error(TAG, ex.toString());
        }

        // Same folder and name that loadWelcomeAd writes.
        JFile file = lookupFileForRead("welcome", "welcome_ad");
        if (file != null && file.exists()) {
            return file.getFile().getPath();
        } else {
            return null;
        }
    }

    public AdDetail getAdDetail(String id) {
        // Null when the DAO is missing, no row has the id or the query throws.
        AdDao adDao = getAdDao();
        if (adDao == null) {
            return null;
        }

        QueryBuilder<Ad, String> builder = adDao.queryBuilder();
        Ad ad = null;
        AdDetail detail = null;
        try {
            builder.where().eq("id", id);
            ad = adDao.queryForFirst(builder.prepare());
            if (ad == null) {
                return null;
            }

            // The Ad row becomes an AdDetail by a JSON round trip, and then the ad's files and
            // their total size are added.
            String json = converter.toJsonString(ad);
            detail = converter.fromBody(json, AdDetail.class);

            // The cast to String[] picks the array overload, and null asks for the resource's
            // files without a filter.
            Set<FileItem> files = getResourceFileItems(id, (String[]) null);
            long totalSize = getTotalSize(files);
            detail.setFileItems(files);
            detail.setHotSpotOilSize(totalSize);
        } catch (SQLException e) {
            e.printStackTrace();
            detail = null;
        }

        return detail;
    }

    public String getProtocol2(String protocol) {
        // Reads the protocol of the first entry in the JSON list; null only when parsing gives
        // null.
        List<Entry> entries = converter.fromBody(protocol, ArrayList.class, Entry.class);
        if (null == entries) return null;
        else return entries.get(0).getProtocol();
    }

    public AdContent getFirstAdContent() {
        // First content of the first list for this placement code.
        List<AdList> adLists = fetchAdList("JUC54NCK");
        if (adLists == null || adLists.size() == 0 || adLists.get(0) == null) {
            return null;
        }

        // Returns null as well when the ml list is null or empty.
        List<AdContent> ml = adLists.get(0).getMl();
        if (ml == null || ml.isEmpty()) {
            return null;
        }
        AdContent adContent = ml.get(0);
        return adContent;
    }

    /**
     * 获取指定广告位的广告列表.
     */
    public List<AdList> fetchAdList(String pcode) {
        String url;
        // On this network the request is a plain GET that carries only the placement code.
        if (NetworkUtils.isJybNetwork(context)) {
            url = String.format("http://adtest.example/pos/%1$s/mc_os_android.json", pcode);
        } else {
            // Elsewhere device id, app version, OS, OS version, placement code and screen size go
            // into a JSON object that is encrypted and sent as the q parameter.
            JSONObject params = new JSONObject();
            try {
                params.put("u", AppUtils.getDeviceUuid(context));
                params.put("v", AppInfoUtil.getVersionName(context));
                params.put("os", "android");
                params.put("osv", Build.VERSION.RELEASE);
                params.put("p", pcode); //广告位
                params.put("sres", screenWidth + "x" + screenHeight); // 屏幕分辨率
            } catch (JSONException e) {
                DebugLog.error(TAG, "", e);
            }

            final String encrypt_params = CryptoUtil.encrypt(params.toString());
            DebugLog.verbose(TAG, "encrypt=" + encrypt_params);
            url = String.format("http://adserver.example/pos/%1$s/mc.json?q=%2$s", pcode, encrypt_params);
        }

        DebugLog.verbose(TAG, "display,x=" + screenWidth + ",h=" + screenHeight);
        Response response = execute(url);
        // A null response gives a null list.
        if (response == null) return null;

        List<AdList> adList = null;
        // Only a 200 reply is parsed; other codes, or an IOException while the body is read, also
        // give null.
        if (response.code() == 200) {
            String json = null;
            try {
                json = response.body().string();
                DebugLog.debug(TAG, "AD response : " + json);
                adList = converter.fromBody(json, ArrayList.class, AdList.class);
            } catch (IOException e) {
                DebugLog.error(TAG, "", e);
            }
        }

        return adList;
    }

    public AdContent getSecondAdContent() {
        // First content of the first list for this placement code.
        List<AdList> adLists = fetchAdList("T2D73I8B");
        if (adLists == null || adLists.size() == 0 || adLists.get(0) == null) {
            return null;
        }

        AdContent adContent = adLists.get(0).getMl().get(0);
        return adContent;
    }

    @Override
    public boolean deleteResource(String wid, String keyId) {
        // The superclass result is ignored; the Ad row and the files are then removed by wid.
        super.deleteResource(wid, keyId);

        AdDao adDao = getAdDao();
        if (adDao == null) {
            return false;
        }

        DeleteBuilder<Ad, String> builder = adDao.deleteBuilder();
        try {
            // A failed delete is only printed, and the method still deletes the files and returns
            // true; false comes only from a missing DAO.
            builder.where().eq("id", wid);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        deleteResourceFile(wid);
        return true;
    }

    public List<NativeAd> getAllNativeAds() {
        // Null when the DAO is missing or the query throws, otherwise every row, which may be an
        // empty list.
        List<NativeAd> adList = null;

        NativeAdDao adDao = getNativeAdDao();
        if (adDao != null) {
            try {
                adList = adDao.queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return adList;
    }

    public List<AdContent> getAdContents(String pcode) {
        // Returns the first list's ml as it stands, which may be null.
        List<AdList> adLists = fetchAdList(pcode);
        if (adLists == null || adLists.size() == 0 || adLists.get(0) == null) {
            return null;
        }

        return adLists.get(0).getMl();
    }

    @Override
    public String getRelativePath(String id) {
        // E.g. id "42" gives the AD path, the separator, then "42", with no leading separator.
        return Path.AD.getPath() + File.separator + id;
    }

    @Override
    public JFile getResourceAbsolutePath(String id, StorageManager.VolumeOpt operation) {
        StorageManager manager = StorageManager.getInstance();
        JFile file;
        if (!operation.equals(StorageManager.VolumeOpt.WRITE)) {
            file = manager.lookupFileSuitable(File.separator + Path.AD.getPath() + File.separator +
                    id, operation);
        } else {
            boolean ignoreSpaceRestriction = GlobalConfig.getInstance(context).getBoolean
                    ("phone_storage", false);
            file = manager.createFileQuiet(false, File.separator + Path.AD.getPath() + File
                    .separator + id, ignoreSpaceRestriction);
        }
        return file;
    }

    @Override
    public JFile getResourceExternalAbsolutePath(String id, StorageManager.VolumeOpt operation) {
        StorageManager manager = StorageManager.getInstance();
        JFile file;
        if (!operation.equals(StorageManager.VolumeOpt.WRITE)) {
            file = manager.lookupFileSecondary(File.separator + Path.AD.getPath() + File
                    .separator + id, operation);
        } else {
            boolean ignoreSpaceRestriction = GlobalConfig.getInstance(context).getBoolean
                    ("phone_storage", false);
            file = manager.createSecondaryFile(false, File.separator + Path.AD.getPath() + File
                    .separator + id, false, ignoreSpaceRestriction);
        }
        return file;
    }

    @Override
    public JFile getResourceInternalAbsolutePath(String id, StorageManager.VolumeOpt operation) {
        StorageManager manager = StorageManager.getInstance();
        if (!operation.equals(StorageManager.VolumeOpt.WRITE)) {
            return manager.lookupFilePrimary(File.separator + Path.AD.getPath() + File
                    .separator + id, operation);
        } else {
            return manager.createPrimaryFile(false, File.separator + Path.AD.getPath() + File
                    .separator + id, false, true);
        }
    }

    @Override
    public boolean markDelete(String id, String id_type) {
        super.markDelete(id, id_type);

        AdDao adDao = getAdDao();
        if (adDao == null) {
            return false;
        }

        UpdateBuilder<Ad, String> builder = adDao.updateBuilder();
        boolean result = false;
        try {
            builder.updateColumnValue("deleted", 1);
            builder.where().eq("id", id); // 根据id进行逻辑删除
            result = adDao.update(builder.prepare()) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean saveToDb(Resource model) {
        boolean result = false;
        Dao.CreateOrUpdateStatus status = null;
        try {
            if (getAdDao() == null) {
                return false;
            }
            super.saveToDb(model);
            status = getAdDao().createOrUpdate((Ad) model);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // True only when a row was created or updated; a SQLException gives false.
        if (status != null && (status.isCreated() || status.isUpdated())) {
            result = true;
        }

        return result;
    }

    @Override
    protected boolean updateNewOil(String wid, int newOil) {
        boolean result = false;
        AdDao adDao = getAdDao();
        if (adDao == null) {
            return false;
        }

        UpdateBuilder<Ad, String> builder = adDao.updateBuilder();
        try {
            builder.updateColumnValue("isNewOil", newOil);
            builder.where().eq("id", wid);
            if (adDao.update(builder.prepare()) > 0) {
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }
}
