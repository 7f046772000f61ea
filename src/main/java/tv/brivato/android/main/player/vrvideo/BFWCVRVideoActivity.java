/*
 * Plays a network video inside a Cardboard VR view, with title, time, seek and play/pause controls
 * laid over it. onCreate reads the launch extras and builds a MediaPlayer whose prepared,
 * completion, seek, buffering and info callbacks come back to this activity. It hands that player
 * to a VideoRenderer and starts a LoadMovieTask, which resolves the movie and calls prepareVideo
 * off the UI thread. Once onPrepared fires, a ProgressThread posts the position each second to a
 * PlayerHandler, which calls updateProgress on the main thread. The int flags prepared,
 * progressRunning and controlsHidden, together with paused, coordinate these pieces across threads
 * and lifecycle callbacks.
 */
package tv.brivato.android.main.player.vrvideo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.vrtoolkit.cardboard.CardboardActivity;

import java.io.IOException;

import org.rajawali3d.cardboard.RajawaliCardboardView;

import tv.brivato.android.R;
import tv.brivato.android.main.player.movie.adapter.MoviePlayer;
import tv.brivato.android.modules.oil.online.OnlinePlayManager;

public class BFWCVRVideoActivity extends CardboardActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener,MediaPlayer.OnSeekCompleteListener,
		View.OnClickListener {
	private static Context  appContext = null;
	private static final String TAG = BFWCVRVideoActivity.class.getSimpleName();
	private RajawaliCardboardView renderView = null;
	/**
	 * Holds the VideoRenderer built in onCreate, typed by its superclass.
	 */
	org.rajawali3d.cardboard.a_2 renderer = null; 
	public MediaPlayer mediaPlayer = null;
	private String pendingTitle = null;
	private RelativeLayout playerContainer = null;
	RelativeLayout loadingLayout = null;
	private LinearLayout topBar = null;
	private LinearLayout bottomBar = null;
	private TextView  titleText = null;
	/**
	 * 0 until onPrepared runs, then 1; onClick, onPause and onResume touch the player only once it
	 * is set.
	 */
	private int prepared = 0;
	Handler progressHandler = null;
	Thread  progressThread = null;
	/**
	 * 1 keeps the ProgressThread loop going; onDestroy and SeekListener set it to 0 so the loop
	 * exits after its current sleep.
	 */
	int progressRunning = 0;
	
	private TextView currentTimeText = null;
	private TextView durationText = null;
	private SeekBar seekBar = null;
	private ImageView playPauseButton = null;
	/**
	 * Playback second at which the bars were last shown; updateProgress measures the 3-second hide
	 * delay from here.
	 */
	private int controlsShownAt = 0;
	private int controlsHidden = 0;
	private boolean paused = false;
	// id of the movie to play
	protected String movieId = null;
	// movie detail json
	protected String detailJson = null;
	String sourcePage = null;
	public boolean onlineMode = false;
	public boolean fromBfBox = false;
	private String movieTitle = null;
	private int defaultTab = 0;
	private int episodeIndex;
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		Log.e("TAG", "onBufferingUpdate");
	}

	/**
	 * Starts this activity with online_play true and from_BF_Box false; play_episode is never put,
	 * so onCreate reads -1 for it.
	 */
	public static void launch(Context context, String movieTitle, String movieId, String movieJsonStr, String sourcePage) {

		Intent intent = new Intent(context, BFWCVRVideoActivity.class);
		intent.putExtra("resid", movieId);
		intent.putExtra("landscape_play", true);
		intent.putExtra("default_tab", 0);
		intent.putExtra("detail_json", movieJsonStr);
		intent.putExtra("online_play", true);
		intent.putExtra("from_BF_Box", false);
		intent.putExtra("source_page", sourcePage);
		intent.putExtra("Title", movieTitle);
		appContext = context;
		context.startActivity(intent);
	}
	/**
	 * Runs on the LoadMovieTask background thread: resets the shared player, points it at the
	 * source URL and prepares it asynchronously, so success arrives later through onPrepared. On
	 * either caught failure it posts arg1 = 2 so PlayerHandler hides the loading view on the main
	 * thread. Returns 0 whenever it returns.
	 */
	int prepareVideo(MoviePlayer mp) {
		try {
			mp.getDuration();
			String url = mp.getSource().getUrl();
			Log.e(TAG, "file=" + url);
			Log.e(TAG, "doInBackground");
			Uri uri = Uri.parse(url);
			// reset puts the player back in its idle state, which setDataSource requires.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(getApplicationContext(), uri);
			mediaPlayer.prepareAsync();

		} catch (IllegalStateException localIllegalStateException) {
			Message msg = Message.obtain();
			msg.arg1 = 2; // hide loading view
			progressHandler.sendMessage(msg);
			
			Log.e(TAG, "Could not open video: " + localIllegalStateException);
		} catch (IOException localIOException) {
			Message msg = Message.obtain();
			msg.arg1 = 2;
			progressHandler.sendMessage(msg);
			Log.e(TAG, "Could not open video: " + localIOException);
		}
		return 0;
	}
	/**
	 * Receives the position in milliseconds through PlayerHandler. Example: 3725000 ms gives sec
	 * 3725, shown as 01:02:05, and the seek bar, whose max is the duration in ms, moves to
	 * 3725000.
	 */
	void updateProgress(int msec) {
		
		int sec = msec / 1000;
		String position = String.format("%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60,
				(sec % 60));
		currentTimeText.setText(position);
		seekBar.setProgress(msec);
		
		// hide the controls once they have been shown for more than 3 seconds
		if (controlsHidden == 0) {
			// Strictly greater than 3: bars shown at second 10 are hidden at the first update at
			// second 14.
			if (sec - controlsShownAt > 3) {
				controlsHidden = 1;
				topBar.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
			}
		}
	}
	private void initProgressHandler() {
		progressHandler = new PlayerHandler(this);
	}
	private void startProgressThread() {
		progressThread = new ProgressThread(this);
	}
	/**
	 * Flips between start and pause and swaps the icon to show the action a tap would take next;
	 * paused flips afterwards, so it matches the state this method just set.
	 */
	public int togglePlayPause() {
		if (paused) {
			mediaPlayer.start();
			playPauseButton.setImageResource(R.drawable.ic_media_pause_light);
		} else {
			mediaPlayer.pause();
			playPauseButton.setImageResource(R.drawable.ic_media_play_light);
		}
		paused = !paused;
		return 0;
	}

	
	/**
	 * Close and play/pause have their own cases; any other id, including taps on the render view,
	 * toggles the bars, but only after preparation. Showing them restarts the hide countdown from
	 * the current position.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_player:
			finish();
			break;
		case R.id.imageview_play_pause:
			togglePlayPause();
			break;
		case R.id.seek_player:
			break;
		default:
			if (mediaPlayer != null &&
					prepared != 0) {
				if (controlsHidden == 1) { 
					topBar.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.VISIBLE);
					controlsShownAt = mediaPlayer.getCurrentPosition() / 1000;
					controlsHidden = 0;
				} else {
					topBar.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
					controlsHidden = 1;
				}
			} else {
				return;
			}
			break;
		}
		
		Log.e(TAG, "onClick=" + view.getId());
	}

	/**
	 * Finishes at the end of the video, which leads on to onDestroy releasing the player.
	 */
	public void onCompletion(MediaPlayer player) {
		Log.e("TAG", "onCompletion");
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				movieId = bundle.getString("resid");
				sourcePage = bundle.getString("source_page");
				intent.getBooleanExtra("landscape_play", false);
				detailJson = bundle.getString("detail_json");
				onlineMode = bundle.getBoolean("online_play", false);
				movieTitle = bundle.getString("Title");
				defaultTab = bundle.getInt("default_tab", 0);
				episodeIndex = bundle.getInt("play_episode", -1);
				sourcePage = bundle.getString("source_page");
				
			}
		}
		setContentView(R.layout.fragment_player);
		playerContainer = (RelativeLayout)findViewById(R.id.playercontainer);
		titleText = (TextView)findViewById(R.id.textview_title);
		titleText.setText(movieTitle);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnInfoListener(this);
		
		renderView = new RajawaliCardboardView(this);
		renderView.setSettingsButtonEnabled(false);
		renderView.setVRModeEnabled(true);
		renderView.setOnClickListener(this);
		// Index 0 places the VR view behind the container's other children, so the bars and
		// loading view draw on top of it.
		playerContainer.addView(renderView, 0);
		this.a(renderView);
		
		
		// The renderer receives this same MediaPlayer and builds its video texture from it.
		this.renderer = new VideoRenderer(this, "", mediaPlayer);
		renderView.setRenderer(renderer);
		renderView.setSurfaceRenderer(renderer);
		
		currentTimeText = (TextView)findViewById(R.id.textview_current_time);
		durationText = (TextView)findViewById(R.id.textview_duration);
		seekBar = (SeekBar)findViewById(R.id.seek_player);
		seekBar.setOnSeekBarChangeListener(new SeekListener(this));
		loadingLayout = (RelativeLayout)findViewById(R.id.loading);
		loadingLayout.setVisibility(View.VISIBLE);
		topBar = (LinearLayout)findViewById(R.id.top_bar);
		bottomBar = (LinearLayout)findViewById(R.id.bottom_bar);
		currentTimeText.setText("00:00:00");
		durationText.setText("00:00:00");
		playPauseButton = (ImageView)findViewById(R.id.imageview_play_pause);
		ImageView closeButton = (ImageView)findViewById(R.id.close_player);
		closeButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		paused = false;
		playPauseButton.setImageResource(R.drawable.ic_media_pause_light);
		progressRunning = 1;	
		// The handler has to exist before LoadMovieTask runs, because the failure paths in
		// prepareVideo post to it.
		initProgressHandler();
		OnlinePlayManager.getInstance(this).startOnlineServer();
		new LoadMovieTask(this, this).execute();
	}
	/**
	 * Clears progressRunning to end the progress loop, then stops, releases and nulls the player;
	 * ProgressThread checks for null before reading the position.
	 */
	public void onDestroy() {
		Log.e(TAG, "onDestroy");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onDestroy();
		progressRunning = 0;
		progressThread = null;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "OnError - Error code: " + what + " Extra code: " + extra);
		return false;
	}

	public boolean onInfo(MediaPlayer player, int what, int extra) {
		Log.e(TAG, "onInfo:" +"what=" + what + ",extra=" +  extra);
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e(TAG, "KEYCODE_BACK");
			finish();
		}
		return super.onKeyDown(keyCode, event);
		
	}
	/**
	 * Pauses a prepared, playing video through togglePlayPause so the icon and paused flag stay in
	 * step.
	 */
	public void onPause() {
		Log.e(TAG, "onPause");
		super.onPause();
		if (mediaPlayer != null && prepared != 0) {
                if(!paused) {
                		togglePlayPause();
                }
		}
	}
	/**
	 * Starts playback once asynchronous preparation ends, shows the duration as hh:mm:ss and sizes
	 * the seek bar in milliseconds to match the positions ProgressThread reports. The progress
	 * thread is started only if none exists.
	 */
	public void onPrepared(MediaPlayer player) {
		Log.e(TAG, "onPrepared");
			mediaPlayer.start();
		
			Log.e(TAG, "Duration=" + mediaPlayer.getDuration());
			int duration = mediaPlayer.getDuration() / 1000;
			controlsShownAt = mediaPlayer.getCurrentPosition() / 1000;
			controlsHidden = 0;
			String drtn = String.format("%02d:%02d:%02d", 
					duration / 3600, (duration % 3600) / 60,
					(duration % 60));
			durationText.setText(drtn);
			seekBar.setMax(mediaPlayer.getDuration());
			
			if (progressThread == null) {
				startProgressThread();
				progressThread.start();
			}
			
		
		prepared = 1;
		loadingLayout.setVisibility(View.GONE);
		
	}

	/**
	 * Landscape is requested before super.onResume. Any prepared video that is paused resumes
	 * here, whether onPause or the play/pause button paused it.
	 */
	public void onResume() {
		Log.e(TAG, "onResume");
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		if (mediaPlayer != null &&
				prepared == 1 && paused) {
				  togglePlayPause();
		}
	}

	/**
	 * SeekListener ends the progress loop and clears progressThread while the user drags, so this
	 * starts a fresh thread and shows the bars again from the new position.
	 */
	public void onSeekComplete(MediaPlayer player) {
		Log.e("TAG", "video seek completed");
		controlsShownAt = player.getCurrentPosition() / 1000;
		controlsHidden = 0;
		if (progressThread == null) {
			progressRunning = 1;
			startProgressThread();
			progressThread.start();
		}
	}

}
