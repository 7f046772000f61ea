/*
 * Builds and updates the paged home feed held in a PageState. Each load picks a time window and
 * gathers weekly, daily, movie, app, short video and image album rows from the home table. It then
 * groups them by calendar day, newest day first, and splices native ads in at a fixed step.
 * loadInitial sets the window from now back to the start of the day of the oldest of the latest
 * pageSize rows, and loadForPullUp and loadForPullDown widen it backward or forward from the
 * bounds it stored. deleteItems marks items in one batch, then deletes each resource through the
 * per-type managers.
 */
package tv.brivato.android.biz.home;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.brivato.android.biz.DailyBiz;
import tv.brivato.android.biz.HomeBiz;
import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.rowmapper.AppRowMapper;
import tv.brivato.android.biz.rowmapper.ImageAlbumRowMapper;
import tv.brivato.android.biz.rowmapper.MovieRowMapper;
import tv.brivato.android.biz.rowmapper.SVideoRowMapper;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.vod.item.AdEntity;
import tv.brivato.android.entities.vod.item.BannerItem;
import tv.brivato.android.entities.vod.item.HeaderItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.vod.item.SectionItem;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.model.ad.NativeAd;
import tv.brivato.android.modules.event.data.StringValueHolder;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.utils.DateUtil;

public class HomeDataManager extends OilResourceBase {
	/**
	 * Sorts day keys in groupByDay so the newest day comes first.
	 */
	private final DescendingLongComparator descTimeComparator = new DescendingLongComparator();
	/**
	 * Orders the items inside one day bucket.
	 */
	private final ChannelSortComparator itemComparator = new ChannelSortComparator();
	/**
	 * Per-type managers, package-private so BatchDeleteTask can call markDelete on them;
	 * deleteResource dispatches to the same fields.
	 */
	ImageTextResourceManager imageTextBiz;
	ImageAlbumBiz imageAlbumBiz;
	SVideoBiz shortVideoBiz;
	MovieResourceManager movieBiz;
	AppBiz appBiz;
	AdBiz adBiz;
	HomeBiz weeklyBiz;
	DailyBiz dailyBiz;

	public HomeDataManager(Context context) {
		super(context);
		imageTextBiz = new ImageTextResourceManager(context);
		imageAlbumBiz = new ImageAlbumBiz(context);
		shortVideoBiz = new SVideoBiz(context);
		movieBiz = new MovieResourceManager(context);
		appBiz = new AppBiz(context);
		adBiz = AdBiz.getInstance(context);
		weeklyBiz = new HomeBiz(context);
		dailyBiz = new DailyBiz(context);

	}

	/**
	 * Truncates a millisecond time to the start of its day; used to widen a lower bound so a
	 * partly loaded day is read in full.
	 */
	private long toDayStart(long value) {
		return DateUtil.stripTime(new Date(value)).getTime();
	}

	/**
	 * Loads rows in the given window and folds them into page.items. If the query yields nothing,
	 * the page is left as it was; if the page is empty, the new rows are simply grouped. Otherwise
	 * old items sharing a description with a new item are dropped so the fresh copy wins, old
	 * AdEntity entries are dropped too, and the rest are regrouped together with the new rows.
	 */
	private void mergePage(PageState page, long startTime, long endTime) {
		DebugLog.debug(TAG, "processPagination,startTime=" + startTime + ",endTime=" + endTime);
		List<ListItem> list = getHomeDataList(startTime, endTime);
		if (list == null || list.isEmpty()) {
			return;
		}
		// curList is page.items itself, so the removals below change the page's list until it is
		// replaced at the end.
		List<ListItem> curList = page.items;

		if (curList.isEmpty()) {
			page.items = groupByDay(list);
			return;
		}

		// After a removal, i and size are both decremented so the element shifted into slot i is
		// checked next and the loop bound stays valid.
		for (int j = 0, jsize = list.size(); j < jsize; j++) {
			ListItem l = list.get(j);
			for (int i = 0, size = curList.size(); i < size; i++) {
				ListItem s = curList.get(i);
				if (l.getDescription().equals(s.getDescription()) || s instanceof AdEntity) {
					curList.remove(i);
					i--;
					size--;
				}
			}
		}
		// New rows come first; Collections.sort is stable, so among items the comparator ties, the
		// new copies stay ahead after regrouping.
		list.addAll(curList);
		page.items = groupByDay(list);
	}

