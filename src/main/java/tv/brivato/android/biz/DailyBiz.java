/*
 * Manages a weekly collection and its resources, which are spread across the home, weekly and
 * weekly-resource tables through ORMLite DAOs. Work on a single resource goes to the image-text,
 * image-album or short-video business object, picked by the ChannelType that `ChannelType.getType`
 * derives from the resource id. `deleteDaily` removes the home and weekly rows and posts the id on
 * EventBus. It then flags the resources as deleted, mark-deletes each one and finally deletes each
 * one. `getDataList` turns one page of a weekly's resources within a time window into CardData
 * with poster and like status. `updateNewOil` writes the flag to both the home and the weekly row,
 * and `markDelete` flags a weekly and its resources without removing rows.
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

import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.biz.imagetext.ImageTextBiz;
import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.home.WeeklyDao;
import tv.brivato.android.dao.home.WeeklyResourceDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.db.WeeklyResource;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.ImageAlbumCardData;
import tv.brivato.android.entities.oilbox.carddata.ImageTextCardData;
import tv.brivato.android.entities.oilbox.carddata.SVideoCardData;
import tv.brivato.android.main.oilbox.IdPaginationData;
import tv.brivato.android.main.oilbox.PaginationData;
import tv.brivato.android.modules.storage.JFile;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.event.data.StringValueHolder;
/**
 * Daily 逻辑
 *
 */
public class DailyBiz extends BaseBiz {
    
    /**
     * The three type-specific helpers are built once in the constructor. `deleteDaily`,
     * `deleteResource` and `markDelete` route resources to them by channel type.
     */
    private SVideoBiz sVideoBiz;
    
    private ImageTextBiz imageTextBiz;
    
    private ImageAlbumBiz imageAlbumBiz;
    
    public DailyBiz(Context context) {
        super(context);
        sVideoBiz = new SVideoBiz(context);
        imageTextBiz = new ImageTextBiz(context);
        imageAlbumBiz = new ImageAlbumBiz(context);
    }
  
