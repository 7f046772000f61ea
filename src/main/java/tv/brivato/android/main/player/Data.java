/*
 * Describes one list item for display: title texts, playing and played flags, clickability,
 * newness, download flag and a history value.
 */
package tv.brivato.android.main.player;

public interface Data {
    public String getTitle();

    public String getSubTitle();

    public boolean isPlaying();

    public boolean isPlayed();

    public boolean clickable();

    public boolean isNew();

    public boolean isDownload();

    public int getPlayHistory();
}
