/*
 * Holds one row of the watch history list as built by HistoryBiz.toHistoryItem. Only watched can
 * change after construction. playHistory is the saved position for recentEpisode, which is 0 for
 * non-TV movies, and cTime is the last record time used for newest-first sorting.
 */
package tv.brivato.android.biz.history;

public class WatchHistoryItem {
    public WatchHistoryItem(String id, String title, int recentEpisode,long playHistory,String typeName,long cTime) {
        this.id = id;
        this.title = title;
        this.recentEpisode = recentEpisode;
        this.playHistory = playHistory;
        this.typeName = typeName;
        this.cTime = cTime;
    }

    private String id;
    private String title;
    private long playHistory;
    private long cTime;
    private String typeName;
    private int recentEpisode;
    private boolean watched;

    public String getId() {
        return id;
    }
    /**
     * watched starts false and changes only through this setter.
     */
    public void setWatched(boolean toBePlayed){
        this.watched = toBePlayed;
    }



    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getPlayHistory() {
        return playHistory;
    }

    public boolean isWatched() {
        return watched;
    }

    public int getRecentEpisode() {
        return recentEpisode;
    }

    public long getCTime() {
        return cTime;
    }

}