	/**
	 * Buckets items by the start of the day of their created time, emits the buckets newest day
	 * first with each bucket sorted by itemComparator, then redoes the ads. Example: items at
	 * 09:00 and 18:00 on one day and at 12:00 the day before give two buckets, and the later day's
	 * two items lead the result.
	 */
	private List<ListItem> groupByDay(List<ListItem> items) {
		Map<Long, ArrayList<ListItem>> day2items = new HashMap<Long, ArrayList<ListItem>>();
		ArrayList<Long> days = new ArrayList<Long>();
		for (ListItem item : items) {
			long created = item.getCreated();
			long m = DateUtil.stripTime(new Date(created)).getTime();
			if (day2items.containsKey(m)) {
				day2items.get(m).add(item);
			} else {
				ArrayList<ListItem> ps = new ArrayList<ListItem>();
				ps.add(item);
				day2items.put(m, ps);
				// days records each key once, when first seen, because the HashMap gives no order
				// to sort by.
				days.add(m);
			}
		}

		Collections.sort(days, descTimeComparator);
		ArrayList<ListItem> result = new ArrayList<ListItem>();
		for (Long day : days) {
			ArrayList<ListItem> list = day2items.get(day);
			Collections.sort(list, itemComparator);
			result.addAll(list);
		}
		// Ads go in only after the final order is fixed, since insertAds picks positions by index
		// in the flat list.
		removeAds(result);
		insertAds(result);
		return result;
	}

	/**
	 * Appends the six per-type queries in a fixed order: weekly, daily, movies, apps, short
	 * videos, image albums. A source that returns null (no DAO or a failed query) or an empty list
	 * is skipped, so the result is never null but may be empty.
	 */
	private List<ListItem> getHomeDataList(long startTime, long endTime) {
		DebugLog.debug(TAG, "getHomeDataList,startTime=" + startTime + ",endTime=" + endTime);
		List<ListItem> items = new ArrayList<ListItem>();

		List<ListItem> weeklyList = getWeeklyList(startTime, endTime);
		if (weeklyList != null && !weeklyList.isEmpty()) {
			items.addAll(weeklyList);
		}
		List<ListItem> dailyList = getDailyList(startTime, endTime);
		if (dailyList != null && !dailyList.isEmpty()) {
			items.addAll(dailyList);
		}
		List<ListItem> movies = getMovieList(startTime, endTime);
		if (movies != null && !movies.isEmpty()) {
			items.addAll(movies);
		}
		List<ListItem> apps = getAppList(startTime, endTime);
		if (apps != null && !apps.isEmpty()) {
			items.addAll(apps);
		}
		List<ListItem> svideos = getSVideoList(startTime, endTime);
		if (svideos != null && !svideos.isEmpty()) {
			items.addAll(svideos);
		}
		List<ListItem> imageAlbums = getImageAlbumList(startTime, endTime);
		if (imageAlbums != null && !imageAlbums.isEmpty()) {
			items.addAll(imageAlbums);
		}

		return items;

	}

