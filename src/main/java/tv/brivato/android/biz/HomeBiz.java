/*
 * Serves the home screen's weekly lists from the local ORMLite database, and carries deletions and
 * new-flag updates across the home, weekly and weekly-resource tables. Each resource id is mapped
 * to a ChannelType, which picks one of five per-kind managers (image text, album, short video,
 * movie, app) to mark, delete or describe it. Deleting a weekly first removes its home and weekly
 * rows and posts the id on the EventBus. It then flags the weekly's resources as deleted, marks
 * each one through its manager, and only after that deletes them one by one. getDataList reads one
 * page of live resources for a weekly within a time window and packs each into a ListItem.
 */
package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.home.WeeklyDao;
import tv.brivato.android.dao.home.WeeklyResourceDao;
import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.entities.vod.item.AlbumItem;
import tv.brivato.android.entities.vod.item.ImageTextItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.vod.item.ShortItem;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.db.WeeklyResource;
import tv.brivato.android.main.oilbox.OilBoxQuery;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.modules.event.data.StringValueHolder;
import tv.brivato.android.modules.storage.JFile;

/**
 * 
 * 首页数据的服务
 * 
 */

public class HomeBiz extends OilResourceBase {
	/**
	 * Per-kind managers, built once in the constructor; deleteHomeAndWeekly, deleteResource and
	 * markDelete dispatch to them by ChannelType, while getDataList creates its own local copies
	 * of three of them.
	 */
	private ImageTextResourceManager imageTextBiz;

	private ImageAlbumBiz imageAlbumBiz;

	private SVideoBiz shortBiz;

	private MovieResourceManager movieBiz;

	private AppBiz appBiz;

	public HomeBiz(Context context) {
		super(context);
		imageTextBiz = new ImageTextResourceManager(context);
		imageAlbumBiz = new ImageAlbumBiz(context);
		shortBiz = new SVideoBiz(context);
		movieBiz = new MovieResourceManager(context);
		appBiz = new AppBiz(context);
	}

