/*
 * Plays one short video resource by wrapping it in an SVideoData and posting a one-item playlist
 * to the PlayModule base. One of initDataForPlay or initDataForPlayOnline must run before play,
 * onEvent or deleteP2PFile, since those read sVideoData, which is null until then. The offline
 * path needs a local or peer-to-peer copy and sets hasEffectiveResource from whether one is found;
 * the online path builds the VideoDto from the resource itself and overlays database fields only
 * when a copy exists. A completion event stores the end position and finishes the module, so the
 * next play() starts from zero.
 */
package tv.brivato.android.main.player.svideo;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.player.PlayModule;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.events.play.PlayCompleteEvent;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;

import tv.brivato.android.modules.log.DebugLog;
/**
 * Play module for a single short video resource
 */
public class SVideoModule extends PlayModule {
    private final String TAG = SVideoModule.class.getSimpleName();
    /**
     * Created fresh by each init method, so running an init method again replaces it rather than
     * updating it.
     */
    private SVideoData sVideoData;

    /**
     * @param context
     * @param resource the video resource to play
     */
    public SVideoModule(Context context, Resource resource) {
        super(context, resource);
    }

    @Override
    public void play() {
        DebugLog.debug(TAG, "play");
        ArrayList<VideoDto> playList = new ArrayList<>();
        // If no VideoDto was attached during init, nothing is posted.
        if (sVideoData.getVideo() != null) {
            // Completion left playHistory at the end position, so the flag is cleared and playback
            // rewinds; otherwise a stopped video resumes where it was.
            if (sVideoData.isPlayCompleted()) {
                sVideoData.setPlayCompleted(false);
                // restart from the beginning after a completed playback
                sVideoData.setPlayHistory(0);
            }
            playList.add(sVideoData.getVideo());
            post(playList, sVideoData.getPlayHistory(), sVideoData.getSubTitle());
        }
    }

    /**
     * Looks up the first Video row for the resource id; if none exists, sVideoData keeps no video
     * and hasEffectiveResource is left as it was, so play() posts nothing.
     */
    public void initDataForPlay() {
        sVideoData = new SVideoData();
        SVideoDto sVideoDto = (SVideoDto) resource;
        VideoBiz videoBiz = new VideoBiz(context);
        Video video = videoBiz.findFirstByResourceId(sVideoDto.getId());
        if (video != null) {
            // Round-trips the database entity through JSON to get a VideoDto with the matching
            // fields.
            String json = converter.toJsonString(video);
            VideoDto videoDto = converter.fromBody(json, VideoDto.class);
            sVideoData.setVideo(videoDto);
            HistoryBiz historyBiz = new HistoryBiz(context);
            int playHistory = historyBiz.getFirstHistory(sVideoDto.getId());
            sVideoData.setPlayHistory(playHistory);
            SVideoBiz sVideoBiz = new SVideoBiz(context);
            // A non-blank local file name means a stored copy is looked up on storage; a blank one
            // means the peer-to-peer cache is checked for the cid and size with the READ volume
            // option.
            if (StringUtils.isNotBlank(video.getLocalFile())) {
                JFile jFile = sVideoBiz.lookupVideoFile(resource.getId(),video.getLocalFile(),video.getTitle(),video.getEpisode(),video.getIdx());
                if (jFile != null && jFile.exists()) {
                    videoDto.setVideoPath(jFile.getFile().getAbsolutePath());
                    hasEffectiveResource = true;
                } else {
                    hasEffectiveResource = false;
                }
            } else {
                hasEffectiveResource = sVideoBiz.p2pVideoDownload(videoDto.getCid(), videoDto.getSize(), StorageManager.VolumeOpt.READ);
            }
            // These copies run whether or not a copy was found, so the VideoDto carries the row's
            // values even when hasEffectiveResource is false.
            videoDto.setLocalFile(video.getLocalFile());
            videoDto.setCid(video.getCid());
            videoDto.setEpisode(video.getEpisode());
            videoDto.setIdx(video.getIdx());
            videoDto.setIsDownload(video.getIsDownload());
            videoDto.setIsNewOil(video.getIsNewOil());
            videoDto.setExternalFile(false);
            videoDto.setEpisode(video.getEpisode());
            videoDto.setResourceId(video.getResourceId());
            videoDto.setOid(video.getOid());
            videoDto.setStormBox(video.getStormBox());
        }
    }

