/*
 * Routes a click to an overlay action chosen by the hosting activity: movie playback gets
 * onOilClick, short-video playback gets onDownloadClick, and any other activity ignores the click.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;

class PlayActivityClickListener implements View.OnClickListener {
	final PlayerOverlay player;
	PlayActivityClickListener(PlayerOverlay player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		if (player.playActivity instanceof MoviePlayActivity) {
		    player.onOilClick();
		} else if (player.playActivity instanceof SVideoPlayActivity) {
		    player.onDownloadClick();
		}
	}
}
