/*
 * Runs the ad layer of a video player: it binds the ad views, plays banner video ads through a
 * shared PlaybackService, shows countdown and landscape fullscreen image ads, and turns ad clicks
 * into an app launch, a download or a detail screen. loadAd, show and handleMessage all re-run
 * PlayADTask through executeTask. setLocked pauses playback and records the position, show marks a
 * restart when a stream was stopped earlier, and pause then resumes or seeks back using those
 * flags. bindViews must run before any method that touches the views, and setPlaybackService must
 * run before showBannerAd.
 */
package tv.brivato.android.components.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.ad.AdDetailActivity;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PrePlayChronometer;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.movie.PlayADTask;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.ThreadPools;

public class AdPlayController implements PlayerEventHandler {

	private static final String TAG = AdPlayController.class.getSimpleName();

	private static boolean initialized;
	
	private PlayerHandler host;

	Context context;

	PlayADTask adTask;

	PlaybackAdCallback callback;

	/**
	 * Static, so one service is shared by every instance; setPlaybackService replaces it for all
	 * of them.
	 */
	static PlaybackService playbackService;

	BslOilBiz oilBiz;

	/**
	 * Static like playbackService, so the last bindViews call on any instance decides which frame
	 * every instance uses.
	 */
	static RelativeLayout adFrame;

	ImageView adImage;

	private ImageView closeImage;

	PrePlayChronometer countdownTimer;

	ImageView logoImage;

	private RelativeLayout loadingLayout;

	private ProgressBar loadingBar;

	private RelativeLayout bannerLayout;

	private RelativeLayout overlayLayout;

	private RelativeLayout countdownLayout;

	private ImageView playImage;

	TextView detailText;

	TextView skipText;

	/**
	 * Position captured by pausePlayback when it actually paused; pause() seeks back to it only
	 * while restartPending is set and the value is above zero, then stores -1.
	 */
	private int savedPosition;

	/**
	 * True from showBannerAd until showSkippableAd; the END_REACHED message reruns the ad task
	 * only while it is true.
	 */
	private boolean adVisible;

	PrePlayChronometer bannerTimer;

	/**
	 * Set by show() when a stream was stopped earlier; pause() consumes it and clears it.
	 */
	private boolean restartPending;

	/**
	 * URL kept by stopPlayback before the stop; while it is null, show() reruns the ad task
	 * instead of flagging a restart.
	 */
	private String playUrl;

	/**
	 * When above zero, showBannerAd writes it back as the music stream volume.
	 */
	int savedVolume;

	boolean muted;

	/**
	 * Together with seekTarget, a deferred seek that the SEEKABLE_CHANGED message performs once
	 * and then clears.
	 */
	private boolean seekPending;

	/**
	 * Set only when setLocked itself paused a playing service; pause() resumes playback only when
	 * this is set.
	 */
	private boolean pausedByAd;
	private int seekTarget;
	
	public AdPlayController(Context context, PlayerHandler host, PlaybackAdCallback adCallback) {
		this.context = context;
		this.host = host;
		callback = adCallback;
		oilBiz = new BslOilBiz(context);

		initialized = false;
		// The context must be an Activity and adCallback a PlayerController, or these casts throw
		// ClassCastException.
		adTask = new PlayADTask((Activity) context, (PlayerController) adCallback);
	}

	/**
	 * A null package name is ignored; any failure to resolve or start the launch intent is logged
	 * and shown as an error toast.
	 */
	private void launchApp(String packageName) {
		if (packageName == null) {
			return;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		} catch (Exception e) {
			DebugLog.error(TAG, e.toString());
			ToastUtil.show(context, context.getString(R.string.toast_desc_error));
		}
	}

	/**
	 * Playback is started before the seek; a time of 0 skips the seek, so the service plays from
	 * its own current position.
	 */
	private void seekAndPlay(int time) {
		DebugLog.debug(TAG, "play position:" + time);
		showLoading();
		playCurrent();
		if (time != 0) {
			playbackService.seekTo(time);
		}
	}

