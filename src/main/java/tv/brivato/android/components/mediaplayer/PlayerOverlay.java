/*
 * Drives the on-screen layer of a video player. It binds the control views, turns taps, double
 * taps and drags into play, pause, seek, volume and brightness changes, and reacts to the numbered
 * playback messages passed to handleMessage. Playback runs through a PlaybackService given to
 * setPlaybackService. A PlayerCallback module given to setMediaPlayModule returns integer codes 16
 * to 20, which pick the next step: stop with a notification, seek in place, change video or
 * episode, or show the completion layout. Fields such as totalDuration, currentPosition,
 * pendingMedia, loadingCounter and gestureMode are shared by all these paths. bindViews must run
 * before any method that touches views, and onDestroy undoes the EventBus registration made in the
 * constructor.
 */
package tv.brivato.android.components.mediaplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.opendanmaku.DanmakuView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.AppComponent;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.download.EpisodeDownloadHelper;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.player.PlayResponse;
import tv.brivato.android.main.player.PlayResult;
import tv.brivato.android.main.player.PlaySource;
import tv.brivato.android.main.player.PlayerCallback;
import tv.brivato.android.main.player.local.LocalFileSource;
import tv.brivato.android.main.player.movie.EpisodeCallback;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.movie.adapter.BaseEpisodeAdapter;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.main.player.movie.adapter.MovieInfo;
import tv.brivato.android.main.player.movie.adapter.MoviePlayer;
import tv.brivato.android.main.player.svideo.PlayState;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayModule;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.OilEpisodes;
import de.greenrobot.event.EventBus;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.online.OnlinePlayManager;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.DeviceUtil;
import tv.brivato.android.utils.LoadingDialog;
import tv.brivato.android.utils.PopupImageDialog;
import tv.brivato.android.utils.ThreadPools;

/**
 * The hosting player forwards touch, tap, lock, show, pause and message events here through
 * PlayerEventHandler. Visibility changes and the play-timeout callback are posted through the
 * PlayerHandler given to the constructor instead of being applied directly.
 */
public class PlayerOverlay implements PlayerEventHandler {
    static final String TAG = PlayerOverlay.class.getSimpleName();
    /**
     * Upper bound of the system brightness value. Gesture results are clamped to it, and
     * setScreenBrightness scales by it to get the 0..1 window brightness; for example, 128 becomes
     * 128/255 ≈ 0.50.
     */
    private static int MAX_BRIGHTNESS = 255;

    private EpisodeCallback episodeListener;
    PlayActivity playActivity;
    /**
     * Seek progress, stream volume and system brightness captured when a drag starts. Each later
     * move is applied as an offset from these values, so moves do not add up step by step.
     */
    private int startProgress;
    private int startVolume;
    private int startBrightness;
    /**
     * Seek-bar progress saved when a mobile-network event stops a type-2 source in onEvent.
     */
    int lastProgress;

    private TextView titleText;
    RelativeLayout replayLayout;
    private ImageButton playButton;
    private RelativeLayout controlPanel;

    private ImageView pauseButton;

    private Button nextButton;
    RelativeLayout completeLayout;
    private SeekBar seekBar;
    TextView currentTimeText;
    private TextView totalTimeText;
    LinearLayout bottomLayout;
    private RelativeLayout loadingLayout;
    private ProgressBar loadingBar;
    DanmakuView danmakuView;
    private ImageView downloadButton;
    Button oilButton;
    ImageView danmakuButton;
    ImageView danmakuToggle;
    private View rootView;
    private RelativeLayout hintLayout;
    private ImageView hintAnimImage;
    private TextView gestureHintText;
    /**
     * Raw coordinates of ACTION_DOWN. ACTION_UP resets them to 0.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Minimum travel in pixels before a drag is classified. setTouchParams fills both from the
     * same dimension, so the two thresholds are equal.
     */
    private float touchMinX;
    private float touchMinY;
    /**
     * Half the screen width. Vertical drags left of it change volume and drags right of it change
     * brightness.
     */
    private int touchPivotX;
    private Dialog inputDialog = null;
    EditText inputEditText;
    private Button inputSendButton;
    TextView inputHintText;
    boolean inputDialogShowing;

    private LoadingDialog progressDialog;
    private PopupImageDialog promptDialog;
    private PopupWindow episodePopup;
    private View episodeView;
    /**
     * Milliseconds the control bar stays up before the hide timer fires. Every showControlsAfter
     * call from taps, pause() and replayCurrent uses this value.
     */
    int controlsHideDelay = 5000;
    /**
     * Set by showControls when the completion layout appears and cleared by hideControls. While it
     * is set, onTouch consumes events without acting, and showControlsAfter and checkAutoHide do
     * nothing.
     */
    private boolean controlsHidden;
    /** True while the user drags the seek bar; keeps the controls shown. */
    boolean seekingByUser;
    private Timer hideTimer;
    /**
     * Offset added to every reported position in updateProgress. It is taken from the source's
     * getQuality() in updatePlayInfo and updateProgressInfo.
     */
    private int baseProgress;
    /**
     * Last displayed position in ms, equal to baseProgress plus the reported progress. It is sent
     * in the end report, passed to the module's seekTo on release, and compared with episode
     * markers.
     */
    private int currentPosition;
    /**
     * Visibility of the control bar as tracked here. It starts as GONE and drives the choices in
     * checkAutoHide, showControlsAfter and onSingleTap.
     */
    int controlsVisibility = View.GONE;
    private boolean paused;
    boolean locked;
    private boolean isMovieMode;
    /**
     * Set by handlePreviousAction and cleared by pause(). While it is set, pause() resumes through
     * seekAndPlay at pendingPosition instead of a plain play.
     */
    private boolean previousActionPending;

    /**
     * Media length in ms. It is the seek-bar maximum, the clamp for drag seeks and the value in
     * the end report.
     */
    private int totalDuration;
    /**
     * Position to resume from on the next double tap or pause(). Only values above 0 cause a seek,
     * and the field is set to -1 once used.
     */
    int pendingPosition;
    private Timer playTimeoutTimer;
    /**
     * showLoadingView sets this to 1, and the next playing message counts it down to 0. While it
     * is non-zero, updateProgress ignores positions and the loading views stay up.
     */
    private int loadingCounter;
    private String totalTimeString;
    PlayerCallback mediaPlayModule;
    /**
     * Source currently loaded into the service. prepareMedia stores it, and saveProgressAndRelease
     * clears it after the end report, so a second release does nothing.
     */
    PlaySource pendingMedia;
    /**
     * Set when seekAndPlay sends a start report. The first playing message after loading then also
     * sends one progress report and clears it.
     */
    private boolean resumePending;
    private boolean danmakuAllowed;
    private boolean seekPending;
    private int pendingSeekTime;

    private String deviceModel;


    /**
     * One list reused for every non-movie oil request. It is cleared and refilled on each click.
     */
    private List<OilEpisodes> oilEpisodes = new ArrayList<>();
    boolean danmakuVisible;
    boolean showDanmakuHint;
    public String currentHint;

    String serverHost = "sponsor.danmaku.example";
    String serverPort = "20001";
    String deviceId;
    /** Id of the play detail that preloadData fetches; nothing is fetched while it is null. */
    String detailId;
    String topicName = "Sponsor_Topic";
    String emptyString = "";
    PlaybackService playbackService;


