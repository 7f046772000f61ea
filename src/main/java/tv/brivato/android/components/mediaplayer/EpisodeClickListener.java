/*
 * Switches episodes from the episode list: tapping the episode already selected only logs it,
 * while any other episode closes the popup, starts playing, becomes the adapter's selection and
 * refreshes the list.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;
import android.widget.AdapterView;

import tv.brivato.android.main.player.movie.adapter.BaseEpisodeAdapter;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.modules.log.DebugLog;

class EpisodeClickListener implements AdapterView.OnItemClickListener {
	final PlayerOverlay parent;
	final BaseEpisodeAdapter adapter;

	EpisodeClickListener(final PlayerOverlay parent, 
			final BaseEpisodeAdapter adapter) {
		this.parent = parent;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DebugLog.debug(PlayerOverlay.TAG, "onItemClick,position=" + position);
		// The item comes from the stored adapter by position; a null item does nothing.
		Episode episode = (Episode) adapter.getItem(position);
		if (episode != null) {
			if (episode.isSelected()) {
				DebugLog.debug(PlayerOverlay.TAG,
						"onItemClick,isPlaying,eposode=" + episode.isCached());
			} else {
				// this.parent is needed because the AdapterView parameter is also named parent and
				// hides the field.
				this.parent.dismissEpisodePopup();
				this.parent.playEpisode(episode);
				adapter.selectEpisode(position);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
