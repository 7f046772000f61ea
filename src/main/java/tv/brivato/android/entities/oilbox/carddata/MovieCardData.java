/*
 * Card variant for a film or series. It adds text fields to CardData for the brief, the newest
 * episode, actors, directors, score and play history, all kept as Strings. It redeclares typeId
 * with its own field and overriding accessors. Its play history getter never returns null.
 */
package tv.brivato.android.entities.oilbox.carddata;

public class MovieCardData extends CardData {

    /**
     * 剧情简介
     */
    private String brief;

    /**
     * 更新到第几集
     */
    private String newest;

    private String wrec;

    /**
     * 演员名单
     */
    private String actors;

    /**
     * 导演
     */
    private String directors;

    /**
     * 评分
     */
    private String score;

    private String playHistory;
    
    /**
     * Hides CardData's typeId. The overrides below use this field, so getTypeId on a movie card
     * never sees the base class value.
     */
    private int typeId;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getNewest() {
        return newest;
    }

    public void setNewest(String newest) {
        this.newest = newest;
    }

    public String getWrec() {
        return wrec;
    }

    public void setWrec(String wrec) {
        this.wrec = wrec;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    /**
     * A String, unlike the float score in AppCardData, so callers must parse it before any numeric
     * comparison.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPlayHistory() {
        // A null value is replaced with an empty string and stored back. Callers need no null
        // check, and a setPlayHistory(null) call turns into an empty string on the next read.
        if (playHistory == null) {
            playHistory = "";
        }
        return playHistory;
    }

    public void setPlayHistory(String playHistory) {
        this.playHistory = playHistory;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

}
