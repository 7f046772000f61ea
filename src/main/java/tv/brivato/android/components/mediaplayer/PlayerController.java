/*
 * Coordinates one video surface with the background playback service, the control overlay and the
 * ad controller. onActivityCreate must run before the rest: it builds the surface, ad views,
 * controls, overlay and orientation listener, and only then binds the service. Many other methods
 * check for the objects it creates and skip their work without them. Playback starts through one
 * gate, preparePlayback, which waits until a start was requested, the service is connected, the
 * surface exists and a play module is set. controlState records the phase; STATE_AD marks an ad
 * phase whose end, onAdHidden, requests playback again.
 */
package tv.brivato.android.components.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.opendanmaku.DanmakuView;

import tv.brivato.android.R;
import tv.brivato.android.main.player.PlayerCallback;
import tv.brivato.android.main.player.PrePlayChronometer;
import tv.brivato.android.main.player.movie.EpisodeCallback;
import tv.brivato.android.main.player.movie.adapter.BaseEpisodeAdapter;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.modules.log.DebugLog;

/**
 * The player view placed in the players' layouts as R.id.player_controller. It holds the video
 * surface, builds the control and ad views in code, binds the background playback service and
 * routes touches, orientation changes and service events to its event handler (a PlayerOverlay
 * that drives play/pause, the seek bar, volume/brightness drags and auto-hide of the controls).
 */
