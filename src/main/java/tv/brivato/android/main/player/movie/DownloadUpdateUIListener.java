/*
 * Callback with two methods, one for each fragment to refresh.
 */
package tv.brivato.android.main.player.movie;

public interface DownloadUpdateUIListener {
    void updateEpisodeFragment();
    void updatePlotFragment();
}
