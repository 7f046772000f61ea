/*
 * Background task that sets isOiling on every episode in the listener's adapter list whose index
 * equals the tapped episode's index, so later getView calls draw that episode as in progress and
 * disabled.
 */
package tv.brivato.android.components.episode.adapter;

import tv.brivato.android.model.oilListData.OilEpisodes;

class EpisodeListMarkTask implements Runnable {

    final EpisodeListClickListener clickListener;

    EpisodeListMarkTask(EpisodeListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        for (OilEpisodes episodes : clickListener.adapter.episodes) {
            if (episodes.getIdx() == clickListener.episode
                    .getIdx()) {
                episodes.setIsOiling(true);
            }
        }
    }
}
