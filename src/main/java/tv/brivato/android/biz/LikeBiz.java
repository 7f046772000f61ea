/*
 * Reads and writes user likes through the LikeDao from the OilResourceBase parent, and builds the
 * combined list of liked items. getAllLikedChannels runs one raw SQL query per content table
 * (movie, svideo, apps, imagetext, imagealbum, ad). Each query joins that table to the like table,
 * keeps only like status 1, maps rows to ListItem with a table-specific row mapper, and the
 * results are then merged and sorted newest first. Whenever a DAO exists, saveLike persists a Like
 * and then passes it to LogBiz for upload logging. saveLikeByType only routes a like to the helper
 * class for its channel type.
 */
package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.rowmapper.AdRowMapper;
import tv.brivato.android.biz.rowmapper.AppRowMapper;
import tv.brivato.android.biz.rowmapper.ImageAlbumRowMapper;
import tv.brivato.android.biz.rowmapper.ImageTextRowMapper;
import tv.brivato.android.biz.rowmapper.MovieRowMapper;
import tv.brivato.android.biz.rowmapper.SVideoRowMapper;
import tv.brivato.android.dao.LikeDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.modules.log.DebugLog;

public class LikeBiz extends OilResourceBase {

	public LikeBiz(Context context) {
		super(context);
	}

	/**
	 * Each query method returns null when its SQL throws. Null or empty results are skipped, so
	 * one failing table just drops out instead of aborting the whole list.
	 */
	public List<ListItem> getAllLikedChannels() {
		List<ListItem> list = new ArrayList<ListItem>();
		List<ListItem> movieItems = queryMovieLikes();
		if (movieItems != null && !movieItems.isEmpty()) {
			list.addAll(movieItems);
		}

		List<ListItem> svideoItems = querySVideoLikes();
		if (svideoItems != null && !svideoItems.isEmpty()) {
			list.addAll(svideoItems);
		}

		List<ListItem> appItems = queryAppLikes();
		if (appItems != null && !appItems.isEmpty()) {
			list.addAll(appItems);
		}

		List<ListItem> imageTextItems = queryImageTextLikes();
		if (imageTextItems != null && !imageTextItems.isEmpty()) {
			list.addAll(imageTextItems);
		}

		List<ListItem> imageAlbumItems = queryImageAlbumLikes();
		if (imageAlbumItems != null && !imageAlbumItems.isEmpty()) {
			list.addAll(imageAlbumItems);
		}

		List<ListItem> adItems = queryAdLikes();
		if (adItems != null && !adItems.isEmpty()) {
			list.addAll(adItems);
		}

		// Sorting runs after all lists are joined, so items from different tables interleave by
		// update time rather than staying grouped by table.
		Collections.sort(list, new ChannelTimeComparator());

		return list;

	}