	// 删除首页与周周乐记录，将其下资源标记为deleted后逐个删除
	public boolean deleteHomeAndWeekly(String weeklyId) {
		// Returns false when a DAO is missing, the home delete or the resource query throws, or a
		// resource id maps to no ChannelType; a failing weekly delete or deleted-flag update is
		// only logged and the method carries on.
		HomeDao homeDao = getHomeDao();
		if (homeDao == null) {
			return false;
		}
		try {
			// The home row is keyed by the weekly id; the StringValueHolder event is posted only
			// when this delete does not throw.
			homeDao.deleteById(weeklyId);
			//send message
			EventBus.getDefault().post(new StringValueHolder(weeklyId));
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

		WeeklyDao weeklyDao = getWeeklyDao();
		if (weeklyDao == null) {
			return false;
		}

		try {
			weeklyDao.deleteById(weeklyId);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
		if (weeklyResourceDao == null) {
			return false;
		}
		UpdateBuilder<WeeklyResource, String> updateBuilder = weeklyResourceDao
				.updateBuilder();
		try {
			// Flagging the weekly's resources first means getDataList, which skips rows with
			// deleted = 1, stops listing them even if the per-resource deletes below stop partway.
			updateBuilder.updateColumnValue("deleted", 1);
			Where<WeeklyResource, String> where = updateBuilder.where();
			where.eq("weeklyId", weeklyId);
			weeklyResourceDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		QueryBuilder<WeeklyResource, String> queryBuilder = weeklyResourceDao
				.queryBuilder();
		// Only id and weeklyId are read, the two values both loops below need.
		queryBuilder.selectColumns("id", "weeklyId");
		List<WeeklyResource> resources = null;
		try {
			Where<WeeklyResource, String> where = queryBuilder.where();
			where.eq("weeklyId", weeklyId);
			resources = weeklyResourceDao.query(queryBuilder.prepare());
			if (resources == null) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

		// First pass marks every resource through its kind's manager, so all are marked before any
		// is removed. An id with no ChannelType returns false here, leaving earlier ones marked
		// and none deleted.
		for (WeeklyResource resource : resources) {
			String id = resource.getId();
			String wid = resource.getWeeklyId();
			ChannelType ct = ChannelType.getType(id);
			if (ct == null) {
				return false;
			}
			if (ct.getType() == ChannelType.IMAGETEXT.getType()) {
				// 删除图文资源
				imageTextBiz.markDelete(id, wid);
			} else if (ct.getType() == ChannelType.IMAGEALBUM.getType()) {
				imageAlbumBiz.markDelete(id, wid);
			} else if (ct.getType() == ChannelType.SHORT.getType()) {
				shortBiz.markDelete(id, wid);
			} else if (ct.getType() == ChannelType.MOVIE.getType()) {
				movieBiz.markDelete(id, wid);
			} else if (ct.getType() == ChannelType.APP.getType()) {
				appBiz.markDelete(id, wid);
			}
		}

		// Second pass: deleteResource runs the base-class delete and then the kind-specific delete
		// for each resource.
		for (WeeklyResource resource : resources) {
			String id = resource.getId();
			String wid = resource.getWeeklyId();
			deleteResource(id, wid);
		}

		return true;
	}

	/**
	 * The base delete always runs first, but the result comes only from the kind-specific delete,
	 * so an id with no ChannelType, or a kind other than the five handled, yields false.
	 */
	@Override
	public boolean deleteResource(String resId, String weeklyId) {
		super.deleteResource(resId, weeklyId);
		boolean res = false;
		ChannelType ct = ChannelType.getType(resId);

		if (ct != null) {
			if (ct.getType() == ChannelType.IMAGETEXT.getType()) {
				// 删除图文资源
				res = imageTextBiz.deleteResource(resId, weeklyId);
			} else if (ct.getType() == ChannelType.IMAGEALBUM.getType()) {
				res = imageAlbumBiz.deleteResource(resId, weeklyId);
			} else if (ct.getType() == ChannelType.SHORT.getType()) {
				res = shortBiz.deleteResource(resId, weeklyId);
			} else if (ct.getType() == ChannelType.MOVIE.getType()) {
				res = movieBiz.deleteResource(resId, weeklyId);
			} else if (ct.getType() == ChannelType.APP.getType()) {
				res = appBiz.deleteResource(resId, weeklyId);
			}
		}

		return res;
	}

	/**
	 * pageState must be an OilBoxQuery whose label is the weekly id; any other type fails the
	 * cast. Returns null when the DAO is missing, the query throws or nothing matches. Otherwise
	 * it returns up to pageSize live resources, newest first, with utime in [startTime, endTime):
	 * for 100 and 200, a utime of 199 is kept and 200 is not.
	 */
	@Override
	public List<ListItem> getDataList(PageState pageState, long startTime,
			long endTime) {
		OilBoxQuery query = (OilBoxQuery) pageState;
		WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
		if (weeklyResourceDao == null) {
			return null;
		}

		QueryBuilder<WeeklyResource, String> queryBuilder = weeklyResourceDao
				.queryBuilder();
		List<WeeklyResource> resources = null;
		try {
			queryBuilder.selectColumns("id", "title", "desc", "isNewOil",
					"utime", "weeklyId");
			queryBuilder.where().eq("weeklyId", query.label).and()
					.ge("utime", startTime).and().lt("utime", endTime).and()
					.ne("deleted", 1);
			queryBuilder.orderBy("utime", false);
			queryBuilder.limit((long) pageState.pageSize);
			resources = weeklyResourceDao.query(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (resources == null || resources.isEmpty()) {
			return null;
		}

		List<ListItem> items = new ArrayList<ListItem>();
		// These locals shadow the fields of the same name for the rest of the method.
		ImageTextResourceManager imageTextBiz = new ImageTextResourceManager(
				context);
		ImageAlbumBiz imageAlbumBiz = new ImageAlbumBiz(context);
		AppBiz appBiz = new AppBiz(context);

		for (WeeklyResource item : resources) {
			String resId = item.getId();
			ListItem listItem = null;
			String imgPath = null;
			// Only IMAGETEXT, IMAGEALBUM, SHORT and APP build an item, so MOVIE ids and unknown
			// ids are left out of the list.
			ChannelType ct = ChannelType.getType(resId);
			if (ct != null) {
				if (ct.getType() == ChannelType.IMAGETEXT.getType()) {
					ImageTextItem imageTextItem = new ImageTextItem();
					ImageText imageText = imageTextBiz.getTagsInfo(resId);
					// An image-text item is listed only when its tag info is found; without it
					// listItem stays null and the resource is dropped, though its cover path is
					// still looked up.
					if (imageText != null) {
						imageTextItem.setEnabled(imageTextBiz
								.hasArticleTag(imageText.getTags()));
						imageTextItem
								.setHidden(999 == imageText.getWid());
						listItem = imageTextItem;
					}
					imgPath = imageTextBiz.getCoverPath(resId);
				} else if (ct.getType() == ChannelType.IMAGEALBUM.getType()) {
					listItem = new AlbumItem();
					imgPath = imageAlbumBiz.getCoverPath(resId);
				} else if (ct.getType() == ChannelType.SHORT.getType()) {
					listItem = new ShortItem();
					JFile posterFile = getPosterAbsoluteFile(resId);
					// The poster path is used only when the file exists; otherwise imgPath stays
					// null.
					if (posterFile != null && posterFile.exists()) {
						imgPath = posterFile.getFile().getAbsolutePath();
					}
				} else if (ct.getType() == ChannelType.APP.getType()) {
					listItem = new AppItem();
					// The app row supplies the install state, package name and local file path,
					// stored in AppItem's selected, name and summary fields.
					App app = appBiz.getAppBasicInfo(resId);
					((AppItem) listItem).setSelected(AppBiz.isPackageInstalled(
							context, app.getPackageName()));
					((AppItem) listItem).setName(app.getPackageName());
					((AppItem) listItem).setSummary(appBiz.getLocalFilePath(
							resId, app.getLocalFile(), app.getSrc()));
					imgPath = appBiz.getIconPathForApp(resId, app);
				}
				// ListItem's generic fields carry the resource data: description holds the
				// resource id, area the title, director the description, completed the new flag,
				// language the image path, created the utime, and actor the weekly id.
				if (listItem != null) {
					listItem.setDescription(resId);
					listItem.setArea(item.getTitle());
					listItem.setDirector(item.getDesc());
					listItem.setCompleted(item.getIsNewOil());
					listItem.setLanguage(imgPath);
					listItem.setCreated(item.getUtime());
					listItem.setActor(item.getWeeklyId());

					// set isLike
					items.add(listItem);
					// The item is already in the list when its like status is read; a new LikeBiz
					// is built for every item, and episodes is set only when a Like row exists.
					Like like = new LikeBiz(context).getLike(resId);
					if (like != null) {
						listItem.setEpisodes(like.getStatus());
					}
				}
			}
		}
		return items;
	}

	@Override
	public boolean markDelete(String resId, String weeklyId) {
		// Treats resId as a weekly id: the base mark gets a null weekly id, the weekly row is
		// flagged deleted, and every resource whose weeklyId equals resId is marked through its
		// kind's manager. Returns true whenever the resource query yields a list, even an empty
		// one.
		super.markDelete(resId, null);

		WeeklyDao weeklyDao = getWeeklyDao();
		if (weeklyDao == null) {
			return false;
		}
		UpdateBuilder<Weekly, String> updateBuilder = weeklyDao
				.updateBuilder();
		try {
			updateBuilder.updateColumnValue("deleted", 1);
			Where<Weekly, String> where = updateBuilder.where();
			where.eq("id", resId);
			weeklyDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
		if (weeklyResourceDao == null) {
			return false;
		}
		QueryBuilder<WeeklyResource, String> queryBuilder = weeklyResourceDao
				.queryBuilder();
		List<WeeklyResource> resources = null;
		try {
			Where<WeeklyResource, String> where = queryBuilder.where();
			where.eq("weeklyId", resId);
			resources = weeklyResourceDao.query(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (resources != null) {
			for (WeeklyResource resource : resources) {
				String id = resource.getId();
				ChannelType ct = ChannelType.getType(id);
				// Unlike deleteHomeAndWeekly, an id with no ChannelType is skipped here instead of
				// ending the method.
				if (ct != null) {
					if (ct.getType() == ChannelType.IMAGETEXT.getType()) {
						// 删除图文资源
						imageTextBiz.markDelete(id, resId);
					} else if (ct.getType() == ChannelType.IMAGEALBUM.getType()) {
						imageAlbumBiz.markDelete(id, resId);
					} else if (ct.getType() == ChannelType.SHORT.getType()) {
						shortBiz.markDelete(id, resId);
					} else if (ct.getType() == ChannelType.MOVIE.getType()) {
						movieBiz.markDelete(id, resId);
					} else if (ct.getType() == ChannelType.APP.getType()) {
						appBiz.markDelete(id, resId);
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean updateNewOil(String appid, int newOil) {
		HomeDao homeDao = getHomeDao();
		// Returns true only when both updates change at least one row. If appid exists in just one
		// table, or a DAO is missing, or an update throws, the result is false, but the other
		// table's update still stands.
		boolean homeUpdated = false, weeklyUpdated = false;
		if (homeDao != null) {
			UpdateBuilder<Home, String> builder = homeDao.updateBuilder();
			try {
				builder.updateColumnValue("isNewOil", newOil);
				Where<Home, String> where = builder.where();
				where.eq("id", appid);
				if (homeDao.update(builder.prepare()) > 0) {
					homeUpdated = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		WeeklyDao weeklyDao = getWeeklyDao();
		if (weeklyDao != null) {
			UpdateBuilder<Weekly, String> builder = weeklyDao.updateBuilder();
			try {
				builder.updateColumnValue("isNewOil", newOil);
				Where<Weekly, String> where = builder.where();
				where.eq("id", appid);
				if (weeklyDao.update(builder.prepare()) > 0) {
					weeklyUpdated = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return homeUpdated && weeklyUpdated;
	}
}
