/*
 * Fetches a pre-roll or pause advertisement off the UI thread and hands it to the
 * PlayerController, or tells the IAdEndListener to carry on. executeTask first cancels any earlier
 * task and timer, and skips ads when the activity is not playing online. It then starts the chosen
 * AsyncTask and a timer that fires after 5000 ms. The tasks write adResponseStatus and the timer
 * reads it. If no response has arrived, the timer cancels the task and, for a pre-roll, calls
 * playVideoData on the UI thread. setAdEndListenr must be called before executeTask for a
 * pre-roll, since that path calls mListenr directly.
 */
package tv.brivato.android.main.player.movie;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.components.mediaplayer.PlayerController;
import tv.brivato.android.main.player.ADMode;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.model.ad.AdContent;

import tv.brivato.android.modules.log.DebugLog;
public class PlayADTask {

	private final static String TAG = PlayADTask.class.getSimpleName();

	enum ADResponseStatus {
		NoResponse, ResponseNull, ResponseSuccess
	}

	private IAdEndListener mListenr;

	private final PlayerController mPlayer;

	private final PlayActivity mActivity;

	/**
	 * Each task's onPreExecute resets this to NoResponse, and its onPostExecute moves it to
	 * ResponseSuccess or ResponseNull.
	 */
	private ADResponseStatus adResponseStatus = ADResponseStatus.NoResponse;

	private AsyncTask<Void, Void, AdContent> adTask;

	private Timer timer;

	public PlayADTask(Activity activity, PlayerController player) {
		// The cast throws ClassCastException unless the activity is a PlayActivity.
		this.mActivity = (PlayActivity) activity;
		this.mPlayer = player;
	}

	public void setAdEndListenr(IAdEndListener listenr) {
		this.mListenr = listenr;
	}

	public void executeTask(final boolean isMoviePauseAd) {
		if (null != adTask && !adTask.isCancelled()) {
			adTask.cancel(true);
			adTask = null;
		}

		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		
		if (!mActivity.onlinePlay) {
			// 本地播放不打广告
			if (!isMoviePauseAd) {
				// Only the pre-roll path signals the listener here; a pause ad just returns.
				mListenr.onAdEnd();
			}
			return;
		}

		if (isMoviePauseAd) {
			adTask = new PausePlayAdTask();
		} else {
			adTask = new PrePlayAdTask();
		}
		adTask.execute();

		// 超时未取到广告则放弃广告
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				DebugLog.debug(TAG, "Get AdContent Status: " + adResponseStatus.toString());
				// ResponseSuccess or ResponseNull means onPostExecute has already handled the
				// result, so the timer does nothing in those cases.
				if (adResponseStatus == ADResponseStatus.NoResponse) {
					adTask.cancel(true);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!isMoviePauseAd)
								playVideoData();
						}
					});
				}
			}
		}, 5000);
	}
	
	public void playVideoData() {
		DebugLog.debug(TAG, "playVideoData");
		mListenr.onAdEnd();
	}
	
	public class AdTask extends AsyncTask<Void, Void, AdContent> {

		@Override
		protected void onPreExecute() {
			mPlayer.setAdViewsVisibility(View.GONE);
		}

		@Override
		protected AdContent doInBackground(Void... params) {
			return null;
		}
		
	}

	public class PrePlayAdTask extends AdTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mActivity.adPlayCompleted = false;
			adResponseStatus = ADResponseStatus.NoResponse;
			mPlayer.pausePlay();
			mPlayer.stopPlay();
		}

		@Override
		protected AdContent doInBackground(Void... params) {
			// An SVideoPlayActivity always gets null, which makes onPostExecute call playVideoData
			// straight away.
			return (mActivity instanceof SVideoPlayActivity) ? null : AdBiz.getInstance(mActivity).getFirstAdContent();
		}

		@Override
		protected void onPostExecute(AdContent result) {
			if (result != null) {
				mActivity.adMode = ADMode.PrePlayVideoAd;
				adResponseStatus = ADResponseStatus.ResponseSuccess;
				DebugLog.debug(TAG, "Get correct AdContent");
				if (mPlayer != null) {
					mPlayer.setControllerViewsVisibility(View.GONE);
					// An mt of 1 shows a picture ad; any other value plays a video ad.
					if (result.getMt() == 1)
						mPlayer.initAndShowPreAdPicture(result);
					else
						mPlayer.initAndPlayPreAdVideo(result);
				}
			} else {
				adResponseStatus = ADResponseStatus.ResponseNull;
				mActivity.adMode = ADMode.None;
				playVideoData();
			}
		}
	}

	public class PausePlayAdTask extends AdTask {

		@Override
		protected void onPreExecute() {
			adResponseStatus = ADResponseStatus.NoResponse;
		}

		@Override
		protected AdContent doInBackground(Void... params) {
			return (mActivity instanceof SVideoPlayActivity) ? null : AdBiz.getInstance(mActivity).getSecondAdContent();
		}

		@Override
		protected void onPostExecute(AdContent result) {
			if (result != null) {
				adResponseStatus = ADResponseStatus.ResponseSuccess;
				mActivity.adMode = ADMode.MoviePauseAD;
				mPlayer.initAndShowMoviePauseAd(result);
				DebugLog.debug(TAG, "Get correct AdContent");
			} else {
				adResponseStatus = ADResponseStatus.ResponseNull;
				mActivity.adMode = ADMode.None;
			}
		}
	}
}