    public void initDataForPlayOnline() {
        // Online playback does not need a stored copy, so the resource counts as playable before
        // any lookup.
        hasEffectiveResource = true;
        sVideoData = new SVideoData();
        SVideoDto sVideoDto = (SVideoDto) resource;
        VideoDto onOilVideoDto = new VideoDto();
        onOilVideoDto.setTitle(sVideoDto.getTitle());
        onOilVideoDto.setVid(sVideoDto.getVid());
        onOilVideoDto.setSize(sVideoDto.getSize());
        if (StringUtils.isNotBlank(sVideoDto.getLocalFile()))
            onOilVideoDto.setLocalFile(sVideoDto.getLocalFile());
        onOilVideoDto.setVideoTime(sVideoDto.getVideoTime());
        onOilVideoDto.setResourceId(sVideoDto.getId());
        onOilVideoDto.setId(sVideoDto.getId());
        onOilVideoDto.setOid(sVideoDto.getOid());
        onOilVideoDto.setStormBox(sVideoDto.getQstp());
        // The same VideoDto object is attached to the resource and to sVideoData, so the changes
        // made below show through both.
        sVideoDto.setVideoDto(onOilVideoDto);
        sVideoData.setVideo(onOilVideoDto);

        VideoBiz videoBiz = new VideoBiz(context);
        Video video = videoBiz.findFirstByResourceId(sVideoDto.getId());
        HistoryBiz historyBiz = new HistoryBiz(context);
        // The resume position is read even when no Video row exists.
        int playHistory = historyBiz.getFirstHistory(sVideoDto.getId());
        sVideoData.setPlayHistory(playHistory);
        if (video != null) {
            String json = converter.toJsonString(video);
            VideoDto videoDto = converter.fromBody(json, VideoDto.class);
            SVideoBiz sVideoBiz = new SVideoBiz(context);
            boolean isDownload = false;
            if (StringUtils.isNotBlank(video.getLocalFile())) {
                JFile jFile = sVideoBiz.lookupVideoFile(resource.getId(),video.getLocalFile(),video.getTitle(),video.getEpisode(),video.getIdx());
                if (jFile != null && jFile.exists()) {
                    onOilVideoDto.setVideoPath(jFile.getFile().getAbsolutePath());
                    isDownload = true;
                }
            } else {
                // p2p downloads
                isDownload = sVideoBiz.p2pVideoDownload(videoDto.getCid(), videoDto.getSize(), StorageManager.VolumeOpt.READ);
            }

            // The row's fields overwrite the online ones only when a stored or peer-to-peer copy
            // is found, for example replacing the stormBox taken from getQstp with the row's
            // value.
            if (isDownload) {
                onOilVideoDto.setLocalFile(video.getLocalFile());
                onOilVideoDto.setCid(video.getCid());
                onOilVideoDto.setEpisode(video.getEpisode());
                onOilVideoDto.setIdx(video.getIdx());
                onOilVideoDto.setIsDownload(video.getIsDownload());
                onOilVideoDto.setIsNewOil(video.getIsNewOil());
                onOilVideoDto.setExternalFile(false);
                onOilVideoDto.setEpisode(video.getEpisode());
                onOilVideoDto.setResourceId(video.getResourceId());
                onOilVideoDto.setOid(video.getOid());
                onOilVideoDto.setStormBox(video.getStormBox());
            }
        }
    }

    /**
     * Receive the playback completion callback
     * @param event Playing the video is completed
     */
    @Override
    public void onEvent(PlayCompleteEvent event) {
        DebugLog.debug(logTag(), "onEvent,PlayCompleteEvent");
        // Marks completion and stores the event's position so the next play() rewinds instead of
        // resuming at the end.
        sVideoData.setPlayCompleted(true);
        sVideoData.setPlayHistory(event.getPlayHistory());
        next();
    }

    @Override
    protected void next() {
        DebugLog.debug(TAG, "next");
        complete();
    }

    @Override
    public void deleteP2PFile() {
        try {
            if (sVideoData.getVideo() != null && sVideoData.getVideo().getStormBox() != null) {
                boolean isDownloading = false;
                LinkedHashMap<String, OilEntry> oilEntries = OilManager
                        .getInstance(context).loadOilEntries(context);
                // A null map counts as no entry, so the cache entry is removed.
                if (oilEntries != null && oilEntries.get(sVideoData.getVideo().getResourceId()) != null) {
                    isDownloading = true;
                }
                if (!isDownloading && !sVideoData.isDownloaded()) {
                    DebugLog.debug("SVideoModule", "delete p2p cache file:" + sVideoData.getVideo().getResourceId() +
                            ", qstp: " + sVideoData.getVideo().getStormBox());
                    OilManager.getInstance(context).removeOilEntry(sVideoData.getVideo().getStormBox());
                }
            }
        } catch (Exception e) {
            DebugLog.error("SVideoModule", "delete p2p cache file error:" + e.toString());
        }
    }
}
