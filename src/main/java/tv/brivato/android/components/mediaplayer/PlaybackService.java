package tv.brivato.android.components.mediaplayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;

import tv.brivato.android.modules.log.DebugLog;

/**
 * The app's bound playback service, playing one URL at a time on {@link MediaPlayer}. Player
 * events go to {@link #handler} with the codes the player overlays read: 17 progress (arg1 =
 * position in ms, every second while playing), 18 end reached, 19 playing, 20 paused, 21 stopped,
 * 22 error, 23 seekable (prepared), 25 video out.
 */
public class PlaybackService extends Service {

    static final String TAG = "PlaybackService";

    private static final long TIMER_INTERVAL_MS = 1000L;

    /**
     * One player serves the whole service lifetime. It is reset for each source and released in
     * onDestroy.
     */
    final MediaPlayer player = new MediaPlayer();
    /** Where player events go; the bound player hands its own handler in on connecting. */
    Handler handler = new Handler(Looper.getMainLooper());
    volatile boolean timerRunning = false;

    private final PlaybackTimerRunnable timerTick = new PlaybackTimerRunnable(this);
    private final IBinder binder = new PlaybackBinder(this);

    private String url;
    private boolean prepared = false;
    private boolean preparing = false;
    private boolean playWhenPrepared = false;
    /**
     * -1 means no seek is waiting.
     */
    private int pendingSeek = -1;

    /**
     * The service behind a binder from {@link #onBind}, or null for any other binder.
     */
    static PlaybackService fromBinder(IBinder binder) {
        if (binder instanceof PlaybackBinder) {
            return ((PlaybackBinder) binder).getService();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                DebugLog.debug(TAG, "prepared, url=" + url);
                preparing = false;
                prepared = true;
                // The seek is applied before 23 is sent and before play, so playback starts from
                // the stored position.
                if (pendingSeek >= 0) {
                    mp.seekTo(pendingSeek);
                    pendingSeek = -1;
                }
                send(23, 0);
                if (playWhenPrepared) {
                    playWhenPrepared = false;
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                DebugLog.debug(TAG, "end reached");
                stopTimer();
                send(18, 0);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                DebugLog.error(TAG, "error what=" + what + ",extra=" + extra);
                stopTimer();
                prepared = false;
                preparing = false;
                send(22, what);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and send 18.
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Only a real size counts as video out. The player can report 0 × 0 when there is
                // no video.
                if (width > 0 && height > 0) {
                    send(25, 0);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopTimer();
        // The timer is stopped first so no progress tick stays queued on the handler after the
        // player is released.
        player.release();
        super.onDestroy();
    }

    /**
     * Sets the URL to play and starts preparing it in the background; playback starts with
     * {@link #play()}.
     */
    public void setSource(String url) {
        DebugLog.debug(TAG, "setSource " + url);
        stopTimer();
        this.url = url;
        prepared = false;
        // preparing is cleared so that prepare() below is not blocked by the earlier prepare that
        // reset abandoned.
        preparing = false;
        playWhenPrepared = false;
        pendingSeek = -1;
        player.reset();
        prepare();
    }

    private void prepare() {
        // Returning here keeps an in-flight prepare from being started twice. With no URL there is
        // nothing to prepare.
        if (null == url || preparing) {
            return;
        }
        try {
            // reset returns the player to the idle state, the only state setDataSource accepts.
            // This is needed after a stop or an error.
            player.reset();
            player.setDataSource(url);
            preparing = true;
            player.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            DebugLog.error(TAG, "prepare failed, url=" + url, e);
            preparing = false;
            // A failed start of preparation is reported as error 22 with arg1 0.
            send(22, 0);
        }
    }

    /**
     * Starts or resumes playback; when the media is still being prepared (or was stopped) it
     * starts as soon as it is ready.
     */
    public void play() {
        if (prepared) {
            player.start();
            send(19, 0);
            startTimer();
        } else if (null != url) {
            // After stop, prepared is false, so this prepares the URL again and playback begins in
            // onPrepared.
            playWhenPrepared = true;
            prepare();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        // pause sends 20 even when nothing was playing.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        stopTimer();
        send(20, 0);
    }

    /**
     * Stops playback. The URL is kept, so {@link #play()} prepares it again from the start.
     */
    public void stop() {
        playWhenPrepared = false;
        stopTimer();
        // stop is only called in states where MediaPlayer allows it; an idle player is skipped.
        if (prepared || preparing) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                DebugLog.warn(TAG, "stop in wrong state");
            }
        }
        // After stop the player must be prepared again before it can start.
        prepared = false;
        preparing = false;
        send(21, 0);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * Seeks to the position in ms; before the media is ready the seek is applied once it is.
     */
    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        } else {
            // Only the last seek made before preparation finishes is kept. setSource clears it.
            pendingSeek = position;
        }
    }

    /**
     * Current position in ms, 0 when nothing is prepared.
     */
    public int getPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * Length of the media in ms, 0 when nothing is prepared or the length is unknown (live).
     */
    public int getDuration() {
        if (!prepared) {
            return 0;
        }
        int duration = player.getDuration();
        // MediaPlayer reports -1 when the length is unknown, which this turns into 0.
        return duration < 0 ? 0 : duration;
    }

    /**
     * The URL last set, also after stop; null before any.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Posts the next progress tick.
     */
    void scheduleTimer() {
        // Each call posts one tick, TIMER_INTERVAL_MS (1 s) later.
        handler.postDelayed(timerTick, TIMER_INTERVAL_MS);
    }

    private void startTimer() {
        // This guard keeps two chains of ticks from running at once when play is called
        // repeatedly.
        if (!timerRunning) {
            timerRunning = true;
            scheduleTimer();
        }
    }

    private void stopTimer() {
        timerRunning = false;
        handler.removeCallbacks(timerTick);
    }

    private void send(int what, int arg1) {
        // arg2 is always 0. Only what and arg1 carry information.
        handler.sendMessage(handler.obtainMessage(what, arg1, 0));
    }
}
