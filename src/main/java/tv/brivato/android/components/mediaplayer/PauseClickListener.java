/*
 * Toggles playback from the pause button. A playing service is paused, the log report is flushed,
 * and a "pause" event with source, id and title goes to both analytics libraries for movie or
 * short-video activities. A paused one resumes at pendingPosition when that is set, or plays on,
 * and then refreshes the play/pause icon.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.movie.adapter.MovieInfo;
import tv.brivato.android.main.player.movie.adapter.MoviePlayer;
import tv.brivato.android.main.player.svideo.PlayState;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayModule;

class PauseClickListener implements View.OnClickListener {
	final PlayerOverlay parent;

	PauseClickListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (parent.playbackService.isPlaying()) {
			parent.pauseMedia();
			LogBiz.getInstance(parent.context).flushReport();
			// The module is cast to match the activity type, MoviePlayer for MoviePlayActivity and
			// SVideoPlayModule for SVideoPlayActivity; a null module skips the events.
			if (parent.playActivity instanceof MoviePlayActivity) {
				if (parent.mediaPlayModule != null) {
					MovieInfo info = ((MoviePlayer) parent.mediaPlayModule)
							.getMovieInfo();
					MobclickAgent.onEventValue(
							parent.context,
							"pause",
							parent.buildParams(MoviePlayActivity.getSource(),
									info.getId(), info.getTitle()), 1);
					TCAgent.onEvent(
							parent.context,
							"pause",
							"暂停",
							parent.buildParams(MoviePlayActivity.getSource(),
									info.getId(), info.getTitle()));
				}
			} else if (parent.playActivity instanceof SVideoPlayActivity) {
				if (parent.mediaPlayModule != null) {
					PlayState playState = ((SVideoPlayModule) parent.mediaPlayModule)
							.getPlayState();
					MobclickAgent.onEventValue(
							parent.context,
							"pause",
							parent.buildParams(
									SVideoPlayActivity.getCurrentResource(),
									playState.getResourceId(),
									playState.getTitle()), 1);
					TCAgent.onEvent(
							parent.context,
							"pause",
							"暂停",
							parent.buildParams(
									SVideoPlayActivity.getCurrentResource(),
									playState.getResourceId(),
									playState.getTitle()));

				}
			}
		} else {
			// A positive pendingPosition is used once: e.g. 30000 seeks there and resets it to -1,
			// so the next resume just plays and resumes the log report.
			if (parent.pendingPosition > 0) {
				parent.seekAndPlay(parent.pendingPosition, false);
				parent.pendingPosition = -1;
			} else {
				parent.playMedia();
				LogBiz.getInstance(parent.context).resumeReport();
			}
			// The icon is refreshed only on the resume path.
			parent.updatePlayPauseIcon();
		}
	}
}
