/*
 * Gathers the download state of a single-episode movie for the plot fragment. It checks whether
 * the episode is stored and whether a download record exists. It also reads the current percent
 * from the download manager's entries, then posts message 0 so the fragment's handler redraws the
 * button.
 */
package tv.brivato.android.main.player.movie;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.modules.log.DebugLog;

class InitDownloadRunnable implements Runnable {

	final PlotFragment fragment;

	InitDownloadRunnable(PlotFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		DebugLog.error("time", "initDownloadEpisodeData" + System.currentTimeMillis());
		List<Episode> episodes = this.fragment.movieInfo.getEpisodes();
		// Only a movie with exactly one episode is checked; for any other movie nothing is
		// gathered or posted.
		if (episodes == null || episodes.size() != 1) {
			return;
		}
		Episode episode = episodes.get(0);
		this.fragment.loaded = this.fragment.resourceManager.isEpisodeDownloaded(this.fragment.movieInfo.getId(),
				episode.getPosition());
		
		this.fragment.shouldStart = this.fragment.oilBiz.hasOilDataForEpisode(this.fragment.movieInfo
				.getId(), 0);
		
		LinkedHashMap<String, OilEntry> entries = OilManager.getInstance(
				this.fragment.getActivity()).loadOilEntries(
				this.fragment.getActivity());
		Iterator<String> iterator = entries.keySet().iterator();
		// Every key is scanned, so a later match would overwrite progress. When no key matches,
		// progress keeps its earlier value.
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (this.fragment.movieInfo.getId().equals(key)) {
				this.fragment.progress = entries.get(key).getPercent();
			}
		}
		this.fragment.handler.sendEmptyMessage(0);
	}

}
