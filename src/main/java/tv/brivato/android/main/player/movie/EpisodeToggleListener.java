package tv.brivato.android.main.player.movie;

import android.view.View;

/**
 * Flips the episode sort direction and re-sorts the episodes, then refreshes the toggle view, the
 * episode grid and the play activity.
 */
class EpisodeToggleListener implements android.view.View.OnClickListener {
	
	final PortraitEpisodeFragment fragment;

	EpisodeToggleListener(PortraitEpisodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.episodeData.toggleOrder();
		this.fragment.episodeData.sortEpisodes();
		this.fragment.updateToggleView();
		this.fragment.episodeAdapter.notifyDataSetChanged();
		this.fragment.notifyPlayActivity();
	}

}
