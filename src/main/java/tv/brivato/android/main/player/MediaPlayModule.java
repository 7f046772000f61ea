/*
 * Abstract source of MediaData for the player, with one subclass hook per playback situation.
 * Callers pass a GET_PLAY_MEDIA_* code to one of three getPlayMedia overloads. Each overload
 * accepts only the codes that match its argument, and returns null without calling any hook for
 * any other code. Subclasses also supply play logging, history saving, P2P file deletion, a title
 * and a resource id. MediaData reads the PLAY_DATA_TYPE_* constants to decide whether to use the
 * local P2P address.
 */
package tv.brivato.android.main.player;

import android.content.Context;

import tv.brivato.android.main.player.movie.episode.EpisodePlayData;
import tv.brivato.android.modules.report.VVReportData;

public abstract class MediaPlayModule {
    protected Context context;
    /**
     * Loopback base address offered to subclasses; its port differs from the P2P address in
     * MediaData.
     */
    protected static final String HOST = "http://127.0.0.1:8081";


    public static final int PLAY_DATA_TYPE_LOCAL_MP4 = 1;
    public static final int PLAY_DATA_TYPE_P2P = 2;
    public static final int PLAY_DATA_TYPE_HTTP = 3;

    public static final int GET_PLAY_MEDIA_CREATE = 1;
    public static final int GET_PLAY_MEDIA_SEEK = 2;
    public static final int GET_PLAY_MEDIA_COMPLETE = 3;

    public static final int GET_PLAY_MEDIA_CHANGE_EPISODE = 4;
    public static final int GET_PLAY_MEDIA_CHANGE_REPLAY = 5;

    public MediaPlayModule(Context context) {
        // Keeps the application context, so the module never holds on to a shorter-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Handles only CREATE, COMPLETE and CHANGE_REPLAY; passing SEEK or CHANGE_EPISODE here returns
     * null, because those codes need the extra argument of the other overloads.
     */
    public MediaData getPlayMedia(int type) {
        MediaData playMedia = null;
        switch (type) {
            case GET_PLAY_MEDIA_CREATE:
                playMedia = getPlayMediaWhenCreate();
                break;
            case GET_PLAY_MEDIA_COMPLETE:
                playMedia = getPlayMediaWhenComplete();
                break;
            case GET_PLAY_MEDIA_CHANGE_REPLAY:// 播放当前视频
                playMedia = getPlayMediaWhenReplay();
                break;
            default:
                break;
        }

        return playMedia;
    }

    /**
     * SEEK is the only code accepted here; seekTime is forwarded unchanged to the hook.
     */
    public MediaData getPlayMedia(int type, int seekTime) {
        MediaData playMedia = null;
        switch (type) {
            case GET_PLAY_MEDIA_SEEK:
                playMedia = getPlayMediaWhenSeek(seekTime);
                break;
            default:
                break;
        }

        return playMedia;
    }

    /**
     * CHANGE_EPISODE is the only code accepted; the episode data goes straight to the subclass
     * hook.
     */
    public MediaData getPlayMedia(int type, EpisodePlayData episodePlayData) {
        MediaData playMedia = null;
        switch (type) {
            case GET_PLAY_MEDIA_CHANGE_EPISODE:
                playMedia = getPlayMediaWhenChangeEpisode(episodePlayData);
                break;
            default:
                break;
        }

        return playMedia;
    }

    protected abstract MediaData getPlayMediaWhenCreate();

    protected abstract MediaData getPlayMediaWhenSeek(int seekTime);

    protected abstract MediaData getPlayMediaWhenComplete();

    protected abstract MediaData getPlayMediaWhenChangeEpisode(EpisodePlayData episodePlayData);

    protected abstract MediaData getPlayMediaWhenReplay();

    protected abstract String getTitle();

    public abstract void deleteP2PFile();

    // 播放日志统计 start
    public abstract void tryPlaySendLog(VVReportData reportData);

    public abstract void firstFrameSendLog(VVReportData reportData, int hasPlayedVideoTime, int currentVideoStartTime);

    public abstract void completePlaySendLog(VVReportData reportData, int hasPlayedVideoTime, int currentVideoStartTime);
    // 播放日志统计 end

    public abstract void saveHistory(int seekTime);

    public abstract String getResourceId();
}