	/**
	 * Only the status column is selected, so the returned Like carries just its status. Returns
	 * null when there is no DAO, no row with this id, or the query throws.
	 */
	public Like getLike(String id) {
		LikeDao dao = getLikeDao();
		Like like = null;
		if (dao == null) {
			return like;
		}

		QueryBuilder<Like, String> likeQB = dao.queryBuilder();
		likeQB.selectColumns("status");
		try {
			likeQB.where().eq("id", id);
			like = dao.queryForFirst(likeQB.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return like;
	}

	/**
	 * Dispatches on the channel type by identity comparison; null or any unlisted type does
	 * nothing. Ads go through the AdBiz singleton, while every other type gets a fresh helper per
	 * call.
	 */
	public void saveLikeByType(String id, ChannelType type, Like like) {
		if (type == ChannelType.MOVIE) {
			MovieResourceManager mrm = new MovieResourceManager(context);
			mrm.fillLikeInfo(id, like);
		} else if (type == ChannelType.SHORT) {
			SVideoBiz sVideoBiz = new SVideoBiz(context);
			sVideoBiz.fillLike(id, like);
		} else if (type == ChannelType.APP) {
			AppBiz appBiz = new AppBiz(context);
			appBiz.fillLikeInfo(id, like);
		} else if (type == ChannelType.IMAGETEXT) {
			ImageTextResourceManager itrm = new ImageTextResourceManager(context);
			itrm.fillLikeInfo(id, like);
		} else if (type == ChannelType.IMAGEALBUM) {
			ImageAlbumBiz albumBiz = new ImageAlbumBiz(context);
			albumBiz.fillLikeInfo(id, like);
		} else if(type == ChannelType.AD) {
			AdBiz adBiz = AdBiz.getInstance(context);
			adBiz.initLike(id, like);
		}
	}

	/**
	 * Returns true only when createOrUpdate reports a create or an update. A SQLException is
	 * logged and yields false, but uploadLike below still runs with the same like.
	 */
	public boolean saveLike(Like like) {
		LikeDao dao = getLikeDao();
		if (dao == null)
			return false;
		boolean updated = false;
		CreateOrUpdateStatus status = null;
		try {
			status = dao.createOrUpdate(like);
		} catch (SQLException e) {
			DebugLog.error("createOrUpdate", "", e);
		}

		// - 添加上传点赞日志
		LogBiz logBiz = LogBiz.getInstance(context);
		logBiz.uploadLike(like);

		// A null status, left behind by a thrown SQLException, gives false.
		updated = (status != null) && (status.isUpdated() || status.isCreated());

		return updated;
	}

	/**
	 * The SQL is the mapper's column list plus the like's time and status, aliased lk_time and
	 * lk_status. The WHERE on like.status turns the left join into a filter, so items with no like
	 * row are excluded.
	 */
	public List<ListItem> querySVideoLikes() {
		LikeDao dao = getLikeDao();
		SVideoRowMapper svMapper = new SVideoRowMapper(context);
		String sql = "select " + svMapper.columnNames()
				+ ",like.time as lk_time,like.status as lk_status from svideo left join like on like.id == svideo.id  where like.status==1";

		DebugLog.debug(TAG, "getSVideoList," + sql);
		GenericRawResults<ListItem> posterGRR = null;
		List<ListItem> posterList = null;
		try {
			posterGRR = dao.queryRaw(sql, svMapper);
			// Returns null if the raw query throws; otherwise it returns the list from getResults.
			posterList = posterGRR.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return posterList;
	}

	/**
	 * Unlike getLike, this returns whatever row the DAO's getById loads, or null when no DAO
	 * exists.
	 */
	public Like getLikeById(String id) {
		LikeDao dao = getLikeDao();
		if (dao == null)
			return null;
		return dao.getById(id);
	}

	/**
	 * Same query pattern over the apps table; the mapper is built from the context only.
	 */
	public List<ListItem> queryAppLikes() {
		LikeDao dao = getLikeDao();
		AppRowMapper svMapper = new AppRowMapper(context);
		String sql = "select " + svMapper.columnNames()
				+ ",like.time as lk_time,like.status as lk_status from apps left join like on like.id == apps.id  where like.status==1";

		DebugLog.debug(TAG, "getAppList," + sql);
		GenericRawResults<ListItem> posterGRR = null;
		List<ListItem> posterList = null;
		try {
			posterGRR = dao.queryRaw(sql, svMapper);
			posterList = posterGRR.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return posterList;
	}

	/**
	 * Unlike the movie, svideo, app and ad queries, the image album mapper is built with an
	 * ImageAlbumBiz alongside the context.
	 */
	public List<ListItem> queryImageAlbumLikes() {
		ImageAlbumBiz imageBiz = new ImageAlbumBiz(context);
		ImageAlbumRowMapper rowMapper = new ImageAlbumRowMapper(context,imageBiz);
		LikeDao dao = getLikeDao();
		String sql = "select " + rowMapper.columnNames()
				+ ",like.time as lk_time,like.status as lk_status from imagealbum left join like on like.id == imagealbum.id  where like.status==1";

		DebugLog.debug(TAG, "getImageAlbumList," + sql);
		GenericRawResults<ListItem> imageGRR = null;
		List<ListItem> imageList = null;
		try {
			imageGRR = dao.queryRaw(sql, rowMapper);
			imageList = imageGRR.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return imageList;
	}

	/**
	 * The image text mapper gets an ImageTextResourceManager; apart from that it follows the same
	 * join, filter and null-on-failure pattern.
	 */
	public List<ListItem> queryImageTextLikes() {
		LikeDao dao = getLikeDao();
		ImageTextResourceManager itrm = new ImageTextResourceManager(context);
		ImageTextRowMapper rowMapper = new ImageTextRowMapper(context,itrm);
		String sql = "select " + rowMapper.columnNames()
				+ ",like.time as lk_time,like.status as lk_status from imagetext left join like on like.id == imagetext.id  where like.status==1";

		DebugLog.debug(TAG, "getImageAlbumList," + sql);
		GenericRawResults<ListItem> imageGRR = null;
		List<ListItem> imageList = null;
		try {
			imageGRR = dao.queryRaw(sql, rowMapper);
			imageList = imageGRR.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return imageList;
	}

	/**
	 * Movie likes are fetched first by getAllLikedChannels, but the final order comes only from
	 * the sort.
	 */
	public List<ListItem> queryMovieLikes() {
		LikeDao dao = getLikeDao();
		MovieRowMapper movieMapper = new MovieRowMapper(context);
		String sql = "select " + movieMapper.columnNames()
				+ ",like.time as lk_time,like.status as lk_status from movie left join like on like.id == movie.id  where like.status==1";

		DebugLog.debug(TAG, "getMovieList," + sql);
		GenericRawResults<ListItem> movieGRR = null;
		List<ListItem> movieList = null;
		try {
			movieGRR = dao.queryRaw(sql, movieMapper);
			movieList = movieGRR.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return movieList;
	}

	/**
	 * The ad table query follows the same pattern; its items join the combined list before
	 * sorting.
	 */
	public List<ListItem> queryAdLikes() {
		LikeDao dao = getLikeDao();
		AdRowMapper adMapper = new AdRowMapper(context);
		String sql = "select " + adMapper.columnNames()
				+ ",like.time as lk_time,like.status as lk_status from ad left join like on like.id == ad.id  where like.status==1";

		DebugLog.debug(TAG, "getAdList," + sql);
		GenericRawResults<ListItem> adGRR = null;
		List<ListItem> adList = null;
		try {
			adGRR = dao.queryRaw(sql, adMapper);
			adList = adGRR.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return adList;
	}
}
