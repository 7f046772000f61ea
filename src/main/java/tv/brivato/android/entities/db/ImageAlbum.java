package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.converter.MetadataDeserializer;
import tv.brivato.android.converter.MetadataSerializer;
import tv.brivato.android.dao.imagealbum.ImageAlbumDao;

/**
 * An image album (a set of pictures shipped as one zip). The column names follow ImageText, and
 * ImageAlbumRowMapper and the album queries read them by these names.
 */
@DatabaseTable(daoClass = ImageAlbumDao.class)
public class ImageAlbum extends Resource {

    /**
     * The numeric server id of the album, kept as text; it is parsed as a long for comments.
     */
    @DatabaseField(index = true)
    private String aid;
    @DatabaseField
    private int wid;
    /**
     * The column and the JSON key are both create_time. The row mapper reads the column by this
     * name, so never rename one side alone.
     */
    @DatabaseField(columnName = "create_time")
    private long createTime;
    @DatabaseField(columnName = "update_time")
    private long updateTime;
    /**
     * Name of the album zip relative to the download host.
     */
    @DatabaseField
    private String localFile;
    @DatabaseField
    private String pinyin;
    @DatabaseField
    private int share;
    /**
     * Also returned by getNeedOilSize, so this is both the album size and the amount still to
     * fetch.
     */
    @DatabaseField
    private long size;
    @DatabaseField(columnName = "source_url")
    private String sourceUrl;
    @DatabaseField
    private int status;
    /**
     * Plain text passed through as is; unlike tags it has no metadata serializer or deserializer.
     */
    @DatabaseField
    private String tagList;
    /**
     * JSON text of the album tags, read back with the ImageTagDto list type.
     */
    @DatabaseField
    private String tags;
    /**
     * JSON text describing the files inside the zip, read back as ImageAlbumZipInfoDto.
     */
    @DatabaseField(columnName = "zip_info")
    private String zipInfo;

    /**
     * Text, so a null or non-numeric aid cannot be parsed as a long; check it before parsing.
     */
    public String getAid() {
        return aid;
    }

    @JsonProperty("create_time")
    public long getCreateTime() {
        return createTime;
    }

    /**
     * The JSON key is local_file, but the column has no columnName and keeps the field name
     * localFile.
     */
    @JsonProperty("local_file")
    public String getLocalFile() {
        return localFile;
    }

    /**
     * Reports the stored size as the amount still to fetch; hidden from JSON so it does not appear
     * as an extra key next to "size".
     */
    @Override
    @JsonIgnore
    public long getNeedOilSize() {
        return size;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getShare() {
        return share;
    }

    /**
     * Sent in JSON as size. getNeedOilSize returns the same value but is hidden from JSON.
     */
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
     * Stored as plain text but written through the metadata serializer, like ImageText's tags.
     */
    @JsonSerialize(using = MetadataSerializer.class)
    public String getTags() {
        return tags;
    }

    @JsonProperty("update_time")
    public long getUpdateTime() {
        return updateTime;
    }

    public int getWid() {
        return wid;
    }

    /**
     * The serializer and deserializer work as a pair, as for tags; changing one alone breaks the
     * round trip through JSON.
     */
    @JsonProperty("zip_info")
    @JsonSerialize(using = MetadataSerializer.class)
    public String getZipInfo() {
        return zipInfo;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @JsonProperty("create_time")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("local_file")
    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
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

    /**
     * Only the setter carries the deserializer, so a JSON object or array arrives as its text.
     */
    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setTags(String tags) {
        this.tags = tags;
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