public class PlayerController extends FrameLayout implements AdTimerCallback, PlaybackServiceCallback,
        PlaybackAdCallback {

    /** Control states passed to refreshControls and handleBackPressed. */
    public static final int STATE_IDLE = 0;
    /**
     * STATE_AD makes preparePlayback replay the current source and onAdHidden start playback.
     */
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_AD = 5;

    final String tag = PlayerController.class.getSimpleName();

    /**
     * The activity is only set when the view's context is itself an Activity; when it is null,
     * orientation changes, window flags and finishing are skipped.
     */
    Context context;
    Activity activity;
    PlayerEventHandler eventHandler;
    PlayerHandler handler;
    CheckBox lockCheckBox;
    boolean lockEnabled;
    /**
     * Set when the activity finishes or is destroyed and cleared by startPlayback; while set,
     * preparePlayback returns at once.
     */
    boolean released;
    /**
     * preparePlayback waits until this is true; this class never sets it itself.
     */
    boolean surfaceAvailable;
    /**
     * Quadrant codes 0 to 3 from onSensorOrientation, or ORIENTATION_UNKNOWN before the first
     * reading.
     */
    int currentOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * The previous known quadrant; switchToLandscape reads it to choose between landscape and
     * reverse landscape.
     */
    int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Used by updateVideoSize, which does nothing while either is 0 or less.
     */
    int videoWidth;
    int videoHeight;
    int controlState = STATE_IDLE;

    private PlayerOverlay overlay;
    private AdPlayController adController;
    private PlaybackServiceClient serviceClient;
    private PlaybackService playbackService;
    private PlayerCallback playModule;
    private BaseEpisodeAdapter episodeAdapter;
    private OrientationEventListener orientationListener;
    private GestureDetector gestureDetector;
    private SurfaceView surfaceView;
    private View controlRoot;
    private View adRoot;
    private boolean onlyLandscape;
    /**
     * One pending start: set by startPlayback and cleared when preparePlayback goes through.
     */
    private boolean playRequested;
    /**
     * True from the first successful preparePlayback until the service disconnects.
     */
    private boolean playerReady;

    public PlayerController(Context context) {
        super(context);
        init(context);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // The controller serves as both arguments of the handler.
        handler = new PlayerHandler(this, this);
        // Fed every touch in onTouchEvent before the event handler sees it.
        gestureDetector = new GestureDetector(context, new PlayerGestureListener(this));
    }

    // ---------------------------------------------------------------- views

    private static <T extends View> T withId(T view, int id) {
        // Returns the view it was given so construction, id and adding fit in one expression.
        view.setId(id);
        return view;
    }

    /** A control image of the player's bars, a finger wide; a drawable of 0 keeps its own image. */
    private ImageView icon(ImageView view, int drawable) {
        if (drawable != 0) {
            view.setImageResource(drawable);
        }
        // 40 dp in pixels, e.g. 120 px at density 3, used for both width and height.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return view;
    }

    private TextView whiteText(TextView view) {
        view.setTextColor(getResources().getColor(R.color.white));
        return view;
    }

    /**
     * A new params object on each call, so no two children share one.
     */
    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the controls with the ids PlayerOverlay.bindViews looks up.
     */
    private View buildControls() {
        Context c = getContext();
        FrameLayout root = new FrameLayout(c);

        // Added first, so the danmaku layer lies under the loading, control and hint layers.
        root.addView(withId(new DanmakuView(c), R.id.danmakuView), matchParent());

        RelativeLayout loading = withId(new RelativeLayout(c), R.id.player_overlay_root);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        loading.addView(withId(new ProgressBar(c), R.id.loading_bar), center);
        // Hidden at first and left for the overlay to show.
        loading.setVisibility(View.GONE);
        root.addView(loading, matchParent());

        RelativeLayout controlMenu = withId(new RelativeLayout(c), R.id.control_menu);

        RelativeLayout prepare = withId(new RelativeLayout(c), R.id.prepare_menu_layout);
        LinearLayout top = new LinearLayout(c);
        top.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = withId(new TextView(c), R.id.player_title);
        title.setTextColor(getResources().getColor(R.color.white));
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // the danmaku switch starts in its shown state (PlayerOverlay starts with danmaku visible)
        Button danmakuSwitch = withId(new Button(c), R.id.btn_oil_tv);
        danmakuSwitch.setText(R.string.danmaku_close);
        danmakuSwitch.setBackgroundResource(R.drawable.section_press);
        danmakuSwitch.setTextColor(getResources().getColor(R.color.oil_running_btn_text));
        top.addView(danmakuSwitch);
        top.addView(icon(withId(new ImageView(c), R.id.btn_danmaku_tv), R.drawable.iv_dm_pen));
        top.addView(icon(withId(new ImageView(c), R.id.btn_close_tv), R.drawable.close_btn));
        top.addView(icon(withId(new ImageView(c), R.id.download_button), R.drawable.oil_download));
        // The lock box has no id, so the overlay does not look it up; the controller keeps it as a
        // field and handles its clicks.
        lockCheckBox = new CheckBox(c);
        lockCheckBox.setText(R.string.player_lock);
        lockCheckBox.setTextColor(getResources().getColor(R.color.white));
        lockCheckBox.setOnClickListener(new LockClickListener(this));
        top.addView(lockCheckBox);
        // The rotate icon also gets no id; its click goes to RotateClickListener.
        ImageView rotate = icon(new ImageView(c), R.drawable.vp_fullscreen);
        rotate.setContentDescription(getResources().getString(R.string.player_full_screen));
        rotate.setOnClickListener(new RotateClickListener(this));
        top.addView(rotate);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        prepare.addView(top, topParams);

        LinearLayout bottom = withId(new LinearLayout(c), R.id.bottom_layout);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        ImageView pause = withId(new ImageView(c), R.id.pause_play);
        pause.setImageResource(R.drawable.medi2_player_play_n);
        // A drawable of 0 keeps the play image set just above.
        bottom.addView(icon(pause, 0));
        bottom.addView(whiteText(withId(new TextView(c), R.id.current_time_text)));
        bottom.addView(withId(new SeekBar(c), R.id.playerSeekBar),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(whiteText(withId(new TextView(c), R.id.total_time_text)));
        Button episodes = withId(new Button(c), R.id.nextTV);
        episodes.setText(R.string.player_episode);
        bottom.addView(episodes);
        // Clicks on the bar itself, outside its children, go to ControlClickListener.
        bottom.setOnClickListener(new ControlClickListener(this));
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        prepare.addView(bottom, bottomParams);
        controlMenu.addView(prepare, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout complete = withId(new RelativeLayout(c), R.id.auto_replay_menu_layout);
        RelativeLayout.LayoutParams replayParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        replayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageButton replay = withId(new ImageButton(c), R.id.replay_player_btn);
        replay.setImageResource(R.drawable.medi2_player_play_n);
        complete.addView(replay, replayParams);
        // The replay panel starts hidden; refreshControls switches the panels by state.
        complete.setVisibility(View.GONE);
        controlMenu.addView(complete, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(controlMenu, matchParent());

        TextView gestureHint = withId(new TextView(c), R.id.gesture_hint);
        gestureHint.setVisibility(View.GONE);
        root.addView(gestureHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));

        RelativeLayout hint = withId(new RelativeLayout(c), R.id.youku_hint_layout);
        hint.addView(withId(new ImageView(c), R.id.youku_hint_anim));
        hint.setVisibility(View.GONE);
        root.addView(hint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Builds the ad views with the ids AdPlayController.bindViews looks up.
     */
    private View buildAdViews() {
        Context c = getContext();
        RelativeLayout root = withId(new RelativeLayout(c), R.id.ad_frame);
        root.addView(withId(new ImageView(c), R.id.ad_image_id), matchParent());
        RelativeLayout countdown = withId(new RelativeLayout(c), R.id.countdown);
        countdown.addView(withId(new PrePlayChronometer(c, null), R.id.ad_count_down));
        root.addView(countdown);
        root.addView(withId(new ImageView(c), R.id.close_id));
        root.addView(withId(new ImageView(c), R.id.logo_id));
        RelativeLayout banner = withId(new RelativeLayout(c), R.id.movie_bottom_layout);
        banner.addView(withId(new TextView(c), R.id.ad_resolution_detail));
        banner.addView(withId(new TextView(c), R.id.ad_resolution_item));
        banner.addView(withId(new PrePlayChronometer(c, null), R.id.chronometer));
        root.addView(banner);
        RelativeLayout overlayLayout = withId(new RelativeLayout(c), R.id.ad_overlay);
        overlayLayout.addView(withId(new ImageView(c), R.id.ad_play_image));
        root.addView(overlayLayout);
        RelativeLayout loading = withId(new RelativeLayout(c), R.id.loading_parent);
        loading.addView(withId(new ProgressBar(c), R.id.loading_progressbar));
        root.addView(loading);
        // Hidden until setAdViewsVisibility makes it visible for an ad.
        root.setVisibility(View.GONE);
        return root;
    }

    // ---------------------------------------------------------------- activity lifecycle

    /**
     * Builds the surface, controls and ad views, creates the overlay and binds the service.
     */
    public void onActivityCreate() {
        // Added first, so the video lies under the ad and control layers added after it.
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new PlayerSurfaceCallback(this));
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));

        adRoot = buildAdViews();
        addView(adRoot, matchParent());
        // The ad controller shares the view's handler, and the view is its callback.
        adController = new AdPlayController(context, handler, this);
        adController.bindViews(adRoot);

        controlRoot = buildControls();
        addView(controlRoot, matchParent());
        overlay = new PlayerOverlay(context, handler, this);
        overlay.bindViews(controlRoot);
        // Touches, pauses, locks and releases are dispatched to the overlay through this field.
        eventHandler = overlay;

        // Created disabled; onActivityResume turns it on and onActivityPause turns it off.
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                onSensorOrientation(degrees);
            }
        };

        serviceClient = new PlaybackServiceClient(context, this);
        // Bound last because onConnected uses the overlay and ad controller, which must already
        // exist.
        serviceClient.bind();
    }

    /**
     * Maps sensor degrees to 0 (portrait), 1 (landscape), 2 (reverse portrait) or 3 (reverse
     * landscape) and asks the handler (message 5) to adjust when the quadrant changes.
     */
    void onSensorOrientation(int degrees) {
        int orientation;
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
        } else if (degrees > 315 || degrees <= 45) {
            orientation = 0;
        } else if (degrees <= 135) {
            orientation = 3;
        } else if (degrees <= 225) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        if (orientation != currentOrientation) {
            // An unknown reading never becomes lastOrientation, so the previous known quadrant
            // survives.
            if (currentOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                lastOrientation = currentOrientation;
            }
            currentOrientation = orientation;
            if (!onlyLandscape) {
                // The old message is removed before the new one is posted, so a quick burst of
                // changes sends a single message 500 ms after the last one.
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(5, 500);
            }
        }
    }

    public void onActivityStart() {
        if (adController != null) {
            adController.hide();
        }
    }

    public void onActivityRestart() {
        if (adController != null) {
            adController.show();
        }
    }

    public void onActivityResume() {
        // Enabled only when the sensor can report orientation and portrait is allowed.
        if (orientationListener != null && !onlyLandscape && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        if (overlay != null) {
            overlay.onResumeView();
            // The film stays paused on return to the activity.
            eventHandler.pause();
        }
        if (adController != null) {
            adController.pause();
        }
    }

    /**
     * Pauses playback; when the activity is finishing the position is saved and playback released.
     */
    public void onActivityPause(boolean finishing) {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (adController != null) {
            adController.setLocked(false);
        }
        if (eventHandler != null) {
            if (finishing) {
                // When finishing, playback is released and released is set, so a late service
                // connection or surface callback starts nothing.
                eventHandler.release();
                released = true;
            } else {
                // When not finishing, playback is only locked, which pausePlay also uses to pause.
                eventHandler.setLocked(true);
            }
        }
    }

    public void onActivityStop() {
        if (adController != null) {
            adController.release();
        }
        if (overlay != null) {
            overlay.onStop();
        }
    }

    public void onActivityDestroy() {
        released = true;
        // A null token clears every pending message and runnable, including a pending orientation
        // message 5.
        handler.removeCallbacksAndMessages(null);
        if (overlay != null) {
            overlay.dismissEpisodePopup();
            overlay.onDestroy();
        }
        if (serviceClient != null) {
            serviceClient.unbind();
        }
    }

    // ---------------------------------------------------------------- service

    @Override
    public void onConnected(PlaybackService service) {
        DebugLog.debug(tag, "onConnected");
        playbackService = service;
        // From here on the service's event codes arrive at this view's handler instead of the
        // service's default main-thread handler.
        service.handler = handler;
        overlay.setPlaybackService(service);
        adController.setPlaybackService(service);
        // If a start was requested before the connection, it goes through now.
        preparePlayback();
    }

    @Override
    public void onDisconnected() {
        DebugLog.debug(tag, "onDisconnected");
        playbackService = null;
        // The next connection has to pass preparePlayback again before the player counts as ready.
        playerReady = false;
        overlay.setPlaybackService(null);
        adController.setPlaybackService(null);
    }

    /**
     * Starts the requested playback once the service, the surface and the play module are all
     * there; the player is ready from then on.
     */
    void preparePlayback() {
        DebugLog.debug(tag, "preparePlayback,surface=" + surfaceAvailable + ",service=" + (playbackService != null)
                + ",requested=" + playRequested);
        // Each of these may come last, so every path that supplies one calls this again.
        if (released || !playRequested || !surfaceAvailable || playbackService == null || playModule == null) {
            return;
        }
        // Cleared at once, so a later call, for example from the surface, does not start playback
        // twice.
        playRequested = false;
        playerReady = true;
        // After the ad phase the source the module picked is played; a first start asks the
        // module to pick it (code 19 comes back through onAdPause, the ad phase, onAdHidden).
        if (controlState == STATE_AD) {
            controlState = STATE_PLAYING;
            overlay.replayCurrent();
        } else {
            overlay.onPauseCheck();
        }
    }

    // ---------------------------------------------------------------- playback

    public void setPlayModule(PlayerCallback module) {
        playModule = module;
        if (overlay != null) {
            overlay.setMediaPlayModule(module);
        }
    }

    public boolean isPlayerReady() {
        return playerReady;
    }

    public void startPlayback() {
        // Clears a release left by an earlier finish so the gate in preparePlayback can pass.
        released = false;
        playRequested = true;
        preparePlayback();
    }

    public void startPlay() {
        // Same as startPlayback.
        startPlayback();
    }

    /**
     * Binds the playback service again if it was lost, so start() can play.
     */
    public void prepare() {
        // Rebinds only when no service is held and the client is not already bound.
        if (playbackService == null && serviceClient != null && !serviceClient.bound) {
            serviceClient.bind();
        }
    }

    public void start() {
        // Same as startPlayback.
        startPlayback();
    }

    public void pausePlay() {
        if (eventHandler != null) {
            eventHandler.setLocked(true);
            // The pre-play ad task pauses while its ad loads: the ad phase stays, so onAdHidden plays.
            if (controlState != STATE_AD) {
                controlState = STATE_PAUSED;
            }
        }
    }

    public void stopPlay() {
        if (eventHandler != null) {
            eventHandler.release();
            if (controlState != STATE_AD) {
                controlState = STATE_STOPPED;
            }
        }
    }

    public void playEpisode(Episode episode) {
        if (overlay != null) {
            overlay.playEpisode(episode);
        }
    }

    public int getCurrentState() {
        return controlState;
    }

    /**
     * Leaves landscape first when portrait is allowed; otherwise releases playback and finishes.
     */
    public void handleBackPressed(int state) {
        DebugLog.debug(tag, "handleBackPressed,state=" + state);
        // In landscape with portrait allowed, back only rotates; a second back then runs the rest.
        if (!onlyLandscape && overlay != null && overlay.isLandscape()) {
            switchToPortrait();
            return;
        }
        // Only a playing or paused film is released; other states go straight to finishing.
        if (state == STATE_PLAYING || state == STATE_PAUSED) {
            stopPlay();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Shows the controls for a running or paused player and the replay panel when stopped or
     * completed.
     */
    void refreshControls(int state) {
        // The state is recorded even when there is no overlay yet.
        controlState = state;
        if (overlay == null) {
            return;
        }
        if (state == STATE_STOPPED || state == STATE_COMPLETED) {
            overlay.replayLayout.setVisibility(View.GONE);
            overlay.completeLayout.setVisibility(View.VISIBLE);
        } else {
            overlay.completeLayout.setVisibility(View.GONE);
            overlay.replayLayout.setVisibility(View.VISIBLE);
            // Passes a null event to the handler's single-tap method.
            eventHandler.onSingleTap(null);
        }
    }

    // ---------------------------------------------------------------- orientation / size

    public void setOnlyLandscape(boolean onlyLandscape) {
        this.onlyLandscape = onlyLandscape;
        // Switches to landscape at once; afterwards sensor changes send no message and
        // switchToPortrait returns without change.
        if (onlyLandscape) {
            switchToLandscape();
        }
    }

    void switchToLandscape() {
        if (activity != null) {
            // Reverse landscape is used only when the previous quadrant was 3.
            activity.setRequestedOrientation(lastOrientation == 3
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().addFlags(1024);
        }
        // Params are null until the view is attached, in which case only the orientation changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        if (overlay != null) {
            overlay.setTouchParams();
        }
        // Posted rather than called here, because getWidth and getHeight still hold the old size
        // right after setLayoutParams.
        post(new Runnable() {
            @Override
            public void run() {
                updateVideoSize();
            }
        });
    }

    void switchToPortrait() {
        if (onlyLandscape) {
            return;
        }
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(1024);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            // A 16:9 box across the screen width, e.g. 1080 px wide gives 9720 / 16 = 607 px in
            // integer division.
            params.height = width * 9 / 16;
            setLayoutParams(params);
        }
        if (overlay != null) {
            overlay.setTouchParams();
        }
        post(new Runnable() {
            @Override
            public void run() {
                updateVideoSize();
            }
        });
    }

    /**
     * Fits the surface into this view keeping the video's aspect ratio.
     */
    void updateVideoSize() {
        if (surfaceView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int w = width;
        // Fit to width first, then to height if too tall. In a 1920x1080 view, a 1280x720 video
        // gives h = 1080, which fits. In a 1080x607 view, a 640x480 video gives h = 810 > 607, so
        // h = 607 and w = 809.
        int h = width * videoHeight / videoWidth;
        if (h > height) {
            h = height;
            w = height * videoWidth / videoHeight;
        }
        // The buffer keeps the video's own size while the layout params scale it to the fitted
        // box.
        surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = w;
        params.height = h;
        surfaceView.setLayoutParams(params);
        surfaceView.invalidate();
    }

    // ---------------------------------------------------------------- episodes / downloads

    public void setEpisodeCardButtonEnable(boolean enable) {
        if (overlay != null) {
            overlay.setMovieMode(enable);
        }
    }

    public void setAdapter(BaseEpisodeAdapter adapter) {
        // Kept so showEpisodeCard can show the grid again later.
        episodeAdapter = adapter;
        if (overlay != null) {
            overlay.showEpisodeGrid(adapter);
        }
    }

    public void showEpisodeCard() {
        if (overlay != null && episodeAdapter != null) {
            overlay.showEpisodeGrid(episodeAdapter);
        }
    }

    public void hideEpisodeCard() {
        if (overlay != null) {
            overlay.dismissEpisodePopup();
        }
    }

    /**
     * The listener is told by the overlay when finished downloads should be cleared from the
     * episode list.
     */
    public void setDownloadUpdateUIListener(EpisodeCallback listener) {
        if (overlay != null) {
            overlay.setEpisodeListener(listener);
        }
    }

    // ---------------------------------------------------------------- ads

    public void setAdViewsVisibility(int visibility) {
        if (adController != null) {
            // adRoot is set together with adController in onActivityCreate, so checking one is
            // enough.
            adRoot.setVisibility(visibility);
            adController.setLayoutVisibility(visibility);
        }
    }

    public void setControllerViewsVisibility(int visibility) {
        if (controlRoot != null) {
            controlRoot.setVisibility(visibility);
        }
    }

    /** The pre-play picture: the ad's image under a countdown of its duration, then the film. */
    public void initAndShowPreAdPicture(AdContent adContent) {
        // The ad phase is recorded first, so hiding the ad later starts the film.
        controlState = STATE_AD;
        setAdViewsVisibility(View.VISIBLE);
        adController.showSkippableAd(adContent);
    }

    /** The pre-play video: the ad's file played in the film's place, with skip and mute. */
    public void initAndPlayPreAdVideo(AdContent adContent) {
        controlState = STATE_AD;
        setAdViewsVisibility(View.VISIBLE);
        adController.showBannerAd(adContent);
    }

    /** The pause ad: the ad's image with a close button over the paused film (landscape). */
    public void initAndShowMoviePauseAd(AdContent adContent) {
        // The state is not changed here, so closing this ad does not start playback.
        adController.showFullscreenAd(adContent);
    }

    @Override
    public void onAdShown() {
        setControllerViewsVisibility(View.GONE);
    }

    @Override
    public void onAdHidden() {
        setAdViewsVisibility(View.GONE);
        setControllerViewsVisibility(View.VISIBLE);
        // Only the end of an ad phase starts playback; hiding a pause ad leaves the film paused.
        if (controlState == STATE_AD) {
            startPlayback();
        }
    }

    /**
     * Codes from the overlay: 33 means nothing is left to play, 34 that playback was stopped.
     */
    @Override
    public void onAdProgress(int progress) {
        DebugLog.debug(tag, "onAdProgress," + progress);
        if (progress == 33) {
            refreshControls(STATE_COMPLETED);
        } else if (progress == 34) {
            refreshControls(STATE_STOPPED);
        }
    }

    /**
     * The overlay changed episode (code 19): the pre-play ad phase runs, then onAdHidden plays the
     * module's new source.
     */
    @Override
    public void onAdPause() {
        // Entering the ad phase before loading makes onAdHidden play the module's new source.
        controlState = STATE_AD;
        adController.loadAd(false);
    }

    /** The overlay pauses the film (its pause control): the pause ad is fetched and shown. */
    @Override
    public void onAdResume() {
        // Recorded as paused, so hiding the pause ad does not start playback.
        controlState = STATE_PAUSED;
        adController.loadAd(true);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (eventHandler == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, but the event handler's result decides whether the event
        // is consumed.
        gestureDetector.onTouchEvent(event);
        return eventHandler.onTouch(event);
    }
}
