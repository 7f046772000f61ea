/*
 * Handles the two answers of the mobile-network confirm dialog that follows a movie load.
 * Confirming starts playback with the loaded player data, and cancelling closes the play activity.
 */
package tv.brivato.android.main.player.movie;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.main.player.movie.adapter.MoviePlayer;
import tv.brivato.android.modules.log.DebugLog;

class ConfirmDialogListener implements DialogCallback {
	
    final LoadMovieTask task;
    
    final MoviePlayer data;
    
    final MoviePlayActivity activity;

	ConfirmDialogListener(LoadMovieTask task,
			MoviePlayer data,
			MoviePlayActivity activity) {
		this.task = task;
		this.data = data;
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		DebugLog.debug(MoviePlayActivity.TAG2, "onClick");
		// The load task hands over a null player when it found nothing to play, so the user sees
		// the failed-load toast instead.
		if (this.data == null) {
			ToastUtil.show(this.activity, activity.getString(R.string.tip_failed_load_movie));
		} else {
			this.activity.setupPlay(this.data);
		}
	}

	@Override
	public void onCancel() {
		DebugLog.debug(MoviePlayActivity.TAG2, "onNegativeClick");
		this.activity.finish();
	}

}
