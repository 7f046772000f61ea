/*
 * Adapts a parsed short video to the player's callback interface. parseData resolves a play source
 * in order of preference (a local file, then a downloaded p2p stream, then an online stream) and
 * stores the result in a PlayState, or null if none works. The player then asks for a start point
 * through the position and state methods, each of which builds a PlaySource that getSource hands
 * over once. Seeks update the stored position and play history, the report methods send view logs,
 * and release drops the p2p cache of an online play.
 */
package tv.brivato.android.main.player.svideo;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.LinkedHashMap;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.history.HistoryRecorder;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.player.PlayParams;
import tv.brivato.android.main.player.PlaySource;
import tv.brivato.android.main.player.PlayerCallback;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.report.ReportParams;
import tv.brivato.android.modules.report.logData.VideoViewLogData;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;

public class SVideoPlayModule implements PlayerCallback {
    /**
     * Null before parseData and after a failed parse; most callbacks return 16 in that case.
     */
    private PlayState state;
    private Context context;
    /**
     * Pending source, built by the position and state methods and cleared by getSource.
     */
    private PlaySource player;

    private String sourcePage;

    public SVideoPlayModule(Context paramContext, String sourcePage) {
        context = paramContext;
        this.sourcePage = sourcePage;
        player = null;
    }

    @Override
    public int getPosition() {
        // Without a state this returns 16; otherwise it rewinds to 0, which also writes that
        // position to history, and returns 20.
        int state = 16;
        if(this.state == null) {
            return state;
        }
        state = 20;
        this.seekTo(0);
        return state;
    }

    @Override
    public int getPositionAt(int paramInt) {
        // Example with a duration of 300: 301 gives 16, 300 rewinds through getPosition and gives
        // 20, and 120 builds a source starting at 120 and gives 17.
        if (this.state == null || paramInt > this.state.getDuration())
            return 16;
        if (paramInt == this.state.getDuration()) {
            return this.getPosition();
        }
        this.player = new PlaySource(this.context, this.state.getPlayInfo(), 0, paramInt,
                this.state.getDuration(), this.state.getMediaType(), getTitle(), new ReportParams(this.state));
        return 17;
    }

    @Override
    public int getAdAt(Episode e, int id) {
        return 16;
    }

