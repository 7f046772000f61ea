/*
 * Persists a link between a tag and a parent id, with a level, in the l_tag_rel table, and has no
 * JSON mapping. tagid and parent_id are unique together, but level is not part of that combo. So
 * TagRel(7, 3, 1) and TagRel(7, 3, 2) cannot both be stored.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import tv.brivato.android.dao.TagRelDao;

@DatabaseTable(daoClass = TagRelDao.class, tableName = "l_tag_rel")
public class TagRel implements Serializable {

    private static final long serialVersionUID = -8574815115267924966L;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "tagid", index = true, uniqueCombo = true)
    private int tagId;
    @DatabaseField(columnName = "parent_id", index = true, uniqueCombo = true)
    private int parentId;
    /**
     * Indexed on its own for queries by level, outside the unique combo.
     */
    @DatabaseField(index = true)
    private int level;

    public TagRel() {
        super();
    }

    public TagRel(int tagId, int parentId, int level) {
        super();
        this.tagId = tagId;
        this.parentId = parentId;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getParentId() {
        return parentId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

}
