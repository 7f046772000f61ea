/*
 * Persists a Resource subtype whose rows hold every inherited Resource column plus its own.
 * SVideoDao is the DAO bound to the table. The database stores images and tags as plain strings.
 * In JSON they pass through MetadataSerializer on output and MetadataDeserializer on input, so
 * those converters decide their JSON shape.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.converter.MetadataDeserializer;
import tv.brivato.android.converter.MetadataSerializer;
import tv.brivato.android.dao.svideo.SVideoDao;

/**
 * No tableName is given, so ORMLite uses the lowercased class name. The primary key is the id
 * inherited from Resource.
 */
@DatabaseTable(daoClass = SVideoDao.class)
public class SVideo extends Resource {

    /**
     * Indexed for lookups by vid. Video declares its own vid, size and wid rather than sharing
     * them through Resource.
     */
    @DatabaseField(index = true)
    protected String vid;
    @DatabaseField
    protected String user;
    @DatabaseField
    protected long size;
    @DatabaseField
    protected String images;
    @DatabaseField
    protected String tags;
    @DatabaseField
    protected String pinyin;
    /**
     * Not indexed here, unlike the wid column in Video.
     */
    @DatabaseField
    protected int wid;
    @DatabaseField
    protected long created;
    @DatabaseField
    protected int vc;
    @DatabaseField
    private int videoTime; // 视频时长
    /**
     * Has no converter, so unlike tags it goes to and from JSON as a raw string.
     */
    @DatabaseField
    private String tagList;
    @DatabaseField
    protected int share;

    public long getCreated() {
        return created;
    }

    /**
     * The serializer runs only when writing JSON. The column keeps the raw string that setImages
     * stored.
     */
    @JsonSerialize(using = MetadataSerializer.class)
    public String getImages() {
        return images;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getShare() {
        return share;
    }

    public long getSize() {
        return size;
    }

    public String getTagList() {
        return tagList;
    }

    @JsonSerialize(using = MetadataSerializer.class)
    public String getTags() {
        return tags;
    }

    public String getUser() {
        return user;
    }

    public int getVc() {
        return vc;
    }

    public String getVid() {
        return vid;
    }

    @JsonProperty("video_time")
    public int getVideoTime() {
        return videoTime;
    }

    public int getWid() {
        return wid;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * The String stored here is whatever MetadataDeserializer produces from the incoming JSON, so
     * that converter's output decides what lands in the column.
     */
    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setImages(String images) {
        this.images = images;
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

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @JsonProperty("video_time")
    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

}
