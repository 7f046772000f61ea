/*
 * Builds the home feed and deletes items from it. For a time window it reads rows of several
 * channel types from the home table, turns each into a CardData, groups the cards by day (newest
 * day first) and ranks them by channel within each day. It then removes any ad cards and inserts
 * fresh ones at a fixed spacing. PaginationData is the shared state: getHomeDataForInitial sets
 * oldestTime and newestTime, pull-up moves oldestTime back and pull-down moves newestTime up, and
 * each call merges into dataList. Deletion marks items in one batch, then removes the weekly or
 * daily groups they belong to, then deletes each item and posts an event.
 */
package tv.brivato.android.biz.home;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.biz.BaseBiz;
import tv.brivato.android.biz.DailyBiz;
import tv.brivato.android.biz.WeeklyBiz;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.biz.imagetext.ImageTextBiz;
import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.biz.oilbox.rowmapper.AppRowMapper;
import tv.brivato.android.biz.oilbox.rowmapper.ImageAlbumRowMapper;
import tv.brivato.android.biz.oilbox.rowmapper.MovieRowMapper;
import tv.brivato.android.biz.oilbox.rowmapper.SVideoRowMapper;
import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.oilbox.carddata.AdCardData;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.DailyCardData;
import tv.brivato.android.entities.oilbox.carddata.TimeLineCardData;
import tv.brivato.android.entities.oilbox.carddata.WeeklyCardData;
import tv.brivato.android.main.oilbox.PaginationData;
import tv.brivato.android.model.ad.NativeAd;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.utils.DateUtil;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.event.data.StringValueHolder;
public class HomeBiz extends BaseBiz {

    /**
     * Comparators hold no state, so one instance of each is reused for every sort.
     */
    private final DescendingDateSort descendingDateSort = new DescendingDateSort();
    private final HomeSort homeSort = new HomeSort();
    /**
     * Delegates for each channel type, used only by the two deleteResource methods; adBiz is also
     * the source of native ads for insertAd.
     */
    private ImageTextBiz imageTextBiz;
    private ImageAlbumBiz imageAlbumBiz;
    private SVideoBiz sVideoBiz;
    private MovieBiz movieBiz;
    private AppBiz appBiz;
    private AdBiz adBiz;
    private WeeklyBiz weeklyBiz;
    private DailyBiz dailyBiz;

    public HomeBiz(Context context) {
        super(context);
        imageTextBiz = new ImageTextBiz(context);
        imageAlbumBiz = new ImageAlbumBiz(context);
        sVideoBiz = new SVideoBiz(context);
        movieBiz = new MovieBiz(context);
        appBiz = new AppBiz(context);
        adBiz = AdBiz.getInstance(context);
        weeklyBiz = new WeeklyBiz(context);
        dailyBiz = new DailyBiz(context);
    }
    /**
     * Truncates the timestamp with DateUtil.stripTime, the same call sortHomeList uses for its day
     * keys. A page window therefore starts on a day-bucket boundary, and every card of that bucket
     * falls inside the window.
     */
    private  long formatStartTime(long timestamp){
        Date lastDate = DateUtil.stripTime(new Date(timestamp));
        return lastDate.getTime();
    }

    /**
     * Groups cards by the stripped tagTime of each card. The times list gets each key only once,
     * when its bucket is first created, so sorting it orders the buckets. For example, cards
     * tagged 9:00 and 18:00 on one day and 10:00 on the previous day give two keys, and the later
     * day's two cards come out first.
     */
    private List<CardData> sortHomeList(List<CardData> dataList) {

        HashMap<Long, ArrayList<CardData>> data = new HashMap<>();
        ArrayList<Long> times = new ArrayList<>();
        for (CardData cardData : dataList) {
            long tagTime = cardData.getTagTime();
            Date key = DateUtil.stripTime(new Date(tagTime));
            long time = key.getTime();
            if (data.containsKey(time)) {
                ArrayList<CardData> innerList = data.get(time);
                innerList.add(cardData);
            } else {
                ArrayList<CardData> innerList = new ArrayList<>();
                innerList.add(cardData);
                data.put(time, innerList);
                times.add(time);
            }
        }

        // Newest day first; the order within each day is set below by HomeSort.
        Collections.sort(times, descendingDateSort);

        List<CardData> cardDataList = new ArrayList<>();
        for (Long date : times) {
            ArrayList<CardData> list = data.get(date);
            // Collections.sort is stable, so cards with equal rank and equal tagTime keep the
            // order getHomeDataList produced.
            Collections.sort(list, homeSort);
            cardDataList.addAll(list);
        }
        // The input may already contain ad cards, because processPagination merges the previous
        // list into it. Removing them first stops ads from piling up and lets insertAd space them
        // out again over the new length.
        deleteAd(cardDataList);
        insertAd(cardDataList);
        return cardDataList;
    }

