/*
 * Maps one Movie record to an ORMLite table managed by MovieDao and to JSON through Jackson,
 * extending the shared Resource fields. Only fields marked @DatabaseField are columns, named after
 * the Java fields; aid, categoryRel and images have no annotation, so they live only in memory or
 * in JSON and come back null from the database. Accessors carry the JSON key, which is often
 * snake_case or run together (areaid, movieid, typeid), and several string properties pass through
 * MetadataSerializer and MetadataDeserializer. movieId is the unique key, and areaId, typeId and
 * year are indexed columns.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.converter.MetadataDeserializer;
import tv.brivato.android.converter.MetadataSerializer;
import tv.brivato.android.dao.movie.MovieDao;

@DatabaseTable(daoClass = MovieDao.class)
public class Movie extends Resource {

    /**
     * Not a column: a value set here survives JSON but is lost once the object is saved and read
     * back from the table.
     */
    private String aid;
    @DatabaseField
    private String albums;
    /**
     * Indexed column for queries by area; the JSON key is areaid.
     */
    @DatabaseField(index = true)
    private int areaId;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String brief;
    @DatabaseField
    private String camera;
    @DatabaseField
    private String categories;
    /**
     * Not a column, though getCategoryRel and setCategoryRel convert it as JSON under
     * category_rel; only the in-memory copy holds it.
     */
    private String categoryRel;
    @DatabaseField
    private int complete;
    @DatabaseField
    private String costs;
    @DatabaseField
    private String developFormat;
    @DatabaseField
    private String enTitle;
    protected String images;
    /**
     * Persisted column, unlike categoryRel, though both use the same converter pair in JSON under
     * snake_case keys.
     */
    @DatabaseField
    private String latestEpisode;
    @DatabaseField
    private String length;
    @DatabaseField
    private String makeFormat;
    @DatabaseField
    private int mc;
    @DatabaseField
    private String movieGut;
    /**
     * unique plus uniqueIndex makes the database reject a second row with the same movieId, so
     * inserting a duplicate fails instead of adding a copy; refreshing an existing movie needs an
     * update rather than a plain insert. JSON calls it movieid.
     */
    @DatabaseField(unique = true, uniqueIndex = true)
    private int movieId;
    @DatabaseField
    private String oilAlbums;
    @DatabaseField
    private String pinyin;
    @DatabaseField
    private int playType;
    /**
     * Held as an int, not a long like updated, and sent in JSON as release_time.
     */
    @DatabaseField
    private int releaseTime;
    @DatabaseField
    private int sc;
    @DatabaseField
    private float score;
    @DatabaseField
    private int share;
    @DatabaseField
    private String sid;
    @DatabaseField
    private String staff;
    /**
     * Indexed column with JSON key typeid; the separate typeName column holds text under
     * type_name.
     */
    @DatabaseField(index = true)
    private int typeId;
    @DatabaseField
    private String typeName;
    @DatabaseField
    private int unit;
    @DatabaseField
    private String updateTxt;
    @DatabaseField
    private long updated;
    @DatabaseField
    private int wid;
    @DatabaseField
    private String wrec;
    @DatabaseField(index = true)
    private int year;

    public String getAid() {
        return aid;
    }

    /**
     * albums, sid, staff, images, latestEpisode and categoryRel all go out through
     * MetadataSerializer and in through MetadataDeserializer, so the String held is the
     * deserializer's result; changing either converter changes what is kept for all six.
     */
    @JsonSerialize(using = MetadataSerializer.class)
    public String getAlbums() {
        return albums;
    }

    @JsonProperty("areaid")
    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBrief() {
        return brief;
    }

    public String getCamera() {
        return camera;
    }

    public String getCategories() {
        return categories;
    }

    @JsonProperty("category_rel")
    @JsonSerialize(using = MetadataSerializer.class)
    public String getCategoryRel() {
        return categoryRel;
    }

    public int getComplete() {
        return complete;
    }

    public String getCosts() {
        return costs;
    }

    @JsonProperty("develop_format")
    public String getDevelopFormat() {
        return developFormat;
    }

    @JsonProperty("en_title")
    public String getEnTitle() {
        return enTitle;
    }

    @JsonSerialize(using = MetadataSerializer.class)
    public String getImages() {
        return images;
    }

    @JsonProperty("latest_episode")
    @JsonSerialize(using = MetadataSerializer.class)
    public String getLatestEpisode() {
        return latestEpisode;
    }

    public String getLength() {
        return length;
    }

    @JsonProperty("make_format")
    public String getMakeFormat() {
        return makeFormat;
    }

    public int getMc() {
        return mc;
    }

    @JsonProperty("movie_gut")
    public String getMovieGut() {
        return movieGut;
    }

    @JsonProperty("movieid")
    public int getMovieId() {
        return movieId;
    }

    public String getOilAlbums() {
        return oilAlbums;
    }

    public String getPinyin() {
        return pinyin;
    }

    @JsonProperty("play_type")
    public int getPlayType() {
        return playType;
    }

    @JsonProperty("release_time")
    public int getReleaseTime() {
        return releaseTime;
    }

    public int getSc() {
        return sc;
    }

    public float getScore() {
        return score;
    }

    public int getShare() {
        return share;
    }

    @JsonSerialize(using = MetadataSerializer.class)
    public String getSid() {
        return sid;
    }

    @JsonSerialize(using = MetadataSerializer.class)
    public String getStaff() {
        return staff;
    }

    @JsonProperty("typeid")
    public int getTypeId() {
        return typeId;
    }

    @JsonProperty("type_name")
    public String getTypeName() {
        return typeName;
    }

    public int getUnit() {
        return unit;
    }

    @JsonProperty("update_txt")
    public String getUpdateTxt() {
        return updateTxt;
    }

    public long getUpdated() {
        return updated;
    }

	public int getWid() {
        return wid;
    }

    public String getWrec() {
        return wrec;
    }

    public int getYear() {
        return year;
    }

    /**
     * Only changes the in-memory value; nothing here writes it to the table.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setAlbums(String albums) {
        this.albums = albums;
    }

    @JsonProperty("areaid")
    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    @JsonProperty("category_rel")
    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setCategoryRel(String categoryRel) {
        this.categoryRel = categoryRel;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setCosts(String costs) {
        this.costs = costs;
    }

    @JsonProperty("develop_format")
    public void setDevelopFormat(String developFormat) {
        this.developFormat = developFormat;
    }

    @JsonProperty("en_title")
    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setImages(String images) {
        this.images = images;
    }

    @JsonProperty("latest_episode")
    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setLatestEpisode(String latestEpisode) {
        this.latestEpisode = latestEpisode;
    }

    public void setLength(String length) {
        this.length = length;
    }

    @JsonProperty("make_format")
    public void setMakeFormat(String makeFormat) {
        this.makeFormat = makeFormat;
    }

    public void setMc(int mc) {
        this.mc = mc;
    }

    @JsonProperty("movie_gut")
    public void setMovieGut(String movieGut) {
        this.movieGut = movieGut;
    }

    /**
     * Changing this on a stored row changes the unique key, so the new value must not clash with
     * another row's movieId.
     */
    @JsonProperty("movieid")
    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setOilAlbums(String oilAlbums) {
        this.oilAlbums = oilAlbums;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @JsonProperty("play_type")
    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @JsonProperty("release_time")
    public void setReleaseTime(int releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public void setScore(float score) {
        this.score = score;
    }

	public void setShare(int share) {
        this.share = share;
    }

    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setSid(String sid) {
        this.sid = sid;
    }

    @JsonDeserialize(using = MetadataDeserializer.class)
    public void setStaff(String staff) {
        this.staff = staff;
    }

    @JsonProperty("typeid")
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @JsonProperty("type_name")
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @JsonProperty("update_txt")
    public void setUpdateTxt(String updateTxt) {
        this.updateTxt = updateTxt;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

	public void setWid(int wid) {
        this.wid = wid;
    }

    public void setWrec(String wrec) {
        this.wrec = wrec;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
