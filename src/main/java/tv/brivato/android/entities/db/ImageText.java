/*
 * Maps one image-and-text item both to an ORMLite table handled by ImageTextDao and to JSON
 * through Jackson, on top of the shared fields inherited from Resource. Each private field is a
 * column; five of them carry explicit snake_case column names, and the rest take the Java field
 * name. The getter and setter of each property carry the JSON name and any custom converter, so
 * reading JSON into this object and writing it back both go through the accessors.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.converter.MetadataDeserializer;
import tv.brivato.android.converter.MetadataSerializer;
import tv.brivato.android.dao.imagetext.ImageTextDao;

@DatabaseTable(daoClass = ImageTextDao.class)
public class ImageText extends Resource {

    @DatabaseField
    private int click;
    /**
     * Stored in column create_time and exchanged in JSON as create_time, so the database and JSON
     * names match while the Java name differs.
     */
    @DatabaseField(columnName = "create_time")
    private long createTime;
    @DatabaseField
    private String from;
    @DatabaseField
    private String localFile;
    @DatabaseField
    private String pinyin;
    /**
     * The column and JSON key are published_time while the Java name is publishTime; renaming one
     * side does not rename the others.
     */
    @DatabaseField(columnName = "published_time")
    private long publishTime;
    @DatabaseField
    private int share;
    @DatabaseField
    private long size;
    @DatabaseField(columnName = "source_url")
    private String sourceUrl;
    @DatabaseField
    private int status;
    @DatabaseField
    private String tagList;
    @DatabaseField
    private String tags;
    /**
     * Indexed column for lookups by tid; in JSON this value travels under the name newsid, not
     * tid.
     */
    @DatabaseField(index = true)
    private String tid;
    @DatabaseField(columnName = "update_time")
    private long updateTime;
    @DatabaseField
    private int wid;
    @DatabaseField(columnName = "zip_info")
    private String zipInfo;

    public int getClick() {
        return click;
    }

    @JsonProperty("create_time")
    public long getCreateTime() {
        return createTime;
    }

    public String getFrom() {
        return from;
    }

    @JsonProperty("local_file")
    public String getLocalFile() {
        return localFile;
    }

    @Override
    @JsonIgnore
    public long getNeedOilSize() {
        return size;
    }

    public String getPinyin() {
        return pinyin;
    }

    @JsonProperty("published_time")
    public long getPublishTime() {
        return publishTime;
    }

	public int getShare() {
        return share;
    }

    public long getSize() {
        return size;
    }

    @JsonProperty("source_url")
    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTagList() {
        return tagList;
    }

    /**
     * The stored string goes out through MetadataSerializer, and setTags reads it back through
     * MetadataDeserializer, so the two converters have to agree for a JSON round trip to return
     * the same column text.
     */
    @JsonSerialize(using = MetadataSerializer.class)
    public String getTags() {
        return tags;
    }

    @JsonProperty("newsid")
    public String getTid() {
        return tid;
    }

    @JsonProperty("update_time")
    public long getUpdateTime() {
        return updateTime;
    }

	public int getWid() {
        return wid;
    }

    /**
     * Same converter pair as tags, under the JSON key zip_info, which also matches the column
     * name.
     */
    @JsonProperty("zip_info")
    @JsonSerialize(using = MetadataSerializer.class)
    public String getZipInfo() {
        return zipInfo;
    }

	public void setClick(int click) {
        this.click = click;
    }

    @JsonProperty("create_time")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @JsonProperty("local_file")
    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @JsonProperty("published_time")
    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @JsonProperty("source_url")
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setTags(String tags) {
        this.tags = tags;
    }

    @JsonProperty("newsid")
    public void setTid(String tid) {
        this.tid = tid;
    }

    @JsonProperty("update_time")
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    @JsonProperty("zip_info")
    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setZipInfo(String zipInfo) {
        this.zipInfo = zipInfo;
    }

}
