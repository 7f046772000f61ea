package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.home.WeeklyDao;
import tv.brivato.android.dao.home.WeeklyResourceDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.db.WeeklyResource;
import tv.brivato.android.entities.vod.item.AlbumItem;
import tv.brivato.android.entities.vod.item.ImageTextItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.vod.item.ShortItem;
import tv.brivato.android.main.oilbox.OilBoxQuery;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.JFile;

/**
 * Daily 逻辑 on the PageState/ListItem side: pages one daily's resources (image-text, album and
 * short video only), clears its new-oil mark and deletes single resources. Same rules as DailyBiz.
 */
public class HomeBiz2 extends OilResourceBase {

	private ImageTextResourceManager imageTextBiz;

	private ImageAlbumBiz imageAlbumBiz;

	private SVideoBiz sVideoBiz;

	public HomeBiz2(Context context) {
		super(context);
		imageTextBiz = new ImageTextResourceManager(context);
		imageAlbumBiz = new ImageAlbumBiz(context);
		sVideoBiz = new SVideoBiz(context);
	}

	/**
	 * Runs the base cleanup first, then the type-specific delete. Returns false for ids with no
	 * ChannelType or a type other than image-text, album or short video, regardless of the base
	 * result.
	 */
	@Override
	public boolean deleteResource(String id, String weeklyId) {
		boolean deleteResult = false;

		// The base cleanup runs for every id, even one with no ChannelType; its result is not
		// used, so the return value reflects only the type-specific delete.
		super.deleteResource(id, weeklyId);

		ChannelType type = ChannelType.getType(id);
		if (null != type) {
			if (type.getType() == ChannelType.IMAGETEXT.getType()) {
				deleteResult = imageTextBiz.deleteResource(id, weeklyId);
			} else if (type.getType() == ChannelType.IMAGEALBUM.getType()) {
				deleteResult = imageAlbumBiz.deleteResource(id, weeklyId);
			} else if (type.getType() == ChannelType.SHORT.getType()) {
				deleteResult = sVideoBiz.deleteResource(id, weeklyId);
			}
		}

		return deleteResult;
	}

	/**
	 * Returns one page of non-deleted resources of the daily whose id is the query's label (the
	 * state must be an OilBoxQuery), with utime in [startTime, endTime), newest first, at most
	 * pageSize rows. Returns null when the DAO is missing or the query fails; an empty list when
	 * nothing matches. Items carry the resource in the generic ListItem fields: description the id,
	 * area the title, director the desc, completed the new-oil flag, language the poster path,
	 * created the utime, actor the daily id and episodes the like status.
	 */
	@Override
	public List<ListItem> getDataList(PageState pageState, long startTime, long endTime) {
		DebugLog.debug(TAG, "getDataList,startTime=" + startTime + ",endTime=" + endTime);
		OilBoxQuery query = (OilBoxQuery) pageState;

		WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
		if (null == weeklyResourceDao) return null;
		QueryBuilder<WeeklyResource, String> queryBuilder = weeklyResourceDao.queryBuilder();
		List<WeeklyResource> resourceList = null;
		try {
			// Only these columns are filled in the returned rows; other WeeklyResource fields keep
			// their defaults, so a getter outside this list reads a default, not the stored value.
			queryBuilder.selectColumns("id", "title", "desc", "isNewOil", "utime", "weeklyId");

			// The time range is half-open: a row whose utime equals endTime is left out, so two
			// windows sharing a bound never return it twice.
			Where<WeeklyResource, String> where = queryBuilder.where();
			where.eq("weeklyId", query.label)
					.and().ge("utime", startTime)
					.and().lt("utime", endTime)
					.and().ne("deleted", 1);

			// false sorts descending, so a page holds the newest rows of the window.
			queryBuilder.orderBy("utime", false);
			queryBuilder.limit(Long.valueOf(pageState.pageSize));

			resourceList = weeklyResourceDao.query(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// null here means the query threw, which callers can tell apart from the empty list of a
		// window with no rows.
		if (null == resourceList) return null;

		List<ListItem> items = new ArrayList<ListItem>();
		// One LikeBiz serves the whole page instead of one per row.
		LikeBiz likeBiz = new LikeBiz(context);

		for (WeeklyResource resource : resourceList) {
			ChannelType type = ChannelType.getType(resource.getId());
			// Rows whose id has no known type prefix are skipped without an item.
			if (null == type) continue;

			String posterPath = null;
			ListItem item = null;
			if (type.getType() == ChannelType.IMAGETEXT.getType()) {
				// An image-text item is only emitted when its ImageText row exists.
				ImageText it = imageTextBiz.getTagsInfo(resource.getId());
				if (it != null) {
					ImageTextItem imageTextItem = new ImageTextItem();
					imageTextItem.setEnabled(imageTextBiz.hasArticleTag(it.getTags()));
					// A wid of 999 flags the item as a tutorial.
					imageTextItem.setHidden(999 == it.getWid());
					item = imageTextItem;
				}
				posterPath = imageTextBiz.getCoverPath(resource.getId());

			} else if (type.getType() == ChannelType.IMAGEALBUM.getType()) {
				item = new AlbumItem();
				posterPath = imageAlbumBiz.getCoverPath(resource.getId());

			} else if (type.getType() == ChannelType.SHORT.getType()) {
				item = new ShortItem();
				// Short videos only get a poster path when the poster file is present on disk.
				JFile file = getPosterAbsoluteFile(resource.getId());
				if (null != file && file.exists()) posterPath = file.getFile().getAbsolutePath();
			}

			// Any other known type (movie, app and so on), or image-text without its ImageText
			// row, leaves item null and the row is dropped.
			if (item != null) {
				item.setDescription(resource.getId());
				item.setArea(resource.getTitle());
				item.setDirector(resource.getDesc());
				item.setCompleted(resource.getIsNewOil());
				item.setLanguage(posterPath);
				item.setCreated(resource.getUtime());
				item.setActor(resource.getWeeklyId());
				items.add(item);

				// The item is already in the list, so setting the like status afterwards still
				// shows up in the returned page.
				Like like = likeBiz.getLike(resource.getId());
				if (null != like) item.setEpisodes(like.getStatus());
			}
		}

		return items;
	}

	/**
	 * Sets isNewOil on the matching row in both home and weekly tables. Returns true only if both
	 * updates hit at least one row.
	 */
	@Override
	public boolean updateNewOil(String id, int isNewOil) {
		boolean homeResult = false;
		boolean weeklyResult = false;

		HomeDao homeDao = getHomeDao();
		if (null != homeDao) {
			UpdateBuilder<Home, String> updateBuilder = homeDao.updateBuilder();
			try {
				updateBuilder.updateColumnValue("isNewOil", isNewOil);
				updateBuilder.where().eq("id", id);
				// Zero rows updated, for example an id that is not a home, leaves homeResult false
				// even without an exception.
				if (homeDao.update(updateBuilder.prepare()) > 0) homeResult = true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		WeeklyDao weeklyDao = getWeeklyDao();
		if (null != weeklyDao) {
			UpdateBuilder<Weekly, String> updateBuilder = weeklyDao.updateBuilder();
			try {
				updateBuilder.updateColumnValue("isNewOil", isNewOil);
				updateBuilder.where().eq("id", id);
				if (weeklyDao.update(updateBuilder.prepare()) > 0) weeklyResult = true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// A hit in only one table stays written but still gives false, because the two updates are
		// independent.
		return homeResult && weeklyResult;
	}

}