    /**
     * Replaces the state on each call, so the module reflects only its latest parse.
     */
    public void parseData(SVideoDto svideoDto, boolean onlinePlay, boolean fromBfBox) {
        DebugLog.debug("SVideoPlayModule", "parseData,resourceId=" + svideoDto.getId());
        boolean valid = false;
        VideoBiz biz = new VideoBiz(this.context);
        SVideoBiz svideobiz = new SVideoBiz(this.context);
        this.state = new PlayState();
        Video video = biz.findFirstByResourceId(svideoDto.getId());
        // Resume position from history, applied only if a source is found.
        int position = new HistoryBiz(this.context).getFirstHistory(svideoDto.getId());
        JFile file;
        if (video != null) {
            PlayParams params = new PlayParams();
            // A record with a local file path plays that file as media type 1. A record without
            // one must pass p2pVideoDownload for its cid and size, and then plays the stream
            // parsed from its storm box as media type 2.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(video.getLocalFile())) {
                file = svideobiz.lookupVideoFile(svideoDto.getId(), video.getLocalFile(), video.getTitle(), video.getEpisode(), video.getIdx());
                // A missing file leaves valid false, so the online branch can still run.
                if ((file != null) && (file.exists())) {
                    params.setPath(file.getFile().getAbsolutePath());
                    params.setQuality(video.getVideoTime());
                    this.state.setDuration(video.getVideoTime());
                    this.state.setMediaType(1);
                    valid = true;
                }
            } else {
                valid = svideobiz.p2pVideoDownload(video.getCid(), video.getSize(), StorageManager.VolumeOpt.READ);
                if (valid) {
                    tv.brivato.android.entities.oil.dto.PlayParams p = MovieResourceManager.parseStormBox(video.getStormBox(), video.getVideoTime());
                    if (p != null) {
                        params.setPath(p.getIid());
                        params.setQuality(p.getDuration());
                        this.state.setDuration(p.getDuration());
                        this.state.setMediaType(2);
                    } else {
                        valid = false;
                    }
                }
            }
            if (valid) {
                params.setName(video.getId());
                params.setUrl(video.getVid());
                params.setStartTime(video.getSize());
                params.setMd5(svideoDto.getId());
                this.state.setPlayInfo(params);
                this.state.setOffline(true);
            }
        }
        // Fall back to online playback when no local copy can be played
        if ((!valid) && (onlinePlay)) {
            PlayParams params = new PlayParams();
            // Library items parse the DTO's qstp as media type 2; other online items play through
            // a URL on the loopback address as media type 3.
            if (fromBfBox) {
                tv.brivato.android.entities.oil.dto.PlayParams p = MovieResourceManager.parseStormBox(svideoDto.getQstp(), svideoDto.getVideoTime());
                if (p != null) {
                    params.setPath(p.getIid());
                    params.setQuality(p.getDuration());
                    this.state.setDuration(p.getDuration());
                    this.state.setMediaType(2);
                    valid = true;
                } else {
                    valid = false;
                }
            } else {
                // Uri.encode keeps slashes, so a local file of a b/c.mp4 becomes path=a%20b/c.mp4.
                String localPath = "http://127.0.0.1:8081" + File.separator + "ResourceShareAction.rsa?action=onlinePlay&path=" + Uri.encode(svideoDto.getLocalFile(), "/")
                    + "&id=" + svideoDto.getId() + "&size=" + svideoDto.getSize();
                params.setPath(localPath);
                params.setQuality(svideoDto.getVideoTime());
                this.state.setDuration(svideoDto.getVideoTime());
                this.state.setMediaType(3);
                valid = true;
            }
            if (valid) {
                params.setMd5(svideoDto.getId());
                params.setUrl(svideoDto.getVid());
                params.setName(svideoDto.getId());
                params.setStartTime(svideoDto.getSize());
                this.state.setPlayInfo(params);
                this.state.setOffline(false);
            }
        }
        // On failure the whole state is dropped, so getPlayState returns null and the load task
        // reports a play error.
        if (valid) {
            this.state.setPosition(position);
            this.state.bindDto(svideoDto);
        } else {
            this.state = null;
        }
    }

    @Override
    public void reportStart(ReportParams params) {
        // Start is logged with event code 1 and zero times; progress uses 3 and end uses 2.
        VideoViewLogData log = new VideoViewLogData(this.context, params, 0L, 0L, "1", this.sourcePage);
        LogBiz.getInstance(this.context).uploadData(log);
        // Pay type 1 also starts the separate report; progress pauses it and end finishes it.
        if(params.getPayType().equals("1")){
            LogBiz.getInstance(this.context).startReport(params.getSourceId(), params.getVideoId(), "video");
        }
    }

    @Override
    public void reportProgress(ReportParams params, int curTime, int duration) {
        // Milliseconds become whole seconds by integer division, so 125999 ms is logged as 125.
        int current = curTime / 1000;
        int d = duration / 1000;
        VideoViewLogData log = new VideoViewLogData(this.context, params, d, current, "3", this.sourcePage);
        LogBiz.getInstance(this.context).uploadData(log);
        if(params.getPayType().equals("1")){
            LogBiz.getInstance(this.context).pauseReport();
        }
    }

    @Override
    public void reportEnd(ReportParams params, int curTime, int duration) {
        int current = curTime / 1000;
        int d = duration / 1000;
        VideoViewLogData log = new VideoViewLogData(this.context, params, d, current, "2", this.sourcePage);
        LogBiz.getInstance(this.context).uploadData(log);
        if(params.getPayType().equals("1")){
            LogBiz.getInstance(this.context).finishReport();
        }
    }

    @Override
    public int getState() {
        // Resumes from the saved position, wrapping to 0 when it is at or past the end; position
        // 300 with duration 300 starts at 0. Returns 19 with a pending source, or 16 without a
        // state.
        int state = 16;
        if (this.state == null) {
            return state;
        } else {
            int position = this.state.getPosition();
            if (position >= this.state.getDuration()) {
                position = 0;
            }
            this.player = new PlaySource(this.context, this.state.getPlayInfo(), 0, position,
                    this.state.getDuration(), this.state.getMediaType(), this.getTitle(), new ReportParams(this.state));
            return 19;
        }
    }

    @Override
    public int getDuration() {
        int state = 16;
        if (this.state == null) {
            return state;
        } else {
            int position = this.state.getPosition();
            if (position >= this.state.getDuration()) {
                position = 0;
            }
            this.player = new PlaySource(this.context, this.state.getPlayInfo(), 0, position,
                    this.state.getDuration(), this.state.getMediaType(), this.getTitle(), new ReportParams(this.state));
            return 19;
        }
    }

    @Override
    public PlaySource getSource() {
        // The source is handed over once; a second call returns null until another method builds a
        // new one.
        PlaySource result = this.player;
        this.player = null;
        return result;
    }

    @Override
    public void seekTo(int position) {
        // Requires a parsed state; the new position is also written to play history.
        this.state.setPosition(position);
        HistoryRecorder.getInstance(this.context).updateHistory(this.state.getResourceId(), 0, position);
    }

    /**
     * Requires a parsed state, like seekTo.
     */
    public String getTitle() {
        return this.state.getTitle();
    }

    public PlayState getPlayState() {
        return this.state;
    }

    @Override
    public String getPlayUrl() {
        return this.state == null ? null : this.state.getResourceId();
    }

    @Override
    public void release() {
        if (this.state == null)
            return;
        LinkedHashMap<String, OilEntry> entryMaps = OilManager.getInstance(this.context).loadOilEntries(this.context);
        boolean flag = false;
        // Resources kept as oil entries are left untouched.
        if (entryMaps != null && entryMaps.get(this.state.getResourceId()) != null) {
            flag = true;
        }
        if (flag)
            return;
        // Drop the p2p cache of an online play unless the resource is kept as an oil entry
        if ((!this.state.isOffline()) && (this.state.getMediaType() == 2)) {
            DebugLog.debug("SVideoModule", "delete p2p cache file:" + this.state.getResourceId() + ", qstp: "
                    + this.state.getPlayInfo().getPath());
            OilManager.getInstance(this.context).removeOilEntry(this.state.getPlayInfo().getPath());
        }
    }
}
