/*
 * Maps tags both to the l_tags table and to JSON. Only id, tagId, name, typeId and resourceId are
 * columns. parentTagId, isHide, createTime, type, sort and count exist only in memory, in JSON and
 * in Java serialization. tagId, typeId and resourceId form one unique combination, so a tag can
 * appear for many resources but only once per resource and type.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import tv.brivato.android.dao.TagDao;

@DatabaseTable(daoClass = TagDao.class, tableName = "l_tags")
public class Tag implements Serializable {

    /**
     * A fixed value, so serialized Tag objects stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 13530576782712270L;

    @DatabaseField(generatedId = true)
    protected int id;
    /**
     * Forms the unique combo with type_id and resource_id. Creating Tag(5, "a", "r1") twice gives
     * two rows with 5, 0, "r1", and the second insert fails on the constraint. The JSON key is
     * "tagid", while the column is "tag_id".
     */
    @DatabaseField(columnName = "tag_id", index = true, uniqueCombo = true)
    protected int tagId;
    @DatabaseField(index = true)
    private String name;
    @DatabaseField(columnName = "type_id", index = true, uniqueCombo = true)
    protected int typeId;
    @DatabaseField(columnName = "resource_id", index = true, uniqueCombo = true)
    protected String resourceId;
    private String parentTagId;
    private String isHide;
    private String createTime;
    private String type;
    private int sort;
    private int count;

    public Tag() {
        super();
    }

    /**
     * Leaves id and typeId at 0. The 0 id lets ORMLite generate one on create, while the 0 typeId
     * becomes part of the unique key.
     */
    public Tag(int tagId, String name, String resourceId) {
        super();
        this.tagId = tagId;
        this.name = name;
        this.resourceId = resourceId;
    }

    public int getCount() {
        return count;
    }

    @JsonProperty("create_time")
    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    @JsonProperty("is_hide")
    public String getIsHide() {
        return isHide;
    }

    public String getName() {
        return name;
    }

    @JsonProperty("parent_tagid")
    public String getParentTagId() {
        return parentTagId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getSort() {
        return sort;
    }

    @JsonProperty("tagid")
    public int getTagId() {
        return tagId;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @JsonProperty("create_time")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("is_hide")
    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("parent_tagid")
    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @JsonProperty("tagid")
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

}
