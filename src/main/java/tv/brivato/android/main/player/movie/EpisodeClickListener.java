/*
 * Switches the movie play activity to a fixed pager page on click. Each listener keeps the page
 * index it was given at construction and logs that index before switching.
 */
package tv.brivato.android.main.player.movie;

import android.view.View;

import tv.brivato.android.modules.log.DebugLog;

class EpisodeClickListener implements android.view.View.OnClickListener {

	final MoviePlayActivity activity;

	private final String tag;

	int index = 0;

	public EpisodeClickListener(MoviePlayActivity activity, int index) {
		this.activity = activity;
		this.tag = EpisodeClickListener.class.getSimpleName();
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		DebugLog.debug(this.tag, "onClick," + "index=" + index);
		this.activity.setCurrentPage(index);
	}
}