    /**
     * Deleting the home row comes first, and a failure there returns false before anything else is
     * touched. A failed weekly delete is only logged. The method returns false if any DAO is
     * unavailable, if the resource query fails, or if a resource id has no ChannelType. In that
     * last case the resources before it have already been mark-deleted, but none has gone through
     * `deleteResource`.
     */
    public boolean deleteDaily(String id) {
        HomeDao homeDao = getHomeDao();
        if (homeDao == null) return false;
        
        try {
            homeDao.deleteById(id);
            // The event carries the id and is posted as soon as the home row is gone, before the
            // weekly and resource steps, so subscribers receive it even if a later step fails.
            EventBus.getDefault().post(new StringValueHolder(id));
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        
        WeeklyDao weeklyDao = getWeeklyDao();
        if (weeklyDao == null) return false;
        
        try {
            weeklyDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
        if (weeklyResourceDao == null) return false;
        
        // Every resource of this weekly gets deleted=1 before the query below. That query does not
        // filter on deleted, so it still finds these rows.
        UpdateBuilder<WeeklyResource, String> updateBuilder = weeklyResourceDao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("deleted", 1);
            updateBuilder.where().eq("weeklyId", id);
            weeklyResourceDao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        QueryBuilder<WeeklyResource, String> queryBuilder = weeklyResourceDao.queryBuilder();
        List<WeeklyResource> resourceList = null;
        try {
            // Only id and weeklyId are selected, which is all the type lookup and the two passes
            // below need.
            queryBuilder.selectColumns("id", "weeklyId");
            queryBuilder.where().eq("weeklyId", id);
            resourceList = weeklyResourceDao.query(queryBuilder.prepare());
            if(null == resourceList) return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        for (WeeklyResource resource : resourceList) {
            String resourceId = resource.getId();
            String weeklyRId = resource.getWeeklyId();
            ChannelType type = ChannelType.getType(resourceId);
            // Returning here stops the first pass partway, and the delete pass never runs.
            if(null == type) return false;
            int typeNumber = type.getType();
            //标记删除
            if(typeNumber == ChannelType.IMAGETEXT.getType()) {
                imageTextBiz.markDelete(resourceId, weeklyRId);
                
            } else if(typeNumber == ChannelType.IMAGEALBUM.getType()) {
                imageAlbumBiz.markDelete(resourceId, weeklyRId);
                
            } else if(typeNumber == ChannelType.SHORT.getType()) {
               sVideoBiz.markDelete(resourceId, weeklyRId);
            }
            
        }
        
        //删除
        for (WeeklyResource resource : resourceList) {
            // This second pass starts only after every resource has been mark-deleted by its
            // helper. Its results are ignored, so the method still returns true when a single
            // resource delete fails.
            deleteResource(resource.getId(), resource.getWeeklyId());
        }
    
        
        return true;
    }
    
    /**
     * Calls the base implementation and ignores its result. The returned value comes only from the
     * type-specific helper, so it is false when the id has no ChannelType or a type other than
     * image-text, image-album or short video.
     */
    @Override
    public boolean deleteResource(String id, String weeklyId) {
        boolean deleteResult = false;
        
        super.deleteResource(id, weeklyId);
        
        ChannelType type = ChannelType.getType(id);
        if(null != type) {
            
            if(type.getType() == ChannelType.IMAGETEXT.getType()){
                deleteResult = imageTextBiz.deleteResource(id, weeklyId);
                
            }else if(type.getType() == ChannelType.IMAGEALBUM.getType()){
                deleteResult = imageAlbumBiz.deleteResource(id, weeklyId);
                
            }else if(type.getType() == ChannelType.SHORT.getType()){
                deleteResult = sVideoBiz.deleteResource(id, weeklyId);
            }
        }
        
        
        return deleteResult;
    }
    
    /**
     * The pagination argument is cast to IdPaginationData, so any other subtype throws
     * ClassCastException. The method returns null if the DAO is missing or the query fails, and an
     * empty list if no row matches.
     */
    @Override
    public List<CardData> getDataList(PaginationData data, long startTime, long endTime) {
        DebugLog.debug(TAG, "getDataList,startTime=" + startTime + ",endTime=" + endTime);
        IdPaginationData initData = (IdPaginationData) data;
        
        WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
        if(null == weeklyResourceDao) return null;
        QueryBuilder<WeeklyResource, String> queryBuilder = weeklyResourceDao.queryBuilder();
        List<WeeklyResource> resourceList = null; 
        try {
            queryBuilder.selectColumns("id", "title", 
                    "desc", "isNewOil", 
                    "utime", "weeklyId");
            
            // The filter selects rows of this weekly whose utime is at least startTime and below
            // endTime, and that are not flagged deleted. For example, startTime 100 and endTime
            // 200 include utime 100 but exclude 200.
            Where<WeeklyResource, String> where = queryBuilder.where();
            where.eq("weeklyId", initData.id)
            .and().ge("utime", startTime)
            .and().lt("utime", endTime)
            .and().ne("deleted", 1);
            
            // Rows come newest first and are capped at pageSize.
            queryBuilder.orderBy("utime", false);
            queryBuilder.limit(Long.valueOf(data.pageSize));
            
            resourceList = weeklyResourceDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(null == resourceList) return null;
        
        List<CardData> cList = new ArrayList<CardData>();
       
        // These locals hide the fields of the same name for the rest of the method.
        ImageTextBiz imageTextBiz = new ImageTextBiz(context);
        ImageAlbumBiz imageAlbumBiz = new ImageAlbumBiz(context);
        
        for (WeeklyResource resource : resourceList) {
            ChannelType type = ChannelType.getType(resource.getId());
            if(null != type){
                String posterUrl = null;
                CardData cData = null;
                if(type.getType() == ChannelType.IMAGETEXT.getType()){
                    
                    ImageTextCardData card = new ImageTextCardData();
                    // An image-text card is produced only when `queryForCard` finds the row;
                    // otherwise cData stays null and the resource is skipped, although its cover
                    // was still looked up.
                    ImageText it = imageTextBiz.queryForCard(resource.getId());
                    if(it != null) {
                        cData = card;
                        boolean isJoke = imageTextBiz.isJokeByTags(it.getTags());
                        card.setJoke(isJoke);
                        // The tutorial flag is set only when the item's wid equals 999.
                        card.setTutorial(999 == it.getWid());
                     }
                    
                    posterUrl = imageTextBiz.getCover(resource.getId());
                    
                }else if(type.getType() == ChannelType.IMAGEALBUM.getType()){
                    
                    ImageAlbumCardData card = new ImageAlbumCardData();
                    cData = card;
                    posterUrl = imageAlbumBiz.getCover(resource.getId());
                    
                }else if(type.getType() == ChannelType.SHORT.getType()){
                    
                    SVideoCardData card = new SVideoCardData();
                    cData = card;
                    // A short video gets a poster path only when the local poster file exists;
                    // otherwise posterUrl stays null.
                    JFile file = getPosterAbsoluteFile(resource.getId());
                    if(null != file && file.exists()) posterUrl = file.getFile().getAbsolutePath();
                    
                }
                if(cData != null){
                    
                    cData.setId(resource.getId());
                    cData.setTitle(resource.getTitle());
                    cData.setDesc(resource.getDesc());
                    cData.setNewOil(resource.getIsNewOil());
                    cData.setPosterUrl(posterUrl);
                    
                    // The card's tag time is the same utime that the query filters and sorts on.
                    cData.setTagTime(resource.getUtime());
                    
                    cData.setWeeklyId(resource.getWeeklyId());
                    
                    cList.add(cData);
                    
                    // The like status is looked up for each card after it has been added. A new
                    // LikeBiz is created per resource, and the status stays unset when no Like
                    // exists.
                    LikeBiz likeBiz = new LikeBiz(context);
                    Like like = likeBiz.getLike(resource.getId());
                    if(null != like) cData.setLikeStatus(like.getStatus());
                }
            }
        }
        
        return cList;
    }
    
    /**
     * Returns true only if both updates changed at least one row. For example, an id present in
     * the weekly table but not in the home table updates the weekly row and still returns false. A
     * missing DAO or an SQL error counts as no change for that table.
     */
    @Override
    public boolean updateNewOil(String id, int isNewOil) {
        boolean homeResult = false;
        boolean weeklyResult = false;
        
        HomeDao homeDao = getHomeDao();
        if(null != homeDao){
            UpdateBuilder<Home, String> updateBuilder = homeDao.updateBuilder();
            try {
                updateBuilder.updateColumnValue("isNewOil", isNewOil);
                updateBuilder.where().eq("id", id);
                int result = homeDao.update(updateBuilder.prepare());
                if(result > 0) homeResult = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        WeeklyDao weeklyDao = getWeeklyDao();
        if(null != weeklyDao){
            UpdateBuilder<Weekly, String> updateBuilder = weeklyDao.updateBuilder();
            try {
                updateBuilder.updateColumnValue("isNewOil", isNewOil);
                updateBuilder.where().eq("id", id);
                int result = weeklyDao.update(updateBuilder.prepare());
                if(result > 0) weeklyResult = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        return homeResult && weeklyResult;
    }
    
    
    /**
     * The base call receives a null weekly id. Afterwards this weekly is flagged deleted (a
     * failure is only logged). All of its resource rows are then loaded with no deleted filter and
     * mark-deleted by type, with this id passed as their weekly id. Unknown types are skipped
     * here, whereas `deleteDaily` returns false on them. The method returns false only when a DAO
     * is missing or the resource query fails.
     */
    @Override
    public boolean markDelete(String id, String weeklyId) {
        super.markDelete(id, null);
        
        WeeklyDao weeklyDao = getWeeklyDao();
        if(null == weeklyDao) return false;
        UpdateBuilder<Weekly, String> updateBuilder = weeklyDao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("deleted", 1);
            updateBuilder.where().eq("id", id);
            weeklyDao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        WeeklyResourceDao weeklyResourceDao = getWeeklyResourceDao();
        if(null == weeklyResourceDao) return false;
        List<WeeklyResource> weeklyResourceList = null;
        QueryBuilder<WeeklyResource, String> queryBuilder = weeklyResourceDao.queryBuilder();
        try {
            queryBuilder.where().eq("weeklyId", id);
            weeklyResourceList = weeklyResourceDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(null == weeklyResourceList) return false;
        
        for (WeeklyResource resource : weeklyResourceList) {
            String resourceId = resource.getId();
            ChannelType type = ChannelType.getType(resourceId);
            if(null != type){
                //标记删除
                int typeNumber = type.getType();
                if(typeNumber == ChannelType.IMAGETEXT.getType()) {
                    imageTextBiz.markDelete(resourceId, id);
                    
                } else if(typeNumber == ChannelType.IMAGEALBUM.getType()) {
                    imageAlbumBiz.markDelete(resourceId, id);
                    
                } else if(typeNumber == ChannelType.SHORT.getType()) {
                    sVideoBiz.markDelete(resourceId, id);
                }
            }
        }
        
        return true;
    }

}
