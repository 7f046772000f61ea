/*
 * Deletes, soft-deletes, lists and flags weekly collections and the resources filed under them,
 * across the home, weekly and weekly-resource tables. Each resource's ChannelType is derived from
 * its id and decides which per-type biz object handles it. deleteWeekly first soft-marks
 * everything and then hard-deletes each resource through this class's own deleteResource.
 * getDataList turns a time window of weekly resources into typed card data for display.
 */
package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.biz.imagetext.ImageTextBiz;
import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.home.WeeklyDao;
import tv.brivato.android.dao.home.WeeklyResourceDao;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.db.WeeklyResource;
import tv.brivato.android.entities.oilbox.carddata.AppCardData;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.ImageAlbumCardData;
import tv.brivato.android.entities.oilbox.carddata.ImageTextCardData;
import tv.brivato.android.entities.oilbox.carddata.SVideoCardData;
import tv.brivato.android.main.oilbox.IdPaginationData;
import tv.brivato.android.main.oilbox.PaginationData;
import tv.brivato.android.modules.storage.JFile;

import tv.brivato.android.modules.event.data.StringValueHolder;
public class WeeklyBiz extends BaseBiz {
    /**
     * Per-type helpers built once in the constructor and used for dispatch by deleteResource,
     * deleteWeekly and markDelete; getDataList builds its own local instances instead.
     */
    private MovieBiz movieBiz;
    private SVideoBiz sVideoBiz;
    private ImageTextBiz imageTextBiz;
    private ImageAlbumBiz imageAlbumBiz;
    private AppBiz appBiz;

    public WeeklyBiz(Context context) {
        super(context);
        imageTextBiz = new ImageTextBiz(context);
        imageAlbumBiz = new ImageAlbumBiz(context);
        sVideoBiz = new SVideoBiz(context);
        movieBiz = new MovieBiz(context);
        appBiz = new AppBiz(context);
    }

    @Override
    public boolean deleteResource(String id, String tagId) {
        super.deleteResource(id, tagId);
        ChannelType type = ChannelType.getType(id);
        if (type == null) {
            return false;
        }
        if (type.getType() == ChannelType.IMAGETEXT.getType()) {
            return imageTextBiz.deleteResource(id, tagId);
        } else if (type.getType() == ChannelType.IMAGEALBUM.getType()) {
            return imageAlbumBiz.deleteResource(id, tagId);
        } else if (type.getType() == ChannelType.SHORT.getType()) {
            return sVideoBiz.deleteResource(id, tagId);
        } else if (type.getType() == ChannelType.MOVIE.getType()) {
            return movieBiz.deleteResource(id, tagId);
        } else if (type.getType() == ChannelType.APP.getType()) {
            return appBiz.deleteResource(id, tagId);
        }
        return false;
    }