	void setVolume(int volume) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 changes the music stream volume without showing the system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	public void setPlaybackService(PlaybackService serv) {
		playbackService = serv;
	}

	/**
	 * Ads with a resource id follow the app path: a non-empty filterResourceIds result for that id
	 * only shows the task-running toast, a known app with a local file path and an installed
	 * package is launched, and anything else is queued with addOilDownload. Ads without a resource
	 * id open AdDetailActivity with their click URL and type, and only when that URL is not blank.
	 */
	final void handleAdClick(AdContent adContent) {
		String resourceId = adContent.getResId();
		if (resourceId != null) {
			OilBiz oilBiz = OilBiz.getInstance(context);
			List<String> resIds = new ArrayList<String>();
			resIds.add(resourceId);
			List<String> resList = oilBiz.filterResourceIds(resIds);
			if (resList != null && resList.size() > 0) {
				ToastUtil.show(context,context.getResources().getString(R.string.task_is_running));
			}else {
				AppBiz biz = new AppBiz(context);
				App app = biz.getAppBasicInfo(resourceId);
				if (app != null) {
					String path = biz.getLocalFilePath(resourceId, app.getLocalFile(), app.getSrc());
					if(path != null&&AppBiz.isPackageInstalled(context,adContent.getPackgeName())){
						launchApp(adContent.getPackgeName());
					}else {
						addOilDownload(adContent);
					}
				} else {
					addOilDownload(adContent);
				}
			}
		} else {
			if(!org.apache.commons.lang3.StringUtils.isBlank(adContent.getClick())){
				MoviePlayActivity.started = false;
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("url", adContent.getClick());
				data.putInt("type", adContent.getType());
				intent.putExtras(data);
				intent.setClass(context, AdDetailActivity.class);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Wraps the ad in one OilItem, with its resource id in both of the first two slots, and hands
	 * it to OilManager as a one-element batch.
	 */
	private void addOilDownload(AdContent adContent) {
		OilItem oilItem = new OilItem(adContent.getResId(),
				adContent.getResId(), adContent.getTitle(),
				adContent.getResSize(), 0, 0, null, false,
				adContent.getClick(), NetworkType.JYB.getCode(), null);
		OilManager.getInstance(context).startOil(new OilItem[] { oilItem },
				null);
	}

	/**
	 * The position is recorded only when the service was playing, so a second call on a paused
	 * service keeps the earlier position.
	 */
	private void pausePlayback() {
		DebugLog.debug(TAG, "pause play");
		if (playbackService != null) {
			if (playbackService.isPlaying()) {
				playbackService.pause();
				savedPosition = playbackService.getPosition();
			}
		}
	}

	private void stopPlayback() {
		DebugLog.debug(TAG, "stop play");
		if (playbackService != null) {
			// The URL is read before stop so that show() can later tell that a stream existed.
			playUrl = playbackService.getUrl();
			playbackService.stop();
		}
	}

	private void playCurrent() {
		DebugLog.debug(TAG, "play");
		if (playbackService != null) {
			playbackService.play();
		}
	}

	private void hideLoading() {
		loadingBar.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	private void showLoading() {
		// With no progress yet the bar itself stays hidden, while the loading layout is still
		// shown.
		if (loadingBar.getProgress() == 0) {
			loadingBar.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void release() {
		DebugLog.debug(TAG, "onStop");
		stopPlayback();
	}

	@Override
	public void hide() {
		DebugLog.debug(TAG, "onStart");

	}

	@Override
	public void show() {
		DebugLog.debug(TAG, "onRestart");
		// With no service or no stopped stream the ad task reruns; otherwise the restart is left
		// for pause() to perform.
		if (playbackService == null||playUrl == null) {
			adTask.executeTask(false);
		} else {
			restartPending = true;
		}
	}

	public void setLayoutVisibility(int visibility) {
		bannerLayout.setVisibility(visibility);
		overlayLayout.setVisibility(visibility);
		countdownLayout.setVisibility(visibility);
		adFrame.setVisibility(visibility);
	}

	@Override
	public void pause() {
		DebugLog.debug(TAG, "onresume");
		// Nothing happens, and the flags stay set, while MoviePlayActivity.started is true.
		// Example: setLocked(false) pauses at 42000, show() sets restartPending, and this call
		// then seeks to 42000 and stores -1; without restartPending it plays on and resumes the
		// log report.
		if (!MoviePlayActivity.started) {
			if (pausedByAd) {
				if (playbackService != null&&playbackService.getUrl() != null) {
					if (restartPending && savedPosition > 0) {
						seekAndPlay(savedPosition);
						savedPosition = -1;
					} else {
						playCurrent();
						LogBiz.getInstance(context).resumeReport();
					}
				}
			}
			pausedByAd = false;
			restartPending = false;
		}
	}

	@Override
	public void setLocked(boolean keepPlaying) {
		DebugLog.debug(TAG, "onPause");
		// keepPlaying true leaves the service running; pausedByAd is set only when this call did
		// the pausing.
		if (!keepPlaying && playbackService != null) {
			if (playbackService.isPlaying()) {
				pausePlayback();
				pausedByAd = true;
			}
		}
	}

	public void loadAd(boolean isReplay) {
		// A fresh MovieAdCallback is attached on every load, before the task runs.
		adTask.setAdEndListenr(new MovieAdCallback(this));
		adTask.executeTask(isReplay);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Returning false leaves the touch unconsumed.
		return false;
	}

	@Override
	public void onSingleTap(MotionEvent event) {
		
	}

	@Override
	public void onDoubleTap(MotionEvent event) {
		
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes are matched as the log text labels them: END_REACHED reruns the ad task only while
		// a banner ad is visible, STOPPED is only logged, 17 hides the loading view,
		// SEEKABLE_CHANGED runs a pending seek, and ENCOUNTERED_ERROR reruns the ad task.
		if (msg.what == 18) {
			DebugLog.debug(TAG, "END_REACHED");
			if (adVisible) {
				adTask.executeTask(false);
			}
		} else if (msg.what == 21) {
			DebugLog.debug(TAG, "STOPPED");

		} else if (msg.what == 17) {
			hideLoading();
		} else if (msg.what == 23) {
			DebugLog.debug(TAG, "SEEKABLE_CHANGED");
			if (playbackService == null || !seekPending) {
				return;
			}
			try {
				// Waits 500 ms on the thread delivering this message before seeking; the pending
				// seek is then cleared so it runs once.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			DebugLog.debug(TAG, " seekTime = " + seekTarget);
			playbackService.seekTo(seekTarget);
			seekPending = false;
			seekTarget = 0;
		} else if (msg.what == 22) {
			DebugLog.debug(TAG, "ENCOUNTERED_ERROR");
			adTask.executeTask(false);
			return;
		}
	}

	@Override
	public void onEvent(ComponentBox event) {
	}

	public void bindViews(View view) {
		// Every view looked up here is used by later methods, so this must run before any ad or
		// loading state is shown.
		adFrame = (RelativeLayout) view.findViewById(R.id.ad_frame);
		adImage = (ImageView) view.findViewById(R.id.ad_image_id);
		closeImage = (ImageView) view.findViewById(R.id.close_id);
		countdownLayout = (RelativeLayout) view.findViewById(R.id.countdown);
		countdownTimer = (PrePlayChronometer) view
				.findViewById(R.id.ad_count_down);
		logoImage = (ImageView) view.findViewById(R.id.logo_id);
		bannerLayout = (RelativeLayout) view
				.findViewById(R.id.movie_bottom_layout);
		overlayLayout = (RelativeLayout) view.findViewById(R.id.ad_overlay);
		playImage = (ImageView) view.findViewById(R.id.ad_play_image);
		detailText = (TextView) view.findViewById(R.id.ad_resolution_detail);
		skipText = (TextView) view.findViewById(R.id.ad_resolution_item);
		// The skip label is wrapped in u tags so Html.fromHtml renders it underlined.
		skipText.setText(Html.fromHtml("<u>" + context.getString(R.string.skip_this) + "</u>"));
		bannerTimer = (PrePlayChronometer) view.findViewById(R.id.chronometer);
		loadingBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_parent);
	}

	public void showSkippableAd(AdContent adContent) {
		// Clearing adVisible stops END_REACHED from rerunning the ad task while this ad shows.
		adVisible = false;
		countdownLayout.setVisibility(View.VISIBLE);
		// The timer is stopped before the new duration is set; AdHideCallback runs when it
		// completes, and the image loads asynchronously into MovieAdImageListener.
		countdownTimer.stop();
		countdownTimer.setTime(adContent.getDuration());
		countdownTimer.setOnTimeCompleteListener(new AdHideCallback(this));
		countdownLayout.setOnClickListener(new AdBannerClickListener(this,
				adContent));

		ImageLoader.getInstance().loadImage(adContent.getSrc(),
				new MovieAdImageListener(this, adContent));
	}

	public void showFullscreenAd(AdContent adContent) {
		// Runs only in landscape and only while the frame is not yet visible, so repeated calls do
		// not reload the image.
		if (AppUtils.isLandscape(context)) {
			if (adFrame.getVisibility() != View.VISIBLE) {
				DisplayMetrics dm = new DisplayMetrics();
				Activity activity = (Activity) context;
				Display display = activity.getWindowManager()
						.getDefaultDisplay();
				display.getMetrics(dm);
				ViewGroup.LayoutParams lp = adFrame.getLayoutParams();
				// Height is the screen height minus the dimension reserved for the system bar;
				// width keeps a 528:300 ratio with integer division, e.g. height 900 gives
				// 900*528/300 = 1584 and height 601 gives 1057.
				lp.height = dm.heightPixels
						- context
								.getResources()
								.getDimensionPixelSize(
										R.dimen.dimen_movie_overlay_title_occupy_system_bar_orientation);
				lp.width = (lp.height * 528) / 300;
				adFrame.setGravity(Gravity.CENTER);
				adFrame.setLayoutParams(lp);
				closeImage.setOnClickListener(new AdCloseClickListener(this));
				adImage.setOnClickListener(new AdOverlayClickListener(this,
						adContent));
				ImageLoader.getInstance().loadImage(adContent.getImg(),
						new AdImageLoadingListener(this, adContent));

			}
		}
	}

	public void showBannerAd(AdContent adContent) {
		// Marks a banner ad as visible so END_REACHED reruns the ad task when it finishes.
		adVisible = true;
		bannerLayout.setVisibility(View.VISIBLE);
		overlayLayout.setVisibility(View.VISIBLE);
		if (savedVolume > 0) {
			setVolume(savedVolume);
		}
		skipText.setOnClickListener(new ConditionalAdClickListener(this,
				adContent));
		playImage.setOnClickListener(new BackPressListener(this));
		detailText.setOnClickListener(new MuteClickListener(this));
		String countTxt = context
				.getString(R.string.movie_ad_normal_videoscount);
		// The elapsed-time chronometer stays hidden but is reset and given its tick listener with
		// the count text.
		bannerTimer.setVisibility(View.GONE);
		bannerTimer.setOnChronometerTickListener(new ElapsedTimeTickListener(
				this, countTxt));
		bannerTimer.resetTimer();
		// playbackService must already be set; the ad source replaces the current one and starts
		// playing, and the view is logged on the UI executor.
		playbackService.setSource(adContent.getSrc());
		playCurrent();
		ThreadPools.getUiExecutor().execute(
				new AdViewLogRunnable(this, adContent));
	}

}
