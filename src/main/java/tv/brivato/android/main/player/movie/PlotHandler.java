/*
 * Redraws the plot fragment's download button on the main thread when a message is posted; the
 * message content is not read. It reaches the fragment through the weak handler's reference and
 * reloads whether the episode is stored and whether a download record exists. It hides the button
 * for multi-episode movies, or for a single episode picks among the pause, export and download
 * looks.
 */
package tv.brivato.android.main.player.movie;

import android.os.Message;
import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.WeakHandler;

class PlotHandler extends WeakHandler<PlotFragment> {

	final PlotFragment fragment;

	public PlotHandler(PlotFragment fragment, PlotFragment reference) {
		super(reference);
		this.fragment = fragment;
	}

	@Override
	protected void onMessage(PlotFragment reference, Message msg) {
		DebugLog.error("handleMessage", System.currentTimeMillis() + "");
		Episode episode = (Episode) reference.movieInfo.getEpisodes()
				.get(0);
		reference.downloadButton.setProgress(reference.progress);
		reference.loaded = reference.resourceManager.isEpisodeDownloaded(
				reference.movieInfo.getId(), episode.getPosition());

		reference.shouldStart = reference.oilBiz
				.hasOilDataForEpisode(reference.movieInfo.getId(), 0);
		if (reference.movieInfo.getEpisodes().size() > 1) {
			reference.downloadButton.setVisibility(View.GONE);
		} else {
			DebugLog.error("time", "end" + System.currentTimeMillis());
			// Order matters here: an existing download record wins over a finished copy, so a
			// movie that is both stored and recorded shows pause.
			if (reference.shouldStart) {
				reference.downloadButton.setText(reference.getResources().getString(
						R.string.detail_state_action_pause));
				reference.downloadButton.setBackgroundColor(reference.getResources()
						.getColor(R.color.btn_color_yellow));
			} else if (reference.loaded) {
				reference.downloadButton.setProgress(100);
				reference.shouldStart = false;
				reference.downloadButton.setText(reference.getResources().getString(
						R.string.detail_state_action_export));
				reference.downloadButton.setBackgroundColor(reference.getResources()
						.getColor(R.color.btn_color_green));
			} else if (this.fragment.isAdded()) {
				reference.downloadButton.setProgress(0);
				reference.downloadButton.setText(reference.getResources().getString(
						R.string.detail_state_action_download));
				reference.downloadButton.setBackgroundColor(reference.getResources()
						.getColor(R.color.btn_color_yellow));
			}
			reference.downloadButton.setVisibility(View.VISIBLE);
		}
	}
}
