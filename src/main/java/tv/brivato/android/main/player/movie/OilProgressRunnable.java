/*
 * Scans download entries for the plot fragment's movie id. A match sets the download button's
 * progress to that entry's percent and sets shouldStart, which makes the button's click handler
 * ignore taps. An empty or null list changes nothing.
 */
package tv.brivato.android.main.player.movie;

import java.util.Iterator;
import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilEntry;

class OilProgressRunnable implements Runnable {

	final PlotFragment fragment;

	final List episodes;

	OilProgressRunnable(PlotFragment fragment, List list) {
		this.fragment = fragment;
		this.episodes = list;
	}

	public void run() {
		if (this.episodes == null || this.episodes.isEmpty()) {
			return;
		}
		OilEntry oilEntry;
		Iterator localIterator = this.episodes.iterator();
		while (localIterator.hasNext()) {
			oilEntry = (OilEntry) localIterator.next();
			if (oilEntry.getId().equals(this.fragment.movieInfo.getId())) {
				this.fragment.downloadButton.setProgress(oilEntry.getPercent());
				this.fragment.shouldStart = true;
			}
		}
	}

}
