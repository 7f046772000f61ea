/*
 * Base class holding the fields shared by the list item types here: an id, text metadata such as
 * title, area, language, director and actor, numeric counters, flags and two timestamps.
 * Subclasses add their own fields and may override the sequence accessors. Several fields are
 * write-only, with a setter but no getter.
 */
package tv.brivato.android.entities.vod.item;

public abstract class ListItem {

    /**
     * The integer id can only be set; title, poster, quality, rating, sortOrder, score and status
     * likewise have setters but no getters.
     */
    private int id;
    private String title;
    private String description;
    private String poster;
    private String area;
    private String language;
    private String director;
    private String actor;

    /**
     * Numeric fields start at 0 and booleans at false until a setter runs.
     */
    private int episodes;
    private int quality;
    private int rating;
    private int sortOrder;
    private int score;
    private int year;
    private int sequence;
    private boolean completed;
    private boolean vip;
    private int status;

    /**
     * Plain long values stored and returned as given, with no conversion applied here.
     */
    private long created;
    private long updateTime;

    public int getEpisodes() {
        return episodes;
    }

    public void setEpisodes(int episodes) {
        this.episodes = episodes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getYear() {
        return year;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    /**
     * Takes an int and stores a boolean: only 1 yields true, so 0, 2 or -1 all yield false.
     */
    public void setCompleted(int completed) {
        this.completed = completed==1;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreated() {
        return created;
    }

    /**
     * HistoryItem overrides both sequence accessors, so calls on that type bypass this field.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getArea() {
        return area;
    }

    public boolean isCompleted() {
        return completed;
    }


    public String getLanguage() {
        return language;
    }

    public boolean isVip() {
        return vip;
    }

    public String getDirector() {
        return director;
    }

    public String getActor() {
        return actor;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