    /**
     * Returns false as soon as the home row delete fails or any DAO is unavailable. If the home
     * delete fails, the weekly and resource tables are left untouched.
     */
    public boolean deleteWeekly(String weeklyId) {
        HomeDao homeDao = getHomeDao();
        if (homeDao == null) {
            return false;
        }
        try {
            homeDao.deleteById(weeklyId);
            // The event carrying the weekly id is posted only after the home row delete returned
            // without an exception, so listeners never hear of a failed delete.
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
            // A failure here is only logged, and the method goes on to the resources.
            weeklyDao.deleteById(weeklyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
        if (weeklyResourceDao == null) {
            return false;
        }
        // Sets deleted=1 on every resource row of this weekly before they are queried. The query
        // below does not filter on deleted, so these rows are still returned.
        UpdateBuilder<WeeklyResource, String> updateBuilderRes = weeklyResourceDao.updateBuilder();
        try {
            updateBuilderRes.updateColumnValue("deleted", 1);
            updateBuilderRes.where().eq("weeklyId", weeklyId);
            weeklyResourceDao.update(updateBuilderRes.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        QueryBuilder<WeeklyResource, String> queryBuilderRes = weeklyResourceDao.queryBuilder();
        // Only id and weeklyId are loaded because nothing else is read in the two loops.
        queryBuilderRes.selectColumns("id", "weeklyId");
        List<WeeklyResource> weeklyResourceList;
        try {
            queryBuilderRes.where().eq("weeklyId", weeklyId);
            weeklyResourceList = weeklyResourceDao.query(queryBuilderRes.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        if (weeklyResourceList == null) {
            return true;
        }
        for (WeeklyResource weeklyResource : weeklyResourceList) {
            String resId = weeklyResource.getId();
            String tagId = weeklyResource.getWeeklyId();
            // An id with no ChannelType stops the whole loop and returns false. Resources before
            // it stay marked, and none are hard-deleted because the second loop is never reached.
            ChannelType type = ChannelType.getType(resId);
            if (type == null) {
                return false;
            }

            if (type.getType() == ChannelType.IMAGETEXT.getType()) {
                imageTextBiz.markDelete(resId, tagId);
            } else if (type.getType() == ChannelType.IMAGEALBUM.getType()) {
                imageAlbumBiz.markDelete(resId, tagId);
            } else if (type.getType() == ChannelType.SHORT.getType()) {
                sVideoBiz.markDelete(resId, tagId);
            } else if (type.getType() == ChannelType.MOVIE.getType()) {
                movieBiz.markDelete(resId, tagId);
            } else if (type.getType() == ChannelType.APP.getType()) {
                appBiz.markDelete(resId, tagId);
            }
        }

        // Hard deletion runs in a separate pass, so every resource is marked before any is
        // removed. The resource's weeklyId is passed as the tag.
        for (WeeklyResource weeklyResource : weeklyResourceList) {
            String resId = weeklyResource.getId();
            String tagId = weeklyResource.getWeeklyId();
            deleteResource(resId, tagId);
        }
        return true;

    }
    /**
     * 获取列表数据
     * @param data 分页参数
     * @param startTime 起始时间（包含）
     * @param endTime 结束时间（不包含）
     * @return 列表数据
     */
    @Override
    public List<CardData> getDataList(PaginationData data, long startTime, long endTime) {
        // The caller must pass an IdPaginationData, or the cast throws ClassCastException. Its id
        // is matched against weeklyId.
        IdPaginationData idPaginationData = (IdPaginationData) data;
        WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
        if (weeklyResourceDao == null) {
            return null;
        }
        List<WeeklyResource> tagResourceList = null;
        QueryBuilder<WeeklyResource, String> queryBuilderRes = weeklyResourceDao.queryBuilder();
        queryBuilderRes.selectColumns("id", "title", "desc", "isNewOil", "utime", "weeklyId");
        try {
            // Rows are returned newest first, capped at pageSize, and rows with deleted=1 are
            // skipped. No offset is applied, so the time window and pageSize alone bound each
            // page. For example, startTime 1000 with endTime 2000 includes a row at utime 1000 but
            // not one at 2000.
            queryBuilderRes.where().eq("weeklyId", idPaginationData.id).and().ge("utime", startTime).and()
                    .lt("utime", endTime).and()
                    .ne("deleted", 1);
            queryBuilderRes.orderBy("utime", false);
            queryBuilderRes.limit(Long.valueOf(data.pageSize));
            tagResourceList = weeklyResourceDao.query(queryBuilderRes.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns null rather than an empty list, both when nothing matches and when the query
        // threw.
        if (tagResourceList == null || tagResourceList.isEmpty()) {
            return null;
        }
        List<CardData> cardDataList = new ArrayList<CardData>();
        ImageTextBiz imageTextBiz = new ImageTextBiz(context);
        ImageAlbumBiz imageAlbumBiz = new ImageAlbumBiz(context);
        AppBiz appBiz = new AppBiz(context);
        for (WeeklyResource tagResource : tagResourceList) {
            // Resources whose id yields no ChannelType are skipped without a card.
            ChannelType type = ChannelType.getType(tagResource.getId());
            if (type == null) {
                continue;
            }
            CardData cardData = null;

            String posterPath = null;
            
            if (type.getType() == ChannelType.IMAGETEXT.getType()) {
                ImageTextCardData textCardData = new ImageTextCardData();
                // A card is produced only when the image-text record is found. The cover is still
                // looked up either way, but without a card it is discarded.
                ImageText imageText = imageTextBiz.queryForCard(tagResource.getId());
                if (imageText != null) {
                    cardData = textCardData;
                    boolean isJoke = imageTextBiz.isJokeByTags(imageText.getTags());
                    textCardData.setJoke(isJoke);
                    // wid 999 marks tutorial entries
                    textCardData.setTutorial(999 == imageText.getWid());
                }
                
                posterPath = imageTextBiz.getCover(tagResource.getId());
            } else if (type.getType() == ChannelType.IMAGEALBUM.getType()) {
                cardData = new ImageAlbumCardData();
                posterPath = imageAlbumBiz.getCover(tagResource.getId());
            } else if (type.getType() == ChannelType.SHORT.getType()) {
                cardData = new SVideoCardData();
                // The short-video poster is a local file path, and it stays null when the file
                // does not exist.
                JFile jFile = getPosterAbsoluteFile(tagResource.getId());
                if (jFile != null && jFile.exists()) {
                    posterPath = jFile.getFile().getAbsolutePath();
                }
            } else if (type.getType() == ChannelType.APP.getType()) {
                cardData = new AppCardData();
                // Installed state is checked against the app's package name. The local package
                // path is chosen from the stored local file and src by AppBiz.
                App app = appBiz.getAppBasicInfo(tagResource.getId());
                ((AppCardData) cardData).setInstalled(AppBiz.isPackageInstalled(context,app.getPackageName()));
                ((AppCardData) cardData).setPackageName(app.getPackageName());
                ((AppCardData) cardData).setPackagePath(appBiz.getLocalFilePath(tagResource.getId(),
                    app.getLocalFile(), app.getSrc()));
                posterPath = appBiz.getIconPathForApp(tagResource.getId(), app);
            }

            // Resources of types with no branch here, MOVIE included, and image-text entries
            // without a record leave cardData null and are dropped.
            if (cardData != null) {
                cardData.setId(tagResource.getId());
                cardData.setTitle(tagResource.getTitle());
                cardData.setDesc(tagResource.getDesc());
                cardData.setNewOil(tagResource.getIsNewOil());
                cardData.setPosterUrl(posterPath);
                cardData.setTagTime(tagResource.getUtime());
                cardData.setWeeklyId(tagResource.getWeeklyId());
                // The card is added to the list before its like status is set. Because it is the
                // same object, the status still appears in the list.
                cardDataList.add(cardData);
                // Like status is looked up per resource id and left at the card's default when no
                // Like exists.
                LikeBiz likeBiz = new LikeBiz(context);
                Like like = likeBiz.getLike(tagResource.getId());
                if (like != null) {
                    cardData.setLikeStatus(like.getStatus());
                }
            }
        }

        return cardDataList;
    }
    
    @Override
    public boolean updateNewOil(String weeklyId, int isNewOil) {
        // Each flag records whether its table's update changed at least one row.
        boolean updateHomeResult = false;
        boolean updateWeeklyResul = false;
        HomeDao homeDao = getHomeDao();
        if(homeDao != null){
            UpdateBuilder<Home, String> homeUpdateBuilder = homeDao.updateBuilder();
            try {
                // The home row whose id equals weeklyId gets the new isNewOil value.
                homeUpdateBuilder.updateColumnValue("isNewOil", isNewOil);
                homeUpdateBuilder.where().eq("id", weeklyId);
                int homeResultStatus = homeDao.update(homeUpdateBuilder.prepare());
                if(homeResultStatus>0){
                    updateHomeResult = true;
                }else{
                    updateHomeResult = false;
                }
               
            } catch (SQLException e) {
                // An exception leaves updateHomeResult false, and the weekly update still runs.
                e.printStackTrace();
            }
        }
        
        WeeklyDao weeklyDao = getWeeklyDao();
        if(weeklyDao != null){
            UpdateBuilder<Weekly, String> weeklyUpdateBuilder = weeklyDao.updateBuilder();
            try {
                // The same isNewOil value is written to the weekly row with this id.
                weeklyUpdateBuilder.updateColumnValue("isNewOil", isNewOil);
                weeklyUpdateBuilder.where().eq("id", weeklyId);
                int weeklyResultStatus = weeklyDao.update(weeklyUpdateBuilder.prepare());
                if(weeklyResultStatus>0){
                    updateWeeklyResul = true;
                }else{
                    updateWeeklyResul = false;
                }
               
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Reports success only when both tables changed at least one row. For example, 1 home row
        // and 0 weekly rows gives false. A missing DAO or an SQLException on either side also
        // gives false.
        return updateHomeResult&&updateWeeklyResul?true:false;
    }
    
    @Override
    public boolean markDelete(String weeklyId, String tag) {
        // The base class is called with a null tag, not the tag passed in.
        super.markDelete(weeklyId, null);
        
        WeeklyDao weeklyDao = getWeeklyDao();
        if (weeklyDao == null) {
            return false;
        }
        UpdateBuilder<Weekly, String> updateBuilder = weeklyDao.updateBuilder();
        try {
            // Only the weekly row itself is flagged deleted here. A failure is logged, and the
            // resources are still processed.
            updateBuilder.updateColumnValue("deleted", 1);
            updateBuilder.where().eq("id", weeklyId);
            weeklyDao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
        if (weeklyResourceDao == null) {
            return false;
        }
        List<WeeklyResource> weeklyResourceList = null;
        QueryBuilder<WeeklyResource, String> queryBuilderRes = weeklyResourceDao.queryBuilder();
        try {
            // Full rows are loaded with no filter on deleted, so resources already marked are
            // marked again.
            queryBuilderRes.where().eq("weeklyId", weeklyId);
            weeklyResourceList = weeklyResourceDao.query(queryBuilderRes.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // False here means only that the query threw. The weekly row may already have been marked.
        if (weeklyResourceList == null) {
            return false;
        }
        for (WeeklyResource oilBoxResource : weeklyResourceList) {
            String resId = oilBoxResource.getId();
            ChannelType type = ChannelType.getType(resId);
            // Unlike deleteWeekly, an unknown type is skipped here rather than aborting, so the
            // remaining resources are still marked.
            if (type == null) {
                continue;
            }
            if (type.getType() == ChannelType.IMAGETEXT.getType()) {
                // The weekly id, not the tag argument, is passed as each resource's tag.
                imageTextBiz.markDelete(resId, weeklyId);
            } else if (type.getType() == ChannelType.IMAGEALBUM.getType()) {
                imageAlbumBiz.markDelete(resId, weeklyId);
            } else if (type.getType() == ChannelType.SHORT.getType()) {
                sVideoBiz.markDelete(resId, weeklyId);
            } else if (type.getType() == ChannelType.MOVIE.getType()) {
                movieBiz.markDelete(resId, weeklyId);
            } else if (type.getType() == ChannelType.APP.getType()) {
                appBiz.markDelete(resId, weeklyId);
            }
        }

        // Returns true once the loop finishes. The per-type markDelete results are not checked.
        return true;
    }
    
}