	/**
	 * Selects home rows of the VWEEKLY type that are not marked deleted, with utime between
	 * startTime and endTime inclusive at both ends, newest first. Each row becomes a SectionItem
	 * with the row id as description and utime as its created time. Returns null when there is no
	 * DAO or the query throws.
	 */
	private List<ListItem> getWeeklyList(long startTime, long endTime) {
		DebugLog.debug(TAG, "getWeeklyList,startTime=" + startTime + ",endTime=" + endTime);
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return null;
		}
		QueryBuilder<Home, String> qb = homeDao.queryBuilder();
		try {
			qb.where().between("utime", startTime, endTime).and().eq("type", ChannelType.VWEEKLY.getType()).and()
					.ne("deleted", 1);
			qb.orderBy("utime", false);
			PreparedQuery<Home> pq = qb.prepare();
			List<Home> home = homeDao.query(pq);
			List<ListItem> list = new ArrayList<ListItem>();
			for (Home h : home) {
				SectionItem i = new SectionItem();
				i.setDescription(h.getId());
				i.setArea(h.getTitle());
				i.setSortOrder(8);
				i.setDescription2(h.getDesc());
				i.setTitle2(DateUtil.formatMillis("yyyy-MM-dd hh:mm:ss", h.getcTime()));
				i.setCompleted(h.getIsNewOil());
				i.setCreated(h.getuTime());
				// The poster path is set only when the file exists; otherwise language stays
				// unset.
				JFile pf = this.getPosterAbsoluteFile(h.getId());
				if (pf != null && pf.exists()) {
					i.setLanguage(pf.getFile().getAbsolutePath());
				}
				list.add(i);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same filter as getWeeklyList but for VDAILY, with no ordering, since groupByDay sorts later.
	 * Rows map to BannerItem, with desc stored as link and the formatted creation time as name.
	 * Null on no DAO or a failed query.
	 */
	private List<ListItem> getDailyList(long startTime, long endTime) {
		DebugLog.debug(TAG, "getDailyList,startTime=" + startTime + ",endTime=" + endTime);
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return null;
		}
		QueryBuilder<Home, String> qb = homeDao.queryBuilder();
		try {
			qb.where().between("utime", startTime, endTime).and().eq("type", ChannelType.VDAILY.getType()).and()
					.ne("deleted", 1);
			PreparedQuery<Home> pq = qb.prepare();
			List<Home> home = homeDao.query(pq);
			List<ListItem> list = new ArrayList<ListItem>();
			for (Home h : home) {
				BannerItem i = new BannerItem();
				i.setDescription(h.getId());
				i.setArea(h.getTitle());
				i.setSortOrder(8);
				i.setLink(h.getDesc());
				i.setName(DateUtil.formatMillis("yyyy-MM-dd hh:mm:ss", h.getcTime()));
				i.setCompleted(h.getIsNewOil());
				i.setCreated(h.getuTime());
				list.add(i);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Finds the lower time bound for a page. It selects the utime of up to pageSize non-deleted
	 * home rows older than oldestTime whose type is in types, newest first, and returns the last
	 * one, the oldest in that page. Example: pageSize 3 and older utimes 900, 700, 500, 300 yield
	 * 900, 700, 500, so 500. A non-blank wherePart also limits rows to those tag ids through
	 * l_tags. Returns -1 when there is no DAO, no row, or the query throws.
	 */
	@SuppressWarnings("unchecked")
	protected long getQueryStartTime(PageState page, long oldestTime, String[] types, String wherePart) {
		// types and wherePart are placed into the SQL text as given, so each must already be a
		// comma-separated list SQL accepts.
		String strType = org.apache.commons.lang3.StringUtils.join(types, ',');
		DebugLog.debug(TAG, "getQueryStartTime,endTime=" + oldestTime + ",ids=" + strType + ",tagId=" + wherePart);
		String sqlITWhere1;
		if (org.apache.commons.lang3.StringUtils.isNotBlank(wherePart)) {
			sqlITWhere1 = "select home.utime from home left join l_tags on l_tags.resource_id = home.id "
					+ " where home.deleted<>1 and home.utime < " + oldestTime + " and home.type in (" + strType + ")"
					+ "and l_tags.tag_id in (" + wherePart + ") order by home.utime desc limit 0," + page.pageSize;
		} else {
			sqlITWhere1 = "select utime from home where home.deleted<>1 and utime < " + oldestTime + " and type in ("
					+ strType + ") order by utime desc limit 0," + page.pageSize;
		}
		long result = -1;
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return result;
		}
		DebugLog.debug(TAG, "getQueryStartTime," + sqlITWhere1);
		try {
			GenericRawResults<String[]> rawResults = homeDao.queryRaw(sqlITWhere1);
			if (rawResults == null) {
				return result;
			}
			List<String[]> results = rawResults.getResults();
			if (results != null && results.size() >= 1) {
				result = Long.parseLong(results.get(results.size() - 1)[0]);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Joins movie rows to their home row plus like and l_look status, keeps utime in [startTime,
	 * endTime) and not deleted, newest first, and lets MovieRowMapper build each ListItem. Because
	 * the WHERE tests home columns, movies with no home row drop out despite the left join. Null
	 * on no DAO or a failed query.
	 */
	public List<ListItem> getMovieList(long startTime, long endTime) {
		DebugLog.debug(TAG, "getMovieList,startTime=" + startTime + ",endTime=" + endTime);
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return null;
		}
		MovieRowMapper rowMapper = new MovieRowMapper(context);
		String sqlITWhere1 = "select " + rowMapper.columnNames()
				+ ",home.utime,like.status as lk_status,l_look.status as ll_status from movie left join home on home.id=movie.id "
				+ "left join like on like.id=home.id left join l_look on l_look.id=home.id "
				+ "where home.utime>=" + startTime + " and home.utime<" + endTime + " and home.deleted<>1"
				+ " order by home.utime desc";
		DebugLog.debug(TAG, "getMovieList," + sqlITWhere1);
		try {
			GenericRawResults<ListItem> rawResults = homeDao.queryRaw(sqlITWhere1, rowMapper);
			return rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes in place, through the iterator so the list can shrink during the walk, each item
	 * whose description resolves to the AD channel type.
	 */
	public void removeAds(List<ListItem> items) {
		Iterator<ListItem> iter = items.iterator();
		while (iter.hasNext()) {
			ListItem item = iter.next();
			ChannelType type = ChannelType.getType(item.getDescription());
			if (ChannelType.AD == type) {
				iter.remove();
			}
		}
	}

	/**
	 * Loads the next older page. The new lower bound is snapped to the start of that day, so the
	 * whole day is fetched even past pageSize rows. page.hasMore is true only when older data
	 * existed.
	 */
	public void loadForPullUp(PageState page) {
		DebugLog.debug(TAG, "getHomeDataForPullUp1,oldestTime=" + page.endTime + ",newestTime="
				+ page.startTime);
		long endTime = page.endTime;
		// Asks with the same six channel types that getHomeDataList loads, so the bound matches
		// the rows the merge will read.
		long startTime = getQueryStartTime(page, endTime, new String[] {
				ChannelType.MOVIE.getType() + "",
				ChannelType.VDAILY.getType() + "",
				ChannelType.APP.getType() + "",
				ChannelType.VWEEKLY.getType() + "",
				ChannelType.SHORT.getType() + "",
				ChannelType.IMAGEALBUM.getType() + "",
		}, null);
		DebugLog.debug(TAG, "getHomeDataForPullUp2,startTime=" + startTime + ",endTime=" + endTime);
		page.hasMore = false;
		if (startTime >= 0) {
			page.hasMore = true;
			// Example: if the oldest row of the next page is at 14:30, the window starts at 00:00
			// that day, and page.endTime moves there only after the merge has used the old edge.
			long value = toDayStart(startTime);
			mergePage(page, value, endTime);
			page.endTime = value;
		}

	}

	/**
	 * Same query shape as getMovieList for the apps table, with only like status joined, mapped by
	 * AppRowMapper.
	 */
	public List<ListItem> getAppList(long startTime, long endTime) {
		DebugLog.debug(TAG, "getAppList,startTime=" + startTime + ",endTime=" + endTime);
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return null;
		}
		AppRowMapper rowMapper = new AppRowMapper(context);
		String sqlITWhere1 = "select " + rowMapper.columnNames()
				+ ",home.utime,like.status as lk_status from apps left join home on home.id=apps.id "
				+ "left join like on like.id=home.id "
				+ "where home.utime>=" + startTime + " and home.utime<" + endTime + " and home.deleted<>1"
				+ " order by home.utime desc";
		DebugLog.debug(TAG, "getAppList," + sqlITWhere1);
		try {
			GenericRawResults<ListItem> rawResults = homeDao.queryRaw(sqlITWhere1, rowMapper);
			return rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inserts up to min(ad_local_insert_max, number of ads, itemSize / step) native ads. With step
	 * 5 they go at indices 5, 11, 17, and so on: j*(step+1)+step counts the ads already added,
	 * giving step items between ads. Example: 23 items, step 5, 8 ads gives 4 ads, at indices 5,
	 * 11, 17 and 23.
	 */
	public void insertAds(List<ListItem> items) {
		List<NativeAd> adItems = adBiz.getAllNativeAds();
		GlobalConfig cm = GlobalConfig.getInstance(context);
		int step = cm.getInt("ad_local_insert_number", 5);
		int maxCount = cm.getInt("ad_local_insert_max", 8);
		int adSize = adItems.size();
		int itemSize = items.size();
		// The step check comes before the division, so a step of 0 returns instead of dividing by
		// zero; fewer items than one step also inserts nothing.
		if (adSize == 0 || step == 0 || (itemSize / step) == 0) {
			return;
		}
		if (maxCount > adSize) {
			maxCount = adSize;
		}
		int actualCount = itemSize / step;
		if (actualCount > maxCount) {
			actualCount = maxCount;
		}
		for (int j = 0; j < actualCount; j++) {
			// Ads are taken from the front of the list, so only the first actualCount are used.
			NativeAd ni = adItems.get(j);
			HeaderItem headerItem = new HeaderItem();
			headerItem.setLanguage(ni.getLocalFile());
			headerItem.setDescription("CAD-" + ni.getMid());
			headerItem.setText(ni.getClick());
			// The index stays within the growing list: j < itemSize/step gives j*step+step <=
			// itemSize, and j ads are already in, so the index is at most the current size.
			items.add(j * (step + 1) + step, headerItem);
		}

	}

	/**
	 * Fetches rows from page.startTime up to now, merges them in, and advances startTime to that
	 * same instant, so the next pull-down starts where this one ended. No pageSize limit applies
	 * to this window.
	 */
	public void loadForPullDown(PageState page) {
		DebugLog.debug(TAG, "getHomeDataForPullDown");
		long latestTime = System.currentTimeMillis();
		mergePage(page, page.startTime, latestTime);
		page.startTime = latestTime;

	}

	/**
	 * Same query shape for the svideo table, mapped by SVideoRowMapper.
	 */
	public List<ListItem> getSVideoList(long startTime, long endTime) {
		DebugLog.debug(TAG, "getSVideoList,startTime=" + startTime + ",endTime=" + endTime);
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return null;
		}
		SVideoRowMapper rowMapper = new SVideoRowMapper(context);
		String sqlITWhere1 = "select " + rowMapper.columnNames()
				+ ",home.utime,like.status as lk_status from svideo left join home on home.id=svideo.id "
				+ "left join like on like.id=home.id " + "where home.utime>=" + startTime + " and home.utime<"
				+ endTime + " and home.deleted<>1 order by home.utime desc";
		DebugLog.debug(TAG, "getSVideoList," + sqlITWhere1);
		try {
			GenericRawResults<ListItem> rawResults = homeDao.queryRaw(sqlITWhere1, rowMapper);
			return rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets the first window: startTime, the newest edge, becomes now, and endTime, the oldest
	 * edge, becomes the start of the day holding the oldest of the latest pageSize rows. The whole
	 * window is then loaded and grouped into page.items. With no rows, both edges are set to now
	 * and items are left as they were.
	 */
	public void loadInitial(PageState page) {
		DebugLog.debug(TAG, "getHomeDataForInitial");
		long latestTime = System.currentTimeMillis();
		long startTime = getQueryStartTime(page, latestTime, new String[] {
				ChannelType.MOVIE.getType() + "",
				ChannelType.VDAILY.getType() + "",
				ChannelType.APP.getType() + "",
				ChannelType.VWEEKLY.getType() + "",
				ChannelType.SHORT.getType() + "",
				ChannelType.IMAGEALBUM.getType() + ""
		}, null);
		DebugLog.debug(TAG, "getHomeDataForInitial,startTime=" + startTime + ",endTime=" + latestTime);
		if (startTime < 0) {
			page.endTime = latestTime;
			page.startTime = latestTime;
			return;
		}
		long value = toDayStart(startTime);
		page.endTime = value;
		page.startTime = latestTime;
		List<ListItem> items = getHomeDataList(value, page.startTime);
		if (items != null) {
			page.items = groupByDay(items);
		}

	}

	/**
	 * Runs three steps. A batch task through the home DAO marks each item deleted and collects
	 * ids. Each collected id then goes to deleteWeeklyOrDaily. Finally each item is deleted by
	 * type and its description posted on the EventBus. Returns false with the later steps skipped
	 * when there is no DAO or the batch throws SQLException; otherwise true, whatever
	 * deleteResource returns.
	 */
	public boolean deleteItems(List<ListItem> items) {
		boolean result = false;
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return result;
		}
		// A Set, so an id reached through several items is passed to deleteWeeklyOrDaily once.
		Set<String> periodicalIds = new HashSet<String>();
		BatchDeleteTask task = new BatchDeleteTask(this, items, periodicalIds);
		try {
			homeDao.callBatchTasks(task);
		} catch (SQLException e) {
			e.printStackTrace();
			return result;
		}

		for (String periodicalId : periodicalIds) {
			deleteWeeklyOrDaily(periodicalId);
		}
		for (ListItem item : items) {
			deleteResource(item.getDescription(), item.getActor());
			EventBus.getDefault().post(new StringValueHolder(item.getDescription()));
		}
		result = true;
		return result;
	}

	/**
	 * Same query shape for the imagealbum table; it builds its own ImageAlbumBiz for the row
	 * mapper rather than using the imageAlbumBiz field.
	 */
	public List<ListItem> getImageAlbumList(long startTime, long endTime) {
		DebugLog.debug(TAG, "getImageAlbumList,startTime=" + startTime + ",endTime=" + endTime);
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return null;
		}
		ImageAlbumBiz biz = new ImageAlbumBiz(context);
		ImageAlbumRowMapper rowMapper = new ImageAlbumRowMapper(context, biz);
		String sqlITWhere1 = "select " + rowMapper.columnNames()
				+ ",home.utime,like.status as lk_status from imagealbum left join home on home.id=imagealbum.id "
				+ "left join like on like.id=home.id "
				+ "where home.utime>=" + startTime + " and home.utime<" + endTime + " and home.deleted<>1"
				+ " order by home.utime desc";
		DebugLog.debug(TAG, "getImageAlbumList," + sqlITWhere1);
		try {
			GenericRawResults<ListItem> rawResults = homeDao.queryRaw(sqlITWhere1, rowMapper);
			return rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Dispatches on the channel type parsed from strType. Content types go to their manager's
	 * deleteResource with id, while weekly and daily are deleted by strType alone. Returns false
	 * for an unknown type or one not listed here.
	 */
	@Override
	public boolean deleteResource(String strType, String id) {
		boolean result = false;
		ChannelType type = ChannelType.getType(strType);
		if (type == null) {
			return result;
		}
		int intType = type.getType();
		if (intType == ChannelType.IMAGETEXT.getType()) {
			result = imageTextBiz.deleteResource(strType, id);
		} else if (intType == ChannelType.IMAGEALBUM.getType()) {
			result = imageAlbumBiz.deleteResource(strType, id);
		} else if (intType == ChannelType.SHORT.getType()) {
			result = shortVideoBiz.deleteResource(strType, id);
		} else if (intType == ChannelType.MOVIE.getType()) {
			result = movieBiz.deleteResource(strType, id);
		} else if (intType == ChannelType.APP.getType()) {
			result = appBiz.deleteResource(strType, id);
		} else if (intType == ChannelType.AD.getType()) {
			result = adBiz.deleteResource(strType, id);
		} else if (intType == ChannelType.VWEEKLY.getType()) {
			result = weeklyBiz.deleteHomeAndWeekly(strType);
		} else if (intType == ChannelType.VDAILY.getType()) {
			result = dailyBiz.deleteDaily(strType);
		}
		return result;
	}

}