    /**
     * Removes cards whose id resolves to ChannelType.AD. It uses the iterator's remove, because
     * removing through the list inside a for-each loop would throw
     * ConcurrentModificationException.
     */
    public void deleteAd(List<CardData> dataList) {
        for (Iterator<CardData> iterator = dataList.iterator(); iterator.hasNext(); ) {
            CardData cardData = iterator.next();
            if (ChannelType.AD == ChannelType.getType(cardData.getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Inserts min(ad count, ad_local_insert_max, list size / ad_local_insert_number) ad cards.
     * Example: 23 cards, number 5, max 8 and 10 ads give min(10, 8) = 8, then 23 / 5 = 4, so 4 ads
     * go in at indexes 5, 11, 17 and 23. Each ad follows five content cards.
     */
    public void insertAd(List<CardData> dataList) {
        List<NativeAd> nativeAdList = adBiz.getAllNativeAds();
        Config config = Config.getInstance(context);
        int adInsertNumber = config.getInteger("ad_local_insert_number", 5);
        int adInsertMax = config.getInteger("ad_local_insert_max", 8);
        int nativeAdListSize = nativeAdList.size();
        int cardDataListSize = dataList.size();
        // The check on adInsertNumber comes before the divisions, which prevents division by zero.
        // With fewer cards than adInsertNumber the quotient is 0 and nothing is inserted.
        if (nativeAdListSize != 0 && adInsertNumber != 0 && cardDataListSize / adInsertNumber != 0) {
            int addAdSize;
            if (adInsertMax > nativeAdListSize) {
                addAdSize = nativeAdListSize;
            } else {
                addAdSize = adInsertMax;
            }
            if (cardDataListSize / adInsertNumber <= addAdSize) {
                addAdSize = cardDataListSize / adInsertNumber;
            }
            // The first ads in the NativeAd list are taken in order. An ad card's poster is the
            // ad's local file, and its protocol is the click value.
            for (int i = 0; i < addAdSize; i++) {
                AdCardData adCardData = new AdCardData();
                NativeAd nativeAd = nativeAdList.get(i);
                adCardData.setPosterUrl(nativeAd.getLocalFile());
                adCardData.setId("CAD-" + nativeAd.getMid());
                adCardData.setProtocol(nativeAd.getClick());
                //插入规则
                dataList.add(i * (adInsertNumber + 1) + adInsertNumber, adCardData);
            }
        }
    }

    /**
     * Loads an older page that ends at the current oldestTime. If no older rows exist,
     * getQueryStartTime returns -1, and hasNewData stays false with nothing changed.
     */
    public void getHomeDataForPullUp(PaginationData paginationData) {
        DebugLog.debug(TAG, "getHomeDataForPullUp1,oldestTime=" + paginationData.oldestTime + ",newestTime=" + paginationData.newestTime);
        long endTime = paginationData.oldestTime;
        // The window reaches back to the utime of the pageSize-th newest row before endTime, so
        // the page holds at least that many of these types where they exist.
        long startTime = getQueryStartTime(paginationData, endTime, new String[]{ChannelType.MOVIE.getType() + "", ChannelType.VDAILY.getType() + "", ChannelType.APP.getType() + "",
                ChannelType.VWEEKLY.getType() + "", ChannelType.SHORT.getType() + "", ChannelType.IMAGEALBUM.getType() + ""}, null);
        DebugLog.debug(TAG, "getHomeDataForPullUp2,startTime=" + startTime + ",endTime=" + endTime);
        paginationData.hasNewData = false;
        if (startTime>=0) {
            paginationData.hasNewData = true;
            startTime=formatStartTime(startTime);
            processPagination(paginationData, startTime,endTime);
            // Moves oldestTime to the truncated start, so the next pull-up continues from the
            // start of that day.
            paginationData.oldestTime = startTime;
        }
    }

    /**
     * Loads everything from newestTime up to now. newestTime moves to now even when nothing new
     * was found, so the next pull-down starts from here.
     */
    public void getHomeDataForPullDown(PaginationData paginationData) {
        DebugLog.debug(TAG, "getHomeDataForPullDown");
        long endTime = System.currentTimeMillis();
        processPagination(paginationData, paginationData.newestTime,endTime);
        paginationData.newestTime = endTime;
    }

    /**
     * Does nothing when the query returns null or empty, which keeps the current list. When
     * paginationData.dataList is empty the new cards simply replace it. It must not be null,
     * because isEmpty is called on it.
     */
    private void processPagination(PaginationData paginationData, long startTime,long endTime) {
        DebugLog.debug(TAG, "processPagination,startTime=" + startTime + ",endTime=" + endTime);
        List<CardData> homeDataList = getHomeDataList(startTime, endTime);
        if (null != homeDataList && !homeDataList.isEmpty()) {
            List<CardData> dataList = paginationData.dataList;
            if (dataList.isEmpty()) {
                paginationData.dataList = sortHomeList(homeDataList);
            } else {
                // For each new card, old cards with the same id are removed so the fresh copy
                // wins. Every TimeLineCardData in the old list is also removed, already on the
                // first pass. Stepping j back after a removal rechecks the element that shifted
                // into slot j.
                int oldSize = homeDataList.size();
                int size;
                for (int i = 0; i < oldSize; i++) {
                    CardData newData = homeDataList.get(i);
                    size = dataList.size();
                    for (int j = 0; j < size; j++) {
                        CardData oldData = dataList.get(j);
                        if (newData.getId().equals(oldData.getId()) || oldData instanceof TimeLineCardData) {
                            dataList.remove(j);
                            size--;
                            j--;
                        }
                    }
                }
                // New cards come first and the remaining old cards are appended. sortHomeList then
                // puts the merged list into day and rank order and respaces the ads.
                homeDataList.addAll(dataList);
                paginationData.dataList = sortHomeList(homeDataList);
            }
        }
    }

    /**
     * Sets up the first page. If no matching rows exist, both bounds become now and dataList is
     * left as it was.
     */
    public void getHomeDataForInitial(PaginationData paginationData) {
        DebugLog.debug(TAG, "getHomeDataForInitial");
        long endTime = System.currentTimeMillis();
        long startTime = getQueryStartTime(paginationData, endTime, new String[]{ChannelType.MOVIE.getType() + "", ChannelType.VDAILY.getType() + "", ChannelType.APP.getType() + "",
                ChannelType.VWEEKLY.getType() + "", ChannelType.SHORT.getType() + "", ChannelType.IMAGEALBUM.getType() + ""}, null);
        DebugLog.debug(TAG, "getHomeDataForInitial,startTime=" + startTime + ",endTime=" + endTime);
        if (startTime<0) {
            paginationData.oldestTime = endTime;
            paginationData.newestTime = endTime;
        } else {
            // The start is truncated to the day, so the whole oldest day is loaded, and oldestTime
            // is set to match for the following pull-up.
            startTime=formatStartTime(startTime);
            paginationData.oldestTime = startTime;
            paginationData.newestTime = endTime;
            List<CardData> homeDataList = getHomeDataList(startTime, endTime);
            if (null != homeDataList) {
                paginationData.dataList = sortHomeList(homeDataList);
            }
        }
    }

    /**
     * Returns the utime of the last row among the up to pageSize newest non-deleted rows with
     * utime strictly below endTime and a type in typeIds. Example: pageSize 20 and only 12 such
     * rows gives the 12th row's utime. A blank tagId skips the join with l_tags. It returns -1
     * when there is no DAO, no result, no rows, or an SQLException.
     */
    protected long getQueryStartTime(PaginationData paginationData, long endTime, String[] typeIds, String tagId) {
        // The type ids are joined with commas and placed unquoted into the IN list.
        String ids = StringUtils.join(typeIds, ',');
        DebugLog.debug(TAG, "getQueryStartTime,endTime=" + endTime + ",ids=" + ids + ",tagId=" + tagId);
        String sql;
        if (StringUtils.isNotBlank(tagId)) {
            sql = "select home.utime from home left join l_tags on l_tags.resource_id = home.id  where home.deleted<>1 and home.utime < " + endTime + " and home.type in (" + ids + ")" + "and l_tags.tag_id in (" + tagId + ") order by home.utime desc limit 0," + paginationData.pageSize;
        } else {
            sql = "select utime from home where home.deleted<>1 and utime < " + endTime + " and type in ("
                    + ids + ")" + " order by utime desc limit 0," + paginationData.pageSize;
        }
        HomeDao homeDao = getHomeDao();
        long queryStartTime;
        if (homeDao == null) {
            queryStartTime = -1;
        } else {
            DebugLog.debug(TAG, "getQueryStartTime," + sql);
            try {
                GenericRawResults<String[]> strings = homeDao.queryRaw(sql);
                if (strings == null) {
                    queryStartTime = -1;
                } else {
                    List<String[]> results = strings.getResults();
                    if (results == null || results.size() < 1) {
                        queryStartTime = -1;
                    } else {
                        // The rows are ordered by utime descending, so the last row holds the
                        // oldest time within the limit.
                        String time = results.get(results.size() - 1)[0];
                        queryStartTime=Long.parseLong(time);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                queryStartTime = -1;
            }
        }
        return queryStartTime;
    }

    /**
     * Gathers the cards of each channel for the window. Null results, from a missing DAO or a
     * query error, and empty results are skipped, so the return is never null. The order of the
     * calls only sets which card comes first among ties in sortHomeList.
     */
    private List<CardData> getHomeDataList(long startTime, long endTime) {
        DebugLog.debug(TAG, "getHomeDataList,startTime=" + startTime + ",endTime=" + endTime);
        List<CardData> dataList = new ArrayList<>();
        List<CardData> weekly = getWeeklyList(startTime, endTime);
        if (null != weekly && !weekly.isEmpty()) {
            dataList.addAll(weekly);
        }
        List<CardData> daily = getDailyList(startTime, endTime);
        if (null != daily && !daily.isEmpty()) {
            dataList.addAll(daily);
        }
        List<CardData> movieList = getMovieList(startTime, endTime);
        if (null != movieList && !movieList.isEmpty()) {
            dataList.addAll(movieList);
        }
        List<CardData> appList = getAppList(startTime, endTime);
        if (null != appList && !appList.isEmpty()) {
            dataList.addAll(appList);
        }
        List<CardData> svideoList = getSVideoList(startTime, endTime);
        if (null != svideoList && !svideoList.isEmpty()) {
            dataList.addAll(svideoList);
        }
        List<CardData> imageAlbumList = getImageAlbumList(startTime, endTime);
        if (null != imageAlbumList && !imageAlbumList.isEmpty()) {
            dataList.addAll(imageAlbumList);
        }
        return dataList;
    }

    /**
     * Maps non-deleted weekly rows in the window to WeeklyCardData, newest utime first. ORMLite's
     * between includes both ends, while the raw channel queries below use utime >= start and <
     * end. It returns null without a DAO or on an SQLException, and an empty list when no row
     * matches.
     */
    private List<CardData> getWeeklyList(long startTime, long endTime) {
        DebugLog.debug(TAG, "getWeeklyList,startTime=" + startTime + ",endTime=" + endTime);
        List<CardData> list;
        HomeDao homeDao = getHomeDao();
        if (homeDao == null) {
            list = null;
        } else {
            QueryBuilder<Home, String> builder = homeDao.queryBuilder();
            try {
                builder.where().between("utime", startTime, endTime).and().eq("type", ChannelType.VWEEKLY.getType()).and().ne("deleted", 1);
                builder.orderBy("utime", false);
                List<Home> weeklyList = homeDao.query(builder.prepare());

                list = new ArrayList<>();
                for (Home home : weeklyList) {
                    WeeklyCardData cardData = new WeeklyCardData();
                    cardData.setId(home.getId());
                    cardData.setTitle(home.getTitle());
                    cardData.setZtid(8);
                    cardData.setDescription(home.getDesc());
                    // The pattern uses hh, a 12-hour clock, and formats the creation time, while
                    // tagTime below takes the update time that drives grouping and sorting.
                    cardData.setDateStr(DateUtil.formatMillis("yyyy-MM-dd hh:mm:ss", home.getcTime()));
                    cardData.setNewOil(home.getIsNewOil());
                    cardData.setTagTime(home.getuTime());
                    // The poster path is set only when the file exists on storage; otherwise the
                    // card has no poster URL.
                    JFile jFile = getPosterAbsoluteFile(home.getId());
                    if (jFile != null && jFile.exists()) {
                        cardData.setPosterUrl(jFile.getFile().getAbsolutePath());
                    }
                    list.add(cardData);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Same mapping as getWeeklyList for daily rows, without a poster and without orderBy;
     * sortHomeList orders the cards afterwards.
     */
    private List<CardData> getDailyList(long startTime, long endTime) {
        DebugLog.debug(TAG, "getDailyList,startTime=" + startTime + ",endTime=" + endTime);
        List<CardData> list;
        HomeDao homeDao = getHomeDao();
        if (homeDao == null) {
            list = null;
        } else {
            QueryBuilder<Home, String> builder = homeDao.queryBuilder();
            try {
                builder.where().between("utime", startTime, endTime).and().eq("type", ChannelType.VDAILY.getType()).and().ne("deleted", 1);

                List<Home> dailyList = homeDao.query(builder.prepare());
                list = new ArrayList<>();
                for (Home home : dailyList) {
                    DailyCardData cardData = new DailyCardData();
                    cardData.setId(home.getId());
                    cardData.setTitle(home.getTitle());
                    cardData.setZtid(8);
                    cardData.setDescription(home.getDesc());
                    cardData.setDateStr(DateUtil.formatMillis("yyyy-MM-dd hh:mm:ss", home.getcTime()));
                    cardData.setNewOil(home.getIsNewOil());
                    cardData.setTagTime(home.getuTime());

                    list.add(cardData);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * A raw SQL query that MovieRowMapper turns into cards, adding like and l_look statuses. The
     * WHERE on home columns drops movies with no home row, even though the joins are left joins.
     * The list stays null when there is no DAO or on an SQLException.
     */
    public List<CardData> getMovieList(long startTime, long endTime) {
        List<CardData> list = null;
        DebugLog.debug(TAG, "getMovieList,startTime=" + startTime + ",endTime=" + endTime);
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            MovieRowMapper movieRowMapper = new MovieRowMapper(context);
            String sql = "select " + movieRowMapper.getQueryFields() + ",home.utime,like.status as lk_status,l_look.status as ll_status from movie left join home on home.id=movie.id left join like on like.id=home.id left join l_look on l_look.id=home.id where home.utime>=" + startTime+ " and home.utime<"+endTime+
                    " and home.deleted<>1 order by home.utime desc";
            DebugLog.debug(TAG, "getMovieList," + sql);
            try {
                list = homeDao.queryRaw(sql, movieRowMapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Same as getMovieList for apps, with only the like status joined.
     */
    public List<CardData> getAppList(long startTime, long endTime) {
        List<CardData> list = null;
        DebugLog.debug(TAG, "getAppList,startTime=" + startTime + ",endTime=" + endTime);
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            AppRowMapper appRowMapper = new AppRowMapper(context);
            String sql = "select " + appRowMapper.getQueryFields() + ",home.utime,like.status as lk_status from apps left join home on home.id=apps.id left join like on like.id=home.id where home.utime>=" + startTime+ " and home.utime<"+endTime +
                    " and home.deleted<>1 order by home.utime desc";
            DebugLog.debug(TAG, "getAppList," + sql);
            try {
                list = homeDao.queryRaw(sql, appRowMapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Same as getAppList for short videos, mapped by SVideoRowMapper.
     */
    public List<CardData> getSVideoList(long startTime, long endTime) {
        List<CardData> list = null;
        DebugLog.debug(TAG, "getSVideoList,startTime=" + startTime + ",endTime=" + endTime);
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            SVideoRowMapper sVideoRowMapper = new SVideoRowMapper(context);
            String sql = "select " + sVideoRowMapper.getQueryFields() + ",home.utime,like.status as lk_status from svideo left join home on home.id=svideo.id left join like on like.id=home.id where home.utime>=" + startTime+ " and home.utime<"+endTime +
                    " and home.deleted<>1 order by home.utime desc";
            DebugLog.debug(TAG, "getSVideoList," + sql);
            try {
                list = homeDao.queryRaw(sql, sVideoRowMapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Same as getAppList for image albums. The row mapper gets a new ImageAlbumBiz created here,
     * not the imageAlbumBiz field.
     */
    public List<CardData> getImageAlbumList(long startTime, long endTime) {
        List<CardData> list = null;
        DebugLog.debug(TAG, "getImageAlbumList,startTime=" + startTime + ",endTime=" + endTime);
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            ImageAlbumBiz imageAlbumBiz = new ImageAlbumBiz(context);
            ImageAlbumRowMapper imageAlbumRowMapper = new ImageAlbumRowMapper(context, imageAlbumBiz);
            String sql = "select " + imageAlbumRowMapper.getQueryFields() + ",home.utime,like.status as lk_status from imagealbum left join home on home.id=imagealbum.id left join like on like.id=home.id where home.utime>=" + startTime+ " and home.utime<"+endTime +
                    " and home.deleted<>1 order by home.utime desc";
            DebugLog.debug(TAG, "getImageAlbumList," + sql);
            try {
                list = homeDao.queryRaw(sql, imageAlbumRowMapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    //先在批处理中标记删除，再处理关联的周刊/日刊，最后逐个删除资源并发送删除事件
    public boolean deleteResource(final List<CardData> deleteList) {
        boolean deleted = false;
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            // A set, so a weekly or daily group shared by many selected cards is deleted once. It
            // collects selected weekly and daily ids as well as the weeklyId carried by member
            // cards.
            final Set<String> weeklyList = new HashSet<>();

            try {
                // All markDelete calls run in one ORMLite batch. If the batch throws SQLException
                // the method returns false before any group or resource is deleted.
                homeDao.callBatchTasks(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        for (CardData cardData : deleteList) {
                            String id = cardData.getId();
                            ChannelType channelType = ChannelType.getType(id);
                            // Cards whose id does not resolve to a ChannelType are skipped here;
                            // later their deleteResource call returns false.
                            if (null != channelType) {
                                int type = channelType.getType();
                                if (type == ChannelType.IMAGETEXT.getType()) {
                                    imageTextBiz.markDelete(id, cardData.getWeeklyId());
                                } else if (type == ChannelType.IMAGEALBUM.getType()) {
                                    imageAlbumBiz.markDelete(id, cardData.getWeeklyId());
                                } else if (type == ChannelType.SHORT.getType()) {
                                    sVideoBiz.markDelete(id, cardData.getWeeklyId());
                                } else if (type == ChannelType.MOVIE.getType()) {
                                    movieBiz.markDelete(id, cardData.getWeeklyId());
                                } else if (type == ChannelType.APP.getType()) {
                                    appBiz.markDelete(id, cardData.getWeeklyId());
                                } else if (type == ChannelType.AD.getType()) {
                                    adBiz.markDelete(id, cardData.getWeeklyId());
                                } else if (type == ChannelType.VWEEKLY.getType()) {
                                    weeklyBiz.markDelete(id, null);
                                    weeklyList.add(id);
                                } else if (type == ChannelType.VDAILY.getType()) {
                                    dailyBiz.markDelete(id, null);
                                    weeklyList.add(id);
                                }
                                if (StringUtils.isNotBlank(cardData.getWeeklyId())) {
                                    weeklyList.add(cardData.getWeeklyId());
                                }
                            }
                        }
                        return null;
                    }
                });
            } catch (SQLException e) {
                e.printStackTrace();
                return deleted;
            }
            // Groups are deleted only after the batch has marked every selected item.
            for (String weeklyId : weeklyList) {
                deleteWeeklyOrDaily(weeklyId);
            }

            // The event with the card id is posted for every card, whatever deleteResource
            // returned. The method reports true once the batch succeeded, even if single deletes
            // failed.
            for (CardData cardData : deleteList) {
                deleteResource(cardData.getId(), cardData.getWeeklyId());
                EventBus.getDefault().post(new StringValueHolder(cardData.getId()));
            }
            deleted = true;
        }
        return deleted;
    }

    @Override
    public boolean deleteResource(String id, String weeklyId) {
        boolean deleted = false;
        ChannelType channelType = ChannelType.getType(id);
        if (null != channelType) {
            int type = channelType.getType();
            if (type == ChannelType.IMAGETEXT.getType()) {
                deleted = imageTextBiz.deleteResource(id, weeklyId);
            } else if (type == ChannelType.IMAGEALBUM.getType()) {
                deleted = imageAlbumBiz.deleteResource(id, weeklyId);
            } else if (type == ChannelType.SHORT.getType()) {
                deleted = sVideoBiz.deleteResource(id, weeklyId);
            } else if (type == ChannelType.MOVIE.getType()) {
                deleted = movieBiz.deleteResource(id, weeklyId);
            } else if (type == ChannelType.APP.getType()) {
                deleted = appBiz.deleteResource(id, weeklyId);
            } else if (type == ChannelType.AD.getType()) {
                deleted = adBiz.deleteResource(id, weeklyId);
            } else if (type == ChannelType.VWEEKLY.getType()) {
                deleted = weeklyBiz.deleteWeekly(id);
            } else if (type == ChannelType.VDAILY.getType()) {
                deleted = dailyBiz.deleteDaily(id);
            }
        }
        return deleted;
    }

    /**
     * Orders longs largest first. It compares directly instead of casting a long difference to
     * int, which could overflow and flip the sign.
     */
    private static class DescendingDateSort implements Comparator<Long> {
        @Override
        public int compare(Long lhs, Long rhs) {
            return (lhs > rhs) ? -1 : (lhs < rhs) ? 1 : 0;
        }
    }

    /**
     * Orders higher getSortId ranks first, then later tagTime first within a rank, and returns 0
     * only when both are equal. Example: a movie (rank 4) comes before an app (3), and of two apps
     * the one with the later tagTime comes first.
     */
    private static class HomeSort implements Comparator<CardData> {
        @Override
        public int compare(CardData lhs, CardData rhs) {
            int result = -1;
            long thisSortId = getSortId(lhs.getId());
            long thatSortId = getSortId(rhs.getId());
            if (thisSortId <= thatSortId) {
                if (thisSortId < thatSortId) {
                    result = 1;
                } else if (lhs.getTagTime() <= rhs.getTagTime()) {
                    result = lhs.getTagTime() < rhs.getTagTime() ? 1 : 0;
                }
            }
            return result;
        }

        /**
         * Ranks by channel: weekly 5, movie 4, app and ad 3, short video 2, daily and image album
         * 1, any other type 0.
         */
        private long getSortId(String id) {
            long sortId;
            switch (ChannelType.getType(id)) {
                case VWEEKLY: {
                    sortId = 5;
                    break;
                }
                case VDAILY:
                case IMAGEALBUM: {
                    sortId = 1;
                    break;
                }
                case SHORT: {
                    sortId = 2;
                    break;
                }
                case APP:
                case AD: {
                    sortId = 3;
                    break;
                }
                case MOVIE: {
                    sortId = 4;
                    break;
                }
                default: {
                    sortId = 0;
                }
            }
            return sortId;
        }
    }
}
