package tv.brivato.android.main.player.movie;

import android.view.View;

/**
 * Toggles episode expansion. Both calls run on each click, and episodeData is assumed to flip its
 * state across the pair.
 */
class EpisodeToggleListener implements android.view.View.OnClickListener {
	
	final PortraitEpisodeFragment fragment;

	EpisodeToggleListener(PortraitEpisodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.episodeData.collapseEpisodes();
		this.fragment.episodeData.expandEpisodes();
		this.fragment.updateToggleView();
		this.fragment.episodeAdapter.notifyDataSetChanged();
		this.fragment.notifyPlayActivity();
	}

}
