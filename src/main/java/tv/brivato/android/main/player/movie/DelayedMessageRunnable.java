package tv.brivato.android.main.player.movie;

import java.util.List;

import tv.brivato.android.main.player.movie.adapter.Episode;

/**
 * Schedules a button refresh two seconds later, only for movies with exactly one episode.
 */
class DelayedMessageRunnable implements Runnable {

	final PlotFragment fragment;

	DelayedMessageRunnable(PlotFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		List<Episode> episodes = this.fragment.movieInfo.getEpisodes();
		if (episodes == null || episodes.size() != 1) {
			return;
		}
		this.fragment.handler.sendEmptyMessageDelayed(0, 2000L);
	}

}
