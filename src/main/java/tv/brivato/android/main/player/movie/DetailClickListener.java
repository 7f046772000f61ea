/*
 * Handles a tap on the episode fragment's download area. It sends a click log for the movie id,
 * then has the fragment build per-episode download state and open the download flow.
 */
package tv.brivato.android.main.player.movie;

import android.view.View;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.player.PlayActivity;

class DetailClickListener implements android.view.View.OnClickListener {

	final PortraitEpisodeFragment fragment;

	DetailClickListener(PortraitEpisodeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		LogBiz logBiz = LogBiz.getInstance(this.fragment.getActivity());
		String id = this.fragment.episodeInfo.getId();
		PlayActivity activity = (PlayActivity) this.fragment.getActivity();
		logBiz.sendClickLog(id, "detail", "12");
		this.fragment.downloadEpisodes();
	}
}