    /**
     * Both handlers hold this overlay. uiHandler receives message 3 from sendRefreshMessage.
     */
    Handler playHandler = new PlayHandler(this);
    Handler uiHandler = new DanmakuHandler(this);
    /**
     * 0 while no drag is classified, otherwise 1, 2 or 3. While it is non-zero, updateProgress and
     * showControls leave the seek bar alone, so the drag preview is not overwritten.
     */
    private int gestureMode = 0;
    /**
     * One minute. The timeout is armed each time the loading view is shown and cancelled when
     * buffering ends, playback pauses or playback stops.
     */
    private int playTimeoutMs = 60 * 1000;
    private PlayerHandler uiPoster;
    /**
     * Backing buffer of the shared Formatter. formatTime empties it before each use, so one result
     * does not carry into the next.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    Context context;
    AdTimerCallback controlCallback;
    private MovieResourceManager movieResourceManager;
    private SVideoBiz sVideoBiz;
    private OilBiz oilBiz;

    /**
     * The context is cast to PlayActivity, so the overlay must be created by that activity. No
     * views exist yet, so UI methods may only be called after bindViews.
     */
    public PlayerOverlay(Context context, PlayerHandler handler, AdTimerCallback controlCallback) {
        this.context = context;
        deviceId = DeviceUtil.getDeviceId(this.context);
        this.playActivity = (PlayActivity) context;
        this.controlCallback = controlCallback;
        this.uiPoster = handler;
        this.formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        movieResourceManager = new MovieResourceManager(context);
        sVideoBiz = new SVideoBiz(context);
        oilBiz = OilBiz.getInstance(context);
        showDanmakuHint = true;
        danmakuVisible = true;
        danmakuAllowed = true;
        // Network changes (onEvent) reach the overlay while its screen lives.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the pause icon while the service plays and the play icon otherwise. Nothing changes
     * until a service is set.
     */
    void updatePlayPauseIcon() {
        if (playbackService != null) {
            if (playbackService.isPlaying()) {
                pauseButton.setImageResource(R.drawable.medi2_system_pause_icon_n);
            } else {
                pauseButton.setImageResource(R.drawable.medi2_player_play_n);
            }
        }
    }

    /**
     * Hides the control bar at once when it is marked visible and the completion layout is not up.
     * The pending hide timer is cancelled first so it cannot fire later.
     */
    private void checkAutoHide() {
        if (!controlsHidden) {
            if (controlsVisibility == View.VISIBLE) {
                cancelHideTimer();
                postSetControlsVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the panel into its completion form: empty title, replay layout shown, bottom bar and
     * auto-replay layout hidden, and the bar marked GONE. The hide timer is cancelled so it cannot
     * undo this.
     */
    private void resetControls() {
        cancelHideTimer();
        titleText.setText("");
        controlsVisibility = View.GONE;
        replayLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        completeLayout.setVisibility(View.GONE);
    }

    /**
     * A cancelled java.util.Timer takes no new tasks, so each schedule first drops the old timer
     * and creates a new one.
     */
    private void restartHideTimer() {
        cancelHideTimer();
        hideTimer = new Timer();
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Used when playback has ended. It shows the panel in completion form and sets controlsHidden,
     * which then blocks gestures and auto-show. Unless the screen is locked or a drag is in
     * progress, the time and the seek bar jump to the end; for example, 125000 ms shows 02:05.
     */
    private void showControls() {
        controlPanel.setVisibility(View.VISIBLE);
        resetControls();
        controlsHidden = true;
        if (!locked && gestureMode == 0) {
            currentTimeText.setText(formatTime(totalDuration));
            seekBar.setProgress(totalDuration);
        }
        if (episodeListener != null) {
            episodeListener.clearFinishedOils();
        }
    }

    /**
     * Acts only after showControls. It removes the panel, clears controlsHidden and then brings
     * the control bar back for controlsHideDelay ms.
     */
    void hideControls() {
        if (controlsHidden) {
            controlsHidden = false;
            controlPanel.setVisibility(View.GONE);
            showControlsAfter(controlsHideDelay);
        }
    }

    /**
     * Runs on every playing message. When the counter reaches 0, the loading views hide and the
     * play timeout is cancelled. If seekAndPlay sent a start report, the current seek progress is
     * reported once. When the counter is already 0, nothing happens.
     */
    private void onBufferingTick() {
        if (loadingCounter > 0) {
            loadingCounter--;
            if (loadingCounter == 0) {
                DebugLog.debug(TAG, "hideLoadingView");
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    // The danmaku view is touched only when WifiState.state is 1 and the network
                    // is usable.
                    if (!(WifiState.state != 1 || !NetworkUtils.isUsableNetwork(context))) {
                        danmakuView.a();
                    }
                }
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    loadingBar.setVisibility(View.GONE);
                }
                cancelPlayTimeout();
                // All four conditions must hold: module, source, reporter and a pending start
                // report.
                if (!(mediaPlayModule == null || pendingMedia == null || pendingMedia.getReporter() == null || !resumePending)) {
                    mediaPlayModule.reportProgress(pendingMedia.getReporter(), seekBar.getProgress(), totalDuration);
                    resumePending = false;
                }
            }
        }
    }

    private void cancelPlayTimeout() {
        if (playTimeoutTimer != null) {
            DebugLog.debug(TAG, "cancel play time out timer");
            playTimeoutTimer.cancel();
            playTimeoutTimer = null;
        }
    }

    void postUiUpdate() {
        uiPoster.post(new PlayTimeoutRunnable(this));
    }

    /**
     * Leaves the button disabled with the downloaded icon. Nothing in this class enables it again.
     */
    private void setDownloadDisabled() {
        downloadButton.setEnabled(false);
        downloadButton.setImageResource(R.drawable.downloaded);
    }

    /**
     * Casts the module to SVideoPlayModule. When free storage minus the item size is negative (for
     * example 100 MB free and a 150 MB item), only a storage toast appears. Otherwise one OilItem
     * is built and handled by one of three network branches. In every branch the download button
     * is then disabled.
     */
    void onDownloadClick() {
        if (mediaPlayModule != null) {
            PlayState state = ((SVideoPlayModule) mediaPlayModule).getPlayState();


            if (OilResourceFragment.getAvailableStorage(context) - state.getSize() < 0) {
                OilResourceFragment.showStorageToast(context);
            } else {
                OilItem currentItem = new OilItem(
                        state.getResourceId(),
                        state.getResourceId(),
                        state.getTitle(),
                        state.getSize(),
                        state.getRole(),
                        state.getEditorId(),
                        null,
                        true,
                        playActivity.getDetailJson(),
                        NetworkType.JYB.getCode(),
                        BslOilBiz.PACKAGE_VERSION);
                // On a mobile connection, a hint is shown and the item is only saved with status 3
                // and a creation time. When playActivity.fromBfBox is set, it is saved as P2P data
                // instead. Otherwise OilManager starts it.
                if (NetworkUtils.isMobileConnected(playActivity)) {
                    ToastUtil.showToast(playActivity, playActivity.getString(R.string.network_unavailable_hint));
                    currentItem.setStatus(3);
                    currentItem.setCTime(System.currentTimeMillis());
                    OilBiz.getInstance(playActivity).saveOilItem(currentItem);
                } else if (playActivity.fromBfBox) {
                    currentItem.setP2PFile(true);
                    currentItem.setDecrypt(false);
                    currentItem.setStatus(3);
                    OilBiz.getInstance(playActivity).saveOilData(new OilData(currentItem));
                    ToastUtil.showToast(playActivity, context.getResources().getString(R.string.hint_noapk));
                } else {
                    OilItem[] items = {currentItem};
                    OilManager.getInstance(context).startOil(items, null);
                    ToastUtil.showToast(playActivity, context.getResources().getString(R.string.text_join_oil));
                }
                setDownloadDisabled();
            }
        }
    }

    /**
     * Casts the module to MoviePlayer. In movie mode the whole title becomes one item after a
     * click log, using the same three network branches as onDownloadClick, and the episode
     * listener then refreshes. Otherwise one OilEpisodes entry is built per episode, flagged as
     * downloaded or in progress, and EpisodeDownloadHelper receives them with a title-level item.
     */
    void onOilClick() {
        if (mediaPlayModule != null) {
            MovieInfo movieInfo = ((MoviePlayer) mediaPlayModule).getMovieInfo();
            if (isMovieMode) {
                LogBiz.getInstance(context).sendClickLog(movieInfo.getId(), "detail", "12");
                if (OilResourceFragment.getAvailableStorage(context) - movieInfo.getOilSize() < 0) {
                    OilResourceFragment.showStorageToast(context);
                } else {
                    // The size comes from the first episode, so this branch needs a non-empty
                    // episode list.
                    OilItem currentItem = new OilItem(
                            movieInfo.getId(),
                            movieInfo.getId(),
                            movieInfo.getTitle(),
                            movieInfo.getEpisodes().get(0).getSize(),
                            movieInfo.getRole(),
                            movieInfo.getEditorId(),
                            null,
                            true,
                            playActivity.getDetailJson(),
                            NetworkType.JYB.getCode(),
                            BslOilBiz.PACKAGE_VERSION);
                    if (NetworkUtils.isMobileConnected(playActivity)) {
                        ToastUtil.showToast(playActivity, playActivity.getString(R.string.network_unavailable_hint));
                        currentItem.setStatus(3);
                        currentItem.setCTime(System.currentTimeMillis());
                        OilBiz.getInstance(playActivity).saveOilItem(currentItem);
                    } else if (playActivity.fromBfBox) {
                        currentItem.setP2PFile(true);
                        currentItem.setDecrypt(false);
                        currentItem.setStatus(3);
                        OilBiz.getInstance(playActivity).saveOilData(new OilData(currentItem));
                        ToastUtil.showToast(playActivity, context.getResources().getString(R.string.hint_noapk));
                    } else {
                        OilItem[] items = {currentItem};
                        OilManager.getInstance(context).startOil(items, null);
                        ToastUtil.showToast(playActivity, context.getResources().getString(R.string.text_join_oil));
                    }
                    setDownloadDisabled();
                    episodeListener.onRefresh();
                }
            } else {
                // A null or empty episode list still reaches EpisodeDownloadHelper, with an empty
                // episode list.
                oilEpisodes.clear();
                List<Episode> episodes = movieInfo.getEpisodes();
                if (episodes != null && episodes.size() > 0) {
                    for (Episode episode : episodes) {
                        OilEpisodes oilEpisode = new OilEpisodes();
                        oilEpisode.setIdx(episode.getPosition());
                        oilEpisode.setVarietyTitle(episode.getTitle());
                        oilEpisode.setSize(episode.getSize());
                        oilEpisode.setIsDownload(movieResourceManager.isEpisodeDownloaded(movieInfo.getId(), oilEpisode.getIdx()));
                        oilEpisode.setIsOiling(oilBiz.hasOilDataForEpisode(movieInfo.getId(), oilEpisode.getIdx()));
                        oilEpisodes.add(oilEpisode);
                    }
                }
                OilItem currentItem = new OilItem(
                        movieInfo.getId(),
                        movieInfo.getId(),
                        movieInfo.getTitle(),
                        movieInfo.getOilSize(),
                        movieInfo.getRole(),
                        movieInfo.getEditorId(),
                        null,
                        true,
                        playActivity.getDetailJson(),
                        NetworkType.JYB.getCode(),
                        BslOilBiz.PACKAGE_VERSION);
                EpisodeDownloadHelper.startDownload(context, currentItem, oilEpisodes, movieInfo.getTypeId(), (PlayerController) controlCallback);
            }
        }
    }

    /**
     * Sets previousActionPending, then dispatches on the code from mediaPlayModule.getDuration().
     * Code 16 sends 33 to the callback without stopping playback, 19 reloads the source through
     * handleSeekResumeAction, and the other codes do nothing.
     */
    private void handlePreviousAction() {
        if (mediaPlayModule != null) {
            previousActionPending = true;
            switch (mediaPlayModule.getDuration()) {
                case 16:
                    controlCallback.onAdProgress(33);
                    break;
                case 17:
                    break;
                case 18:
                    break;
                case 19:
                    handleSeekResumeAction();
                    break;
                case 20:
                    break;
            }
        }
    }

    /**
     * Hides the controls first, then dispatches on getState(). Code 16 stops and sends 33, 19
     * changes episode, and 17, 18 and 20 do nothing.
     */
    void handleNextAction() {
        if (mediaPlayModule != null) {
            hideControls();
            switch (mediaPlayModule.getState()) {
                case 16:
                    stopAndNotify(33);
                    break;
                case 17:
                    break;
                case 18:
                    break;
                case 19:
                    handleChangeEpisodeAction();
                    break;
                case 20:
                    break;
            }
        }
    }

    /**
     * Chooses what follows the end of the media from getPosition(). Code 16 stops and sends 33, 18
     * loads the next video, 19 changes episode, 20 shows the completion layout, and 17 leaves
     * things as they are.
     */
    private void handleEndReached() {
        if (mediaPlayModule != null) {
            switch (mediaPlayModule.getPosition()) {
                case 16:
                    stopAndNotify(33);
                    break;
                case 17:
                    break;
                case 18:
                    handleChangeVideoAction();
                    break;
                case 19:
                    handleChangeEpisodeAction();
                    break;
                case 20:
                    handleShowCompleteAction();
                    break;
            }
        }
    }

    /**
     * Stays on the same media: the display and the service both move to the source's index, the
     * small loading bar appears, and playback starts if it was paused. A null source stops with
     * 33.
     */
    private void handleChangePlayTimeAction() {
        DebugLog.debug(TAG, "nextActionChangePlayTime");
        if (mediaPlayModule != null) {
            PlaySource source = mediaPlayModule.getSource();
            if (source == null) {
                stopAndNotify(33);
            } else {
                // This must come before showLoadingView. That call sets loadingCounter to 1, after
                // which updateProgress ignores positions.
                updateProgress(source.getIndex());
                playbackService.seekTo(source.getIndex());
                showLoadingView(false);
                if (!playbackService.isPlaying()) {
                    playMedia();
                }
            }
        }
    }

    /**
     * Ends the current media before asking the module for the next source: end report, P2P stop
     * for type 2, then service stop. The new source then gets its base progress and is loaded and
     * played with the small loading bar.
     */
    private void handleChangeVideoAction() {
        DebugLog.debug(TAG, "nextActionChangeVideo");
        if (mediaPlayModule != null) {
            saveProgressAndRelease();
            stopMedia();
            PlaySource source = mediaPlayModule.getSource();
            if (source == null) {
                stopAndNotify(33);
            } else {
                updateProgressInfo(source);
                startPlay(source, false, true);
            }
        }
    }

    /**
     * Reports and releases the current media, hides the control bar and stops the service before
     * the callback's onAdPause is called.
     */
    private void handleChangeEpisodeAction() {
        DebugLog.debug(TAG, "nextActionChangeEpisode");
        saveProgressAndRelease();
        checkAutoHide();
        stopMedia();
        controlCallback.onAdPause();
    }

    private void handleShowCompleteAction() {
        DebugLog.debug(TAG, "nextActionShowCompleteView");
        saveProgressAndRelease();
        stopMedia();
        showControls();
    }

    /**
     * Loads the source without starting it, because sourceChanged is false. Its index is kept in
     * pendingPosition, so a later double tap or pause() starts playback there.
     */
    private void handleSeekResumeAction() {
        if (mediaPlayModule != null) {
            PlaySource source = mediaPlayModule.getSource();
            if (source == null) {
                stopAndNotify(33);
            } else {
                pendingPosition = source.getIndex();
                startPlay(source, true, false);
            }
        }
    }

    void playMedia() {
        if (playbackService != null) {
            playbackService.play();
        }
    }

    /**
     * Acts only while playing. The callback is told, playback pauses, and the play timeout is
     * cancelled so a paused stream does not run into it.
     */
    void pauseMedia() {
        if (playbackService != null && playbackService.isPlaying()) {
            controlCallback.onAdResume();
            playbackService.pause();
            cancelPlayTimeout();
        }
    }

    /**
     * The play timeout is cancelled together with the stop, so no timeout fires for media that was
     * stopped on purpose.
     */
    private void stopMedia() {
        if (playbackService != null) {
            playbackService.stop();
            cancelPlayTimeout();
        }
    }

    /**
     * Sends the end report with currentPosition and totalDuration, stops the P2P task by title for
     * source type 2, then drops pendingMedia. A repeated call therefore sends no second report.
     */
    private void saveProgressAndRelease() {
        if (!(pendingMedia == null || mediaPlayModule == null)) {
            if (pendingMedia.getReporter() != null) {
                mediaPlayModule.reportEnd(pendingMedia.getReporter(), currentPosition, totalDuration);
            }
            if (pendingMedia.getSourceType() == 2) {
                stopP2PTask(pendingMedia.getTitle());
            }
            pendingMedia = null;
        }
    }

    /**
     * Volume is read and set on the music stream only. getMaxVolume is the upper clamp in
     * adjustVolume.
     */
    private int getCurrentVolume() {
        return ((AudioManager) context.getSystemService("audio")).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private int getMaxVolume() {
        return ((AudioManager) context.getSystemService("audio")).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns -1 when the setting is missing. From a start of -1, brightness moves clamp to 0
     * until the upward travel passes about 10 px.
     */
    private int getScreenBrightness(Activity activity) {
        try {
            return android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Switches the system out of automatic mode, then adds one step per 10 px of upward travel to
     * the start value and clamps to 0..255. Example: start 100 and 300 px up gives 130, shown as
     * 130*100/255 = 50%.
     */
    private void adjustBrightness(float deltaY) {
        float f = ((float) startBrightness);
        if (isAutoBrightness(playActivity)) {
            disableAutoBrightness(playActivity);
        }
        int currentBrightness = (int) (f + (deltaY / 10.0f));
        if (currentBrightness >= MAX_BRIGHTNESS) {
            currentBrightness = MAX_BRIGHTNESS;
        } else if (currentBrightness <= 0) {
            currentBrightness = 0;
        }
        setScreenBrightness(playActivity, currentBrightness);
        int currentBright = (currentBrightness * 100) / MAX_BRIGHTNESS;
        gestureHintText.setText("亮度 " + currentBright + "%");
        gestureHintText.setVisibility(View.VISIBLE);
        DebugLog.debug(TAG, "current Brightness:" + currentBright);
    }

    /**
     * One volume step per 50 px of upward travel from the start volume, clamped to 0..max.
     * Example: start 5, max 15 and 200 px up gives 9, shown as 9*100/15 = 60%.
     */
    private void adjustVolume(float deltaY) {
        int maxVolume = getMaxVolume();
        int volume = (int) (((float) startVolume) + (deltaY / 50.0f));
        DebugLog.debug(TAG, "current Volume:" + volume + "; e1e2y:" + deltaY);
        if (volume >= maxVolume) {
            volume = maxVolume;
        } else if (volume <= 0) {
            volume = 0;
        }
        setVolume(volume);
        int currentVolume = (volume * 100) / maxVolume;
        gestureHintText.setText("音量 " + currentVolume + "%");
        gestureHintText.setVisibility(View.VISIBLE);
        DebugLog.debug(TAG, "current Volume:" + currentVolume);
    }

    /**
     * Does nothing while the completion layout holds. Otherwise the hide timer restarts with the
     * given delay, and if the bar is not already marked visible it is posted visible.
     */
    void showControlsAfter(int milliSeconds) {
        if (!controlsHidden) {
            if (controlsVisibility == View.VISIBLE) {
                scheduleHide(milliSeconds);
            } else {
                scheduleHide(milliSeconds);
                postSetControlsVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The task runs on the Timer's own background thread after milliSeconds, unless the timer is
     * cancelled first by checkAutoHide, resetControls or another schedule.
     */
    private void scheduleHide(int milliSeconds) {
        restartHideTimer();
        hideTimer.schedule(new VisibilityTimerTask(this, milliSeconds), milliSeconds);
    }

    /**
     * Only posts a VisibilityRunnable through the PlayerHandler. The view and controlsVisibility
     * are not changed here.
     */
    void postSetControlsVisibility(int visibility) {
        uiPoster.post(new VisibilityRunnable(this, visibility));
    }

    /**
     * The horizontal offset maps to 250 ms per pixel (1000/4) from the progress at touch-down,
     * clamped to 0..totalDuration. Example: start 60000 and 80 px to the right gives 80000, shown
     * as 01:20. Only the display moves; ACTION_UP performs the seek.
     */
    private void adjustSeekPosition(int startProgress, float offsetX) {
        int seekPosition = (int) (((float) startProgress) + ((1000.0f * offsetX) / 4.0f));
        if (seekPosition < 0) {
            seekPosition = 0;
        } else if (seekPosition > totalDuration) {
            seekPosition = totalDuration;
        }
        seekBar.setProgress(seekPosition);
        currentTimeText.setText(formatTime(seekPosition));
        DebugLog.debug(TAG, "seekPosition:" + seekPosition + "; time:" + formatTime(seekPosition));
        gestureHintText.setText(formatTime(seekPosition));
        gestureHintText.setVisibility(View.VISIBLE);
    }

    /**
     * Needs both the service and the module. The loading view appears and arms the timeout, a
     * start report is sent with resumePending set, playback starts, and then the service seeks
     * unless the position is 0.
     */
    void seekAndPlay(int position, boolean isFullScreenLoading) {
        if (!(playbackService == null || mediaPlayModule == null)) {
            showLoadingView(isFullScreenLoading);
            if (!(pendingMedia == null || pendingMedia.getReporter() == null)) {
                mediaPlayModule.reportStart(pendingMedia.getReporter());
                resumePending = true;
            }
            DebugLog.debug(TAG, "position:" + position);
            playMedia();
            if (position != 0) {
                playbackService.seekTo(position);
            }
        }
    }

    /**
     * Writes the system setting and notifies its observers. It also sets this window's own
     * brightness as a 0..1 fraction, so the change shows in the activity at once.
     */
    private void setScreenBrightness(Activity activity, int brightValue) {
        ContentResolver resolver = activity.getContentResolver();
        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, brightValue);
        resolver.notifyChange(android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS), null);
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = ((float) brightValue) / ((float) MAX_BRIGHTNESS);
        window.setAttributes(layoutParams);
    }

    /**
     * Mode 1 is the automatic brightness mode. A missing setting counts as manual.
     */
    private boolean isAutoBrightness(Activity activity) {
        boolean automatic = true;
        ContentResolver resolver = activity.getContentResolver();
        try {
            if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) != 1) {
                automatic = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            automatic = false;
        }
        return automatic;
    }

    /**
     * Mode 0 is manual, so later brightness writes take effect. Nothing in this class switches
     * automatic mode back on.
     */
    private void disableAutoBrightness(Activity activity) {
        DebugLog.debug(TAG, "stopAutoBrightness");
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    /**
     * Starts only while the hint is hidden. Repeated calls in the same second keep the first title
     * in currentHint.
     */
    private void showHintAnim(String currHint) {
        if (hintLayout != null && hintLayout.getVisibility() == View.GONE) {
            hintLayout.setVisibility(View.VISIBLE);
            hintAnimImage.setImageResource(R.drawable.medi2_youku_hint_anim);
            ((AnimationDrawable) hintAnimImage.getDrawable()).start();
            currentHint = currHint;
        }
    }

    /**
     * Non-local sources take their length from the source's getCount(). Local files get it from
     * the service on the playing message instead. Title, base progress and position are refreshed
     * in both cases.
     */
    private void updatePlayInfo(PlaySource media) {
        if (mediaPlayModule != null) {
            if (!(mediaPlayModule instanceof LocalFileSource)) {
                totalDuration = media.getCount();
                totalTimeString = formatTime(totalDuration);
                totalTimeText.setText(totalTimeString);
                seekBar.setMax(totalDuration);
            }
            baseProgress = media.getQuality();
            updateProgress(media.getIndex());
            titleText.setText(media.getDetailJson());
            if (episodeListener != null) {
                episodeListener.clearFinishedOils();
            }
        }
    }

    /**
     * Sources without a URL are ignored. A type-2 source whose P2P task fails to start ends with
     * 33. Otherwise the service is prepared, and playback begins only when sourceChanged is true.
     */
    private void startPlay(PlaySource media, boolean isFullScreenLoading, boolean sourceChanged) {
        if (media.getUrl() != null) {
            if (!isPlayable(media)) {
                DebugLog.debug(TAG, "startP2PPlayTask　failed");
                stopAndNotify(33);
            } else if (prepareMedia(media) && sourceChanged) {
                seekAndPlay(media.getIndex(), isFullScreenLoading);
            }
        }
    }

    private void updateProgressInfo(PlaySource media) {
        baseProgress = media.getQuality();
        updateProgress(media.getIndex());
    }

    /**
     * The P2P task is keyed by the source title, both here and in isPlayable.
     */
    private void stopP2PTask(String title) {
        OnlinePlayManager.getInstance(context).stopP2PPlayTask(title);
    }

    /**
     * Always sets loadingCounter to 1 and rearms the timeout. Full-screen mode shows the loading
     * layout and hides the bar when its progress is 0. The other path ends with the layout hidden
     * and only the small loading bar visible.
     */
    private void showLoadingView(boolean isFullScreenLoading) {
        DebugLog.debug(TAG, "showLoadingView isFullScreenLoading = " + isFullScreenLoading);
        loadingCounter = 1;
        startPlayTimeout(playTimeoutMs);
        if (isFullScreenLoading) {
            if (loadingBar.getProgress() == 0) {
                loadingBar.setVisibility(View.GONE);
            }
            loadingLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadingBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            if (!(WifiState.state != 1 || !NetworkUtils.isUsableNetwork(context))) {
                danmakuView.a();
            }
        }
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Source type 3 is refused with code 35 when free storage minus getStartTime() is negative.
     * Otherwise the URL is set on the service and the source kept in the field, which the
     * parameter shadows, hence this.pendingMedia. Returns false when refused or when no service is
     * set.
     */
    boolean prepareMedia(PlaySource pendingMedia) {
        if (pendingMedia.getSourceType() == 3 && OilResourceFragment.getAvailableStorage(context) - pendingMedia.getStartTime() < 0) {
            stopAndNotify(35);
        } else if (playbackService != null) {
            playbackService.setSource(pendingMedia.getUrl());
            this.pendingMedia = pendingMedia;
            return true;
        }
        return false;
    }

    /**
     * Only source type 2 needs a P2P task. This check starts that task as a side effect.
     */
    boolean isPlayable(PlaySource source) {
        return source.getSourceType() != 2 || OnlinePlayManager.getInstance(context).startP2PPlayTask(source.getTitle());
    }

    /**
     * Ignored while locked, during a drag, or while loading, so a drag preview or a fresh seek is
     * not overwritten by stale positions. Example: base 30000 and reported 5000 shows 00:35.
     */
    private void updateProgress(int progress) {
        if (!locked && gestureMode == 0 && loadingCounter == 0) {
            currentPosition = baseProgress + progress;
            currentTimeText.setText(formatTime(currentPosition));
            seekBar.setProgress(currentPosition);
        }
    }

    /**
     * Milliseconds to mm:ss, or to h:mm:ss once an hour is reached, with negatives shown as 0.
     * Examples: 65000 gives 01:05 and 3725000 gives 1:02:05.
     */
    final String formatTime(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        int totalSeconds = progress / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        this.formatBuilder.setLength(0);
        return hours > 0 ? this.formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString() : this.formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }

    /**
     * Any earlier timer is replaced, so only one timeout is pending. RefreshTask runs after delay
     * ms unless onBufferingTick, pauseMedia or stopMedia cancels it first.
     */
    private void startPlayTimeout(int delay) {
        DebugLog.debug(TAG, "start play time out timer");
        if (playTimeoutTimer != null) {
            playTimeoutTimer.cancel();
            playTimeoutTimer = null;
        }
        playTimeoutTimer = new Timer();
        playTimeoutTimer.schedule(new RefreshTask(this), (long) delay);
    }

    /**
     * Arms a deferred seek: the service seeks to the given time once it reports the media as
     * seekable (message 23).
     */
    void seekToTime(int time) {
        pendingSeekTime = time;
        seekPending = true;
    }

    /**
     * The module maps a target progress to an action. Code 16 stops with 33, 17 seeks within the
     * current media, 18 changes video, 19 changes episode, 20 shows the completion layout, and
     * other codes do nothing. onTouch calls this when a seek drag ends.
     */
    void seekToPosition(int progress) {
        if (mediaPlayModule == null) {
            DebugLog.error(TAG, "seekToPosition, mediaPlayModule is null.");
            return;
        }
        switch (mediaPlayModule.getPositionAt(progress)) {
            case 16:
                stopAndNotify(33);
                return;
            case 17:
                handleChangePlayTimeAction();
                return;
            case 18:
                handleChangeVideoAction();
                return;
            case 19:
                handleChangeEpisodeAction();
                return;
            case 20:
                handleShowCompleteAction();
                return;
            default:
                return;
        }
    }

    /**
     * The order matters. The end report reads pendingMedia, which saveProgressAndRelease then
     * clears. Only after that does the service stop and the callback receive the code.
     */
    private void stopAndNotify(int progress) {
        saveProgressAndRelease();
        stopMedia();
        controlCallback.onAdProgress(progress);
    }

    /**
     * Flag 0 sets the volume without extra flags such as showing the system volume UI.
     */
    private void setVolume(int volume) {
        ((AudioManager) context.getSystemService("audio")).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Builds a fresh three-key map on each call. HashMap stores null values as given.
     */
    public Map<String, String> buildParams(String sType, String sVid, String sTitle) {
        Map<String, String> map = new HashMap<>();
        map.put("type", sType);
        map.put("vid", sVid);
        map.put("title", sTitle);
        return map;
    }

    /**
     * With a module set, runs handlePreviousAction, which may leave pendingPosition and
     * previousActionPending for pause() to use.
     */
    @Override
    public void show() {
        if (mediaPlayModule != null) {
            handlePreviousAction();
        }
    }

    /**
     * Reuses one Dialog, but inflates a new layout and attaches new listeners on every call. The
     * window is resized to the full screen width after show(), with gravity 80, and the edit text
     * takes focus.
     */
    public void showInputDialog(Context context) {
        inputDialogShowing = true;
        if (inputDialog == null) {
            inputDialog = new Dialog(context, R.style.MyDialog);
        }
        View v = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.danmaku_input_layout, null);
        inputEditText = (EditText) v.findViewById(R.id.input_edit);
        inputHintText = (TextView) v.findViewById(R.id.hint_text);
        inputSendButton = (Button) v.findViewById(R.id.send_btn);
        inputEditText.addTextChangedListener(new CharCountWatcher(this, context));
        inputEditText.setOnFocusChangeListener(new FocusListener(this, context));
        inputSendButton.setOnClickListener(new CommentSendListener(this, context));
        inputDialog.setContentView(v);
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        inputDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        inputDialog.getWindow().setGravity(80);
        inputDialog.setOnCancelListener(new DialogCancelListener(this));
        inputEditText.setFocusable(true);
        inputEditText.requestFocus();
    }

    /**
     * Player messages, as the log lines name them: 17 position in arg1, 18 end reached, 19
     * playing, 20 paused, 21 stopped, 22 error, 23 seekable changed, 25 video out, 32 hide the
     * hint.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 18) {
            DebugLog.debug(TAG, "END_REACHED");
            cancelPlayTimeout();
            handleEndReached();
        } else if (msg.what == 19) {
            DebugLog.debug(TAG, "playing");
            updatePlayPauseIcon();
            // Local files get their length from the service once playing, because updatePlayInfo
            // skips them.
            if (!(mediaPlayModule == null || !(mediaPlayModule instanceof LocalFileSource) || playbackService.getUrl() == null)) {
                totalDuration = playbackService.getDuration();
                totalTimeString = formatTime(totalDuration);
                totalTimeText.setText(totalTimeString);
                seekBar.setMax(totalDuration);
            }
            onBufferingTick();
        } else if (msg.what == 20) {
            DebugLog.debug(TAG, "PAUSED");
            updatePlayPauseIcon();
        } else if (msg.what == 22) {
            DebugLog.debug(TAG, "ENCOUNTERED_ERROR");
        } else if (msg.what == 21) {
            DebugLog.debug(TAG, "STOPPED");
            updatePlayPauseIcon();
            int flag = OnlinePlayManager.getInstance(context).getPlayStatus();
            DebugLog.debug(TAG, "PlaybackService:vlcEvent " + flag);
            // Play status 3 leads to selectItem(6) and code 34, and status 4 to selectItem(6) and
            // code 33. Other statuses only refresh the icon.
            if (flag == 3) {
                OnlinePlayManager.getInstance(context).selectItem(6);
                controlCallback.onAdProgress(34);
            } else if (flag == 4) {
                OnlinePlayManager.getInstance(context).selectItem(6);
                controlCallback.onAdProgress(33);
            }
        } else if (msg.what == 17) {
            updateProgress(msg.arg1);
            checkEpisodeMarkers();
        } else if (msg.what == 32) {
            hideHintAnim();
        } else if (msg.what == 23) {
            DebugLog.debug(TAG, "SEEKABLE_CHANGED");
            // Runs only after seekToTime has armed a seek. The handler's thread sleeps 500 ms
            // first, and the pending state is reset so the seek happens once.
            if (playbackService != null && seekPending) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DebugLog.debug(TAG, " seekTime = " + formatTime(pendingSeekTime));
                playbackService.seekTo(pendingSeekTime);
                seekPending = false;
                pendingSeekTime = 0;
            }
        } else if (msg.what == 25) {
            DebugLog.debug(TAG, "V_OUT");
        }
    }

    /**
     * Fills every view field, so it must come before other UI calls. bindDanmakuView runs once
     * unconditionally and again after fetchDanmaku when WifiState.state is 1 and the network is
     * usable.
     */
    public void bindViews(View root) {
        rootView = root;
        controlPanel = (RelativeLayout) root.findViewById(R.id.control_menu);
        playButton = (ImageButton) root.findViewById(R.id.replay_player_btn);
        replayLayout = (RelativeLayout) root.findViewById(R.id.prepare_menu_layout);
        bottomLayout = (LinearLayout) root.findViewById(R.id.bottom_layout);
        completeLayout = (RelativeLayout) root.findViewById(R.id.auto_replay_menu_layout);
        pauseButton = (ImageView) root.findViewById(R.id.pause_play);
        titleText = (TextView) root.findViewById(R.id.player_title);
        currentTimeText = (TextView) root.findViewById(R.id.current_time_text);
        totalTimeText = (TextView) root.findViewById(R.id.total_time_text);
        seekBar = (SeekBar) root.findViewById(R.id.playerSeekBar);
        loadingBar = (ProgressBar) root.findViewById(R.id.loading_bar);
        loadingLayout = (RelativeLayout) root.findViewById(R.id.player_overlay_root);
        nextButton = (Button) root.findViewById(R.id.nextTV);
        oilButton = (Button) root.findViewById(R.id.btn_oil_tv);
        danmakuToggle = (ImageView) root.findViewById(R.id.btn_danmaku_tv);
        danmakuButton = (ImageView) root.findViewById(R.id.btn_close_tv);
        downloadButton = (ImageView) root.findViewById(R.id.download_button);
        gestureHintText = (TextView) root.findViewById(R.id.gesture_hint);
        hintLayout = (RelativeLayout) root.findViewById(R.id.youku_hint_layout);
        hintAnimImage = (ImageView) root.findViewById(R.id.youku_hint_anim);
        bindDanmakuView(root);
        bindListeners();
        if (WifiState.state == 1 && NetworkUtils.isUsableNetwork(context)) {
            fetchDanmaku();
            bindDanmakuView(root);
        }
    }

    /**
     * The popup is created only on the first call. Later calls show it again with the first call's
     * texts until dismissDialog clears it.
     */
    void showPromptDialog(String title, String content, String confirm, int max) {
        if (promptDialog == null) {
            promptDialog = PopupImageDialog.showPopup(context, title, content, confirm, max);
            promptDialog.setCanceledOnTouchOutside(true);
            promptDialog.setCancelable(false);
            promptDialog.setConfirmListener(new ViewClickListener(this));
        }
        if (promptDialog != null) {
            promptDialog.show();
        }
    }

    /**
     * Each listener receives this overlay so its clicks can call back into it.
     */
    private void bindListeners() {
        hintAnimImage.setOnClickListener(new ResetClickListener(this));
        playButton.setOnClickListener(new ReloadClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        nextButton.setOnClickListener(new ControlClickListener2(this));
        downloadButton.setOnClickListener(new PlayActivityClickListener(this));
    }

    public void setPlaybackService(PlaybackService service) {
        playbackService = service;
    }

    public void setMediaPlayModule(PlayerCallback module) {
        mediaPlayModule = module;
    }

    /**
     * Casts the module to MoviePlayer. Each call inflates a new grid and keeps it in episodeView
     * for showEpisodePopup. Variety titles get one column and other types get five.
     */
    public void showEpisodeGrid(BaseEpisodeAdapter adapter) {
        if (mediaPlayModule != null) {
            episodeView = LayoutInflater.from(context).inflate(R.layout.episode_grid_tv, null);
            ((ImageView) episodeView.findViewById(R.id.collapse)).setOnClickListener(new PlayerClickListener(this));
            GridView view = (GridView) episodeView.findViewById(R.id.episodeGrid);
            if (((MoviePlayer) mediaPlayModule).getMovieInfo().getTypeId() == MovieType.VARIETY.getCode()) {
                view.setNumColumns(1);
            } else {
                view.setNumColumns(5);
            }
            adapter.notifyDataSetChanged();
            view.setAdapter(adapter);
            view.setOnItemClickListener(new EpisodeClickListener(this, adapter));
        }
    }

    /**
     * Hides the controls, then lets the module judge the episode at currentPosition. Code 16 stops
     * with 33, 19 changes episode, and other codes do nothing more.
     */
    public void playEpisode(Episode episode) {
        if (mediaPlayModule != null) {
            hideControls();
            switch (mediaPlayModule.getAdAt(episode, currentPosition)) {
                case 16:
                    stopAndNotify(33);
                    return;
                case 17:
                    return;
                case 18:
                    return;
                case 19:
                    handleChangeEpisodeAction();
                    return;
                case 20:
                    return;
                default:
                    return;
            }
        }
    }

    public void setEpisodeListener(EpisodeCallback listener) {
        episodeListener = listener;
    }

    /**
     * The argument is not read. If the service is playing, playback pauses, the report is flushed,
     * and paused is set so pause() resumes later. A visible danmaku view is also handled.
     */
    @Override
    public void setLocked(boolean b) {
        if (playbackService != null && playbackService.isPlaying()) {
            pauseMedia();
            LogBiz.getInstance(context).flushReport();
            paused = true;
        }
        if (danmakuView != null) {
            if (danmakuView.getVisibility() == View.VISIBLE) {
                danmakuView.b();
            }
        }
    }

    /**
     * Every event is consumed, and while controlsHidden is set nothing else happens. DOWN records
     * the start point and progress, MOVE classifies the drag once and then applies it, and UP
     * hides the hint, commits a seek drag through seekToPosition and resets.
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        int action = event.getAction();
        if (!controlsHidden) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    DebugLog.debug(TAG, "MotionEvent.ACTION_DOWN");
                    startProgress = seekBar.getProgress();
                    gestureMode = 0;
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    DebugLog.debug(TAG, "MotionEvent.ACTION_MOVE");
                    float e2x = event.getRawX();
                    float e2y = event.getRawY();
                    float e1e2x = Math.abs(touchDownX - e2x);
                    float e1e2y = Math.abs(touchDownY - e2y);
                    DebugLog.debug(TAG, "e1(" + touchDownX + "," + touchDownY + ")," + "e2(" + e2x + "," + e2y + ")," + "e1e2x=" + e1e2x + "," + "e1e2y=" + e1e2y + ",mPovitX=" + touchPivotX + ",mMinX=" + touchMinX + ",mMinY=" + touchMinY);
                    // gesture modes: 1 seek, 2 volume (left half), 3 brightness (right half)
                    if (gestureMode == 0) {
                        // Nothing is classified until travel reaches touchMinX or touchMinY. A
                        // vertical drag must start and stay on one side of touchPivotX. A diagonal
                        // past both thresholds matches no mode and is checked again on the next
                        // move. The break after choosing a mode skips the adjustment for this
                        // event.
                        if (e1e2x >= touchMinX || e1e2y >= touchMinY) {
                            if (e1e2x > touchMinX && e1e2y < touchMinY) {
                                gestureMode = 1;
                                break;
                            } else if (touchDownX < touchPivotX && e2x < touchPivotX) {
                                if (e1e2x < touchMinX && e1e2y > touchMinY) {
                                    gestureMode = 2;
                                    startVolume = getCurrentVolume();
                                    break;
                                }
                            } else if (touchDownX > touchPivotX && e2x > touchPivotX && e1e2x < touchMinX && e1e2y > touchMinY) {
                                gestureMode = 3;
                                startBrightness = getScreenBrightness(playActivity);
                                break;
                            }
                        }
                        return true;
                    }
                    switch (gestureMode) {
                        case 1:
                            adjustSeekPosition(startProgress, e2x - touchDownX);
                            break;
                        case 2:
                            // touchDownY - e2y is positive when the finger moves up, so moving up
                            // raises volume and brightness.
                            adjustVolume(touchDownY - e2y);
                            break;
                        case 3:
                            adjustBrightness(touchDownY - e2y);
                            break;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    DebugLog.debug(TAG, "MotionEvent.ACTION_UP");
                    gestureHintText.setVisibility(View.GONE);
                    if (gestureMode == 1) {
                        seekToPosition(seekBar.getProgress());
                    }
                    touchDownX = 0.0f;
                    touchDownY = 0.0f;
                    gestureMode = 0;
                    break;
            }
            return true;
        }
        return true;
    }

    @Override
    public void hide() {
    }

    /**
     * Needs a service. When playing, it pauses and flushes the report. Otherwise it resumes at
     * pendingPosition through seekAndPlay when that is above 0 and then sets it to -1, or it plays
     * and resumes the report.
     */
    @Override
    public void onDoubleTap(MotionEvent event) {
        if (playbackService.isPlaying()) {
            pauseMedia();
            LogBiz.getInstance(context).flushReport();
        } else {
            if (pendingPosition > 0) {
                seekAndPlay(pendingPosition, false);
                pendingPosition = -1;
            } else {
                playMedia();
                LogBiz.getInstance(context).resumeReport();
            }
            updatePlayPauseIcon();
        }
    }

    /**
     * Needs the button fields that bindViews fills first. It also records Build.MODEL for the
     * device check in dismissInputDialog.
     */
    public void bindDanmakuView(View root) {
        deviceModel = Build.MODEL;
        danmakuView = (DanmakuView) root.findViewById(R.id.danmakuView);
        oilButton.setOnClickListener(new ToggleButtonListener(this));
        danmakuToggle.setOnClickListener(new MenuClickListener(this));
        danmakuButton.setOnClickListener(new HideOverlayListener(this));
    }

    public void setMovieMode(boolean movieModle) {
        isMovieMode = movieModle;
    }

    /**
     * Resumes what setLocked paused, but only when a URL is loaded. After handlePreviousAction it
     * seeks to pendingPosition; otherwise it plays and resumes the report. Both flags are then
     * cleared, the controls shown, and danmaku fetched again on usable Wi-Fi.
     */
    @Override
    public void pause() {
        if (paused && playbackService != null && playbackService.getUrl() != null) {
            if (previousActionPending && pendingPosition > 0) {
                seekAndPlay(pendingPosition, false);
                pendingPosition = -1;
            } else {
                playMedia();
                LogBiz.getInstance(context).resumeReport();
            }
        }
        paused = false;
        previousActionPending = false;
        showControlsAfter(controlsHideDelay);
        if (WifiState.state == 1 && NetworkUtils.isUsableNetwork(context)) {
            fetchDanmaku();
            bindDanmakuView(rootView);
        }
    }

    /**
     * Hides a visible bar and shows a hidden one.
     */
    @Override
    public void onSingleTap(MotionEvent event) {
        if (controlsVisibility == View.VISIBLE) {
            checkAutoHide();
        } else {
            showControlsAfter(controlsHideDelay);
        }
    }

    /**
     * Sends the end report and passes currentPosition to the module's seekTo before stopping the
     * service.
     */
    @Override
    public void release() {
        if (mediaPlayModule != null) {
            saveProgressAndRelease();
            mediaPlayModule.seekTo(currentPosition);
            stopMedia();
        }
    }

    /**
     * inputDialog must have been created by showInputDialog and deviceModel set by bindDanmakuView
     * before this runs.
     */
    public void dismissInputDialog() {
        inputDialogShowing = false;
        inputDialog.dismiss();
        // MI 3 hides the soft input through a runnable posted to the edit text
        if (deviceModel.contains("MI 3")) {
            inputEditText.post(new ShowInputRunnable(this));
        } else {
            ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(1, 2);
        }
    }

    /**
     * Refreshes the touch thresholds. On usable Wi-Fi it sends message 3 and hides all danmaku
     * controls and the view. The next and download buttons are hidden in every case.
     */
    public void showTouchControls() {
        setTouchParams();
        if (WifiState.state == 1 && NetworkUtils.isUsableNetwork(context)) {
            sendRefreshMessage();
            showDanmakuHint = false;
            oilButton.setVisibility(View.GONE);
            danmakuToggle.setVisibility(View.GONE);
            danmakuButton.setVisibility(View.GONE);
            danmakuView.setVisibility(View.GONE);
        }
        nextButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
    }


    /**
     * Queues LoadDataRunnable on the single executor from ThreadPools.
     */
    public void preloadData() {
        ThreadPools.getSingleExecutor().execute(new LoadDataRunnable(this));
    }


    /**
     * Queues CheckResultRunnable on the same executor as preloadData.
     */
    public void fetchDanmaku() {
        ThreadPools.getSingleExecutor().execute(new CheckResultRunnable(this));
    }

    /**
     * Message.obtain reuses a pooled message, and what = 3 is handled by the DanmakuHandler.
     */
    public void sendRefreshMessage() {
        Message msg = Message.obtain();
        msg.what = 3;
        uiHandler.sendMessage(msg);
    }

    /**
     * Counterpart of showHintAnim. It acts only while the hint is visible, stops the animation and
     * clears currentHint.
     */
    public void hideHintAnim() {
        if (hintLayout != null && hintLayout.getVisibility() == View.VISIBLE) {
            hintLayout.setVisibility(View.GONE);
            ((AnimationDrawable) hintAnimImage.getDrawable()).stop();
            currentHint = null;
        }
    }

    public void showDownloadButton() {
        nextButton.setVisibility(View.VISIBLE);
    }

    public void showOilButton() {
        oilButton.setVisibility(View.VISIBLE);
    }

    /**
     * Needs episodeView from showEpisodeGrid and does nothing while a popup is already showing.
     * controlCallback is cast to PlayerController, the view the popup is anchored to with gravity
     * 5.
     */
    public void showEpisodePopup() {
        if (!((episodePopup != null && episodePopup.isShowing()) || episodeView == null)) {
            episodePopup = new PopupWindow(episodeView, context.getResources().getDimensionPixelSize(R.dimen.episode_grid_width), -1, true);
            episodePopup.setTouchable(true);
            episodePopup.setOutsideTouchable(true);
            episodePopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(2131493081)));
            episodePopup.setAnimationStyle(R.style.GridPopupAnimation);
            episodePopup.showAtLocation((PlayerController) controlCallback, 5, 0, 0);
        }
    }

    public void dismissEpisodePopup() {
        if (episodePopup != null && episodePopup.isShowing()) {
            episodePopup.dismiss();
        }
    }

    /**
     * Disables the download button when the item is already on disk or already has a pending
     * record. Movie screens check episode 0 by play URL, and short-video screens check
     * readability. Other activity types leave the button alone.
     */
    public void updateDownloadState() {
        boolean exist = true;
        boolean stillDownloading = true;
        if (mediaPlayModule != null) {
            if (isMovieMode || (playActivity instanceof MoviePlayActivity)) {
                exist = movieResourceManager.isEpisodeDownloaded(mediaPlayModule.getPlayUrl(), 0);
                stillDownloading = oilBiz.hasOilDataForEpisode(mediaPlayModule.getPlayUrl(), 0);
                if (exist || stillDownloading) {
                    setDownloadDisabled();
                    return;
                }
                return;
            } else if (playActivity instanceof SVideoPlayActivity) {
                exist = sVideoBiz.isVideoReadable(mediaPlayModule.getPlayUrl());
                stillDownloading = oilBiz.hasOilDataForEpisode(mediaPlayModule.getPlayUrl(), 0);
                if (exist || stillDownloading) {
                    setDownloadDisabled();
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    /**
     * On Wi-Fi in landscape the danmaku controls hide, and on the JYB code in landscape two of
     * them return. danmakuAllowed is cleared on every event. During online play on mobile, a
     * playing type-3 source pauses; a type-2 source stops, ends its P2P task and keeps its
     * progress. A confirm dialog follows in both cases.
     */
    @Override
    public void onEvent(ComponentBox componentBox) {
        AppComponent appComponent = (AppComponent) componentBox.getComponent();
        int networkStatus = appComponent.getCode();
        DebugLog.debug(TAG, "doNetworkEvent,code=" + networkStatus);
        if (networkStatus == NetworkType.WIFI.getCode() && AppUtils.isLandscape(context)) {
            oilButton.setVisibility(View.GONE);
            danmakuToggle.setVisibility(View.GONE);
            danmakuButton.setVisibility(View.GONE);
        } else if (networkStatus == NetworkType.JYB.getCode() && AppUtils.isLandscape(context)) {
            oilButton.setVisibility(View.VISIBLE);
            danmakuToggle.setVisibility(View.VISIBLE);
        }
        danmakuAllowed = false;
        if (playActivity.onlinePlay && appComponent.getCode() == NetworkType.MOBILE.getCode()) {
            if (playbackService != null && playbackService.isPlaying()) {
                if (pendingMedia.getSourceType() == 3) {
                    pauseMedia();
                    OnlinePlayManager.getInstance(playActivity).selectItem(5);
                } else if (pendingMedia.getSourceType() == 2) {
                    stopMedia();
                    stopP2PTask(pendingMedia.getTitle());
                    lastProgress = seekBar.getProgress();
                }

            }
            DialogHelper.showPopupConfirm(playActivity, R.string.net_status_hit, R.string.net_status_title, R.string.net_status_button, new PlayDialogCallback(this));
        }
    }




    /**
     * Reads the same getDuration() code as handlePreviousAction. Only 16 (stop with 33) and 19
     * (change episode) act.
     */
    public void onPauseCheck() {
        if (mediaPlayModule != null) {
            switch (mediaPlayModule.getDuration()) {
                case 16:
                    stopAndNotify(33);
                    return;
                case 17:
                    return;
                case 18:
                    return;
                case 19:
                    handleChangeEpisodeAction();
                    return;
                case 20:
                    return;
                default:
                    return;
            }
        }
    }



    /**
     * Refreshes duration, title and progress from the module's current source, shows the controls
     * and starts the source with full-screen loading. A null source stops with 33.
     */
    public void replayCurrent() {
        if (mediaPlayModule != null) {
            PlaySource source = mediaPlayModule.getSource();
            if (source == null) {
                stopAndNotify(33);
            } else {
                updatePlayInfo(source);
                showControlsAfter(controlsHideDelay);
                startPlay(source, true, true);
            }
        }
    }

    /**
     * Clearing promptDialog lets the next showPromptDialog build a fresh popup. Playback restarts
     * only when a popup existed.
     */
    void dismissDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
            playMedia();
        }
    }

    /**
     * Reuses one loading dialog until dismissProgressDialog drops it.
     */
    void showProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = LoadingDialog.showLoading(this.context);
        }
        this.progressDialog.setCanceledOnTouchOutside(true);
        this.progressDialog.setCancelable(true);
        if (this.progressDialog != null) {
            this.progressDialog.show();
            this.progressDialog.setCancelable(true);
        }
    }

    void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Called on resume and when touch controls show, so the pivot follows the current width; for
     * example, 1920 px wide gives a pivot of 960.
     */
    public void setTouchParams() {
        DebugLog.debug(TAG, "setTouchParam");
        if (this.context != null) {
            WindowManager manager = (WindowManager) this.context.getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(displayMetrics);
            DebugLog.debug(TAG, "setTouchParam,widthPixels=" + displayMetrics.widthPixels + ",heightPixels=" + displayMetrics.heightPixels);
            this.touchPivotX = displayMetrics.widthPixels / 2;
            this.touchMinX = (float) this.context.getResources().getDimensionPixelSize(R.dimen.touch_distance_min_x);
            this.touchMinY = this.touchMinX;
            DebugLog.debug(TAG, "setTouchParam,mPovitX=" + this.touchPivotX + ",mMinX=" + this.touchMinX + ",mMinY=" + this.touchMinY);
        }
    }

    /**
     * Configuration orientation 2 means landscape and 1 means portrait; any other value counts as
     * portrait.
     */
    public boolean isLandscape() {
        switch (this.context.getResources().getConfiguration().orientation) {
            case 2:
                return true;
            case 1:
                return false;
            default:
                return false;
        }
    }

    /**
     * Called on every position message. In landscape on a movie screen, the current whole second
     * is compared with each start and end marker; for example, 65400 ms is second 65. A start
     * match shows that result's title, and an end match hides the hint. Lists of different lengths
     * are skipped, and result i must match marker pair i.
     */
    public void checkEpisodeMarkers() {
        if (isLandscape() && (this.playActivity instanceof MoviePlayActivity)) {
            PlayResponse playResponse = ((MoviePlayer) this.mediaPlayModule).getPlayResponse();
            if (playResponse != null) {
                ((MoviePlayer) this.mediaPlayModule).getMovieInfo();
                List<Integer> startSeconds = ((MoviePlayer) this.mediaPlayModule).getStartSeconds();
                List<Integer> endSeconds = ((MoviePlayer) this.mediaPlayModule).getEndSeconds();
                if (startSeconds.size() == endSeconds.size()) {
                    for (int i = 0; i < startSeconds.size(); i++) {
                        if (this.currentPosition / 1000 == ((Integer) startSeconds.get(i)).intValue()) {
                            PlayResult result = (PlayResult) playResponse.getResults().get(i);
                            showHintAnim(result.getTitle());
                        } else if (this.currentPosition / 1000 == ((Integer) endSeconds.get(i)).intValue()) {
                            hideHintAnim();
                        }
                    }
                }
            }
        }
    }


    /**
     * The danmaku hint appears only once. After that show_dm_count is 1, and the hint is also
     * suppressed without usable Wi-Fi or once a network event has cleared danmakuAllowed. The next
     * button shows only on movie screens outside movie mode, and the download button only during
     * online play.
     */
    public void onResumeView() {
        setTouchParams();
        if (WifiState.state == 1 && NetworkUtils.isUsableNetwork(context)) {
            fetchDanmaku();
            if (danmakuVisible) {
                danmakuView.setVisibility(View.VISIBLE);
                if (replayLayout.getVisibility() == View.VISIBLE) {
                    danmakuToggle.setVisibility(View.VISIBLE);
                }
            }
            oilButton.setVisibility(View.VISIBLE);
        }
        if (GlobalConfig.getInstance(context).getInt("show_dm_count", 0) >= 1 || WifiState.state != 1 || !NetworkUtils.isUsableNetwork(context) || !danmakuAllowed) {
            showDanmakuHint = false;
        } else {
            danmakuButton.setVisibility(View.VISIBLE);
            danmakuToggle.setVisibility(View.VISIBLE);
            GlobalConfig.getInstance(context).putInt("show_dm_count", 1);
            showDanmakuHint = true;
        }
        if (!(isMovieMode || !(playActivity instanceof MoviePlayActivity))) {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (playActivity.onlinePlay) {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    public void onStop() {
    }

    /**
     * Pairs with the registration in the constructor. Without it, EventBus keeps a reference to
     * this overlay and keeps delivering events to it.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
