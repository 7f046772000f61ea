/*
 * Plays an episode picked from the portrait episode grid. The tapped item is read from the
 * fragment's adapter. If that episode is already selected it is only logged; otherwise the player
 * controller plays it, and the adapter marks that position selected and redraws.
 */
package tv.brivato.android.main.player.movie;

import android.view.View;
import android.widget.AdapterView;

import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.modules.log.DebugLog;

class EpisodeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final PortraitEpisodeFragment fragment;

	EpisodeItemClickListener(PortraitEpisodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		DebugLog.debug(PortraitEpisodeFragment.TAG, "onItemClick," + "position=" + position);
		Episode currentEpisode = (Episode) this.fragment.episodeAdapter.getItem(position);
		if (currentEpisode != null) {
			// Tapping the episode that is already selected does not restart it.
			if (currentEpisode.isSelected()) {
				DebugLog.debug(PortraitEpisodeFragment.TAG, "onItemClick,isPlaying,eposode="
						+ currentEpisode.getPosition());
			} else {
				this.fragment.playerController.playEpisode(currentEpisode);
				this.fragment.episodeAdapter.selectEpisode(position);
				this.fragment.episodeAdapter.notifyDataSetChanged();
			}
		}
	}
}
