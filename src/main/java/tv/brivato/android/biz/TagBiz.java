/*
 * Saves tag data from server responses into two local tables: Tag rows link a tag id and type to a
 * resource, and TagRel rows record each tag's parent and depth. saveImageTags walks a tag tree,
 * saving top-level tags with parent 0 and level 0. saveImageChildren then recurses so that each
 * child gets its parent's tag id and a level one deeper. Both DAOs are fetched lazily and cached,
 * and SQL errors in the savers are swallowed, so one failing row does not stop the walk.
 */
package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import tv.brivato.android.dao.TagDao;
import tv.brivato.android.dao.TagRelDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Tag;
import tv.brivato.android.entities.db.TagRel;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.tag.CategoryRel;
import tv.brivato.android.model.tag.ImageChildrenDto;
import tv.brivato.android.model.tag.ImageTagDto;

/**
 * 标签的服务类
 */
public class TagBiz extends OilResourceBase {
    /**
     * Filled on first use by getTagDao and getTagRelDao; each stays null when getDao throws.
     */
    private TagDao tagDao;
    private TagRelDao tagRelDao;

    public TagBiz(Context context) {
        super(context);
    }
    
    private TagDao getTagDao() {
        if(tagDao == null) {
            try {
                tagDao = databaseHelper.getDao(Tag.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        return tagDao;
    }
    
    /**
     * Adds a Tag row only when no row matches all of (tagId, type, resId). The type is taken from
     * ChannelType.getType(resId), or the given typeId when resId maps to no channel type, and the
     * lookup and the stored row use the same type.
     * SQL errors are dropped silently.
     */
    private void saveTag(final TagDao tagDao,int tagId, int typeId, String resId) {
        QueryBuilder<Tag, Integer> builder = tagDao
                .queryBuilder();
        Where<Tag, Integer> where = builder.where();
        try {
            // This is null for an unknown resId, and the given typeId is used instead.
            ChannelType resType = ChannelType.getType(resId);
            where.eq("tag_id", tagId);
            where.and();
            where.eq("type_id", resType != null ? resType.getType() : typeId);
            where.and();
            where.eq("resource_id",resId);
            // queryForFirst returns null when no row matches the triple, and that is the only case
            // that writes a row, so repeated calls for the same triple leave one row.
            Tag tag = tagDao.queryForFirst(builder.prepare());
            if(tag == null) {
                Tag newTag = new Tag();
                newTag.setTagId(tagId);
                newTag.setTypeId(resType != null ? resType.getType() : typeId);
                newTag.setResourceId(resId);
                tagDao.createOrUpdate(newTag);
            }
            
        } catch (SQLException e) {
            
        }
    }
    
    /**
     * Adds a TagRel only when no row has the same tagId and parentId; level is not part of the
     * match, so the first stored level is kept. Does nothing when the DAO is unavailable.
     */
    private void saveTagRel(int tagId, int parentId, int level) {
        TagRelDao tagRelDao = getTagRelDao();
        if(tagRelDao != null) {
            QueryBuilder<TagRel,Integer> builder = tagRelDao.queryBuilder();
            Where<TagRel,Integer> where = builder.where();
            try {
                where.eq("tagid", tagId);
                where.and();
                where.eq("parent_id",parentId);
                
                TagRel queryResult = tagRelDao.queryForFirst(builder.prepare());
                if(queryResult == null) {
                    tagRelDao.createOrUpdate(new TagRel(tagId, parentId, level));
                }
                
            } catch (SQLException e) {
            }
        }
    }
    
    /**
     * Depth-first walk: each child is saved for resId and linked to parentId at this level, then
     * its children follow with the child as parent and level + 1. A top tag 5 with child 7 and
     * grandchild 9 gives TagRel rows (5,0,0), (7,5,1), (9,7,2). A null child list ends the
     * recursion.
     */
    private void saveImageChildren(List<ImageChildrenDto> childs, 
            int parentId, int level, String resId) {
        TagDao tagDao = getTagDao();
        if(childs != null && tagDao != null) {
            for(ImageChildrenDto child : childs) {
                saveTag(tagDao,child.getTagId(), child.getTypeId(), resId);
                saveTagRel(child.getTagId(), parentId, level);
                saveImageChildren(child.getChildren(), child.getTagId(), level + 1, resId);
            }
        }
    }
    
    private TagRelDao getTagRelDao() {
        if(tagRelDao == null) {
            try {
                tagRelDao = databaseHelper.getDao(TagRel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        return tagRelDao;
    }
    
    public void saveImageTags(String resId, List<ImageTagDto> tags) {
        if(tags != null) {
            TagDao tagDao = getTagDao();
            if(tagDao != null) {
                for(ImageTagDto tag : tags) {
                    saveTag(tagDao,tag.getTagId(),tag.getTypeId(), resId);
                    saveTagRel(tag.getTagId(), 0, 0);
                    saveImageChildren(tag.getChildren(), tag.getTagId(), 1, resId);
                }
            }
        }
    }

    /**
     * Each category becomes a Tag built from its id, its name and the movie's id, and is written
     * with createOrUpdate without the existence check saveTag makes. A failing write is skipped
     * and the loop goes on; movieDto itself must not be null.
     */
    public void saveMovieCategories(MovieDto movieDto) {
        List<CategoryRel> cats = movieDto.getCategoryRels();
        if (cats != null) {
            TagDao tagDao = getTagDao();
            if (tagDao != null) {
                for (CategoryRel cat : cats) {
                    Tag tag = new Tag(cat.getId(), cat.getName(),
                            movieDto.getId());
                    try {
                        tagDao.createOrUpdate(tag);
                    } catch (SQLException e) {
                    }
                }
            }
        }
    }
}
