/*
 * Contract a player offers the play screen: position and duration queries, seeking, state, its
 * PlaySource and play URL, reports at start, during progress and at the end, and release.
 * PlayActivity holds one as playStatistics and releases it when an online play from the box is
 * destroyed.
 */
package tv.brivato.android.main.player;

import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.modules.report.ReportParams;

public abstract interface PlayerCallback {
	public abstract int getPosition();

	public abstract int getPositionAt(int index);

	public abstract int getAdAt(Episode episode, int position);

	public abstract void reportStart(ReportParams params);

	public abstract void reportProgress(ReportParams params, int position, int duration);

	public abstract int getDuration();

	public abstract void reportEnd(ReportParams params, int position, int duration);

	public abstract void release();

	public abstract void seekTo(int position);

	public abstract int getState();

	public abstract PlaySource getSource();

	public abstract String getPlayUrl();
}
