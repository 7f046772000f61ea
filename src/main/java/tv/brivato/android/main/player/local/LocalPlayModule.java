/*
 * Plays a single file from a device path through the MediaPlayModule hooks. Call parseData first:
 * it checks the file exists, builds the VideoPlayData and title that the hooks later read, and
 * sets the flag that isFileEffect returns. Create and replay both build the same MediaData from
 * the stored path, the title and the value last saved by saveHistory. Seek builds a MediaData from
 * the seek value alone.
 */
package tv.brivato.android.main.player.local;

import android.content.Context;

import java.io.File;

import tv.brivato.android.main.player.MediaData;
import tv.brivato.android.main.player.MediaPlayModule;
import tv.brivato.android.main.player.VideoPlayData;
import tv.brivato.android.main.player.movie.episode.EpisodePlayData;
import tv.brivato.android.modules.report.VVReportData;

public class LocalPlayModule extends MediaPlayModule{

    private VideoPlayData videoPlayData;

    private String title;

    /**
     * True only after parseData found an existing file at a non-null path.
     */
    private boolean isFileEffect;

    /**
     * Holds the last playTime passed to saveHistory and starts at 0.
     */
    private int history;

    public LocalPlayModule(Context context) {
        super(context);
    }

    @Override
    public String getResourceId() {
        return null;
    }

    @Override
    protected MediaData getPlayMediaWhenCreate() {
        return new MediaData(context, videoPlayData, 0, history, 0, 1, title, null);
    }

    @Override
    protected MediaData getPlayMediaWhenReplay() {
        return new MediaData(context, videoPlayData, 0, history, 0, 1, title, null);
    }

    @Override
    protected MediaData getPlayMediaWhenSeek(int seek) {
        // Carries only the seek value, with no path or title.
        return new MediaData(0, seek, 0, 1, null);
    }

    @Override
    protected MediaData getPlayMediaWhenChangeEpisode(EpisodePlayData episodePlayData) {
        // Returns null because this module keeps no episode list.
        return null;
    }

    @Override
    protected MediaData getPlayMediaWhenComplete() {
        return new MediaData();
    }

    @Override
    public void deleteP2PFile() {

    }

    @Override
    public void tryPlaySendLog(VVReportData vvReportData) {

    }

    @Override
    public void firstFrameSendLog(VVReportData vvReportData, int playTime, int mediaTime) {

    }

    @Override
    public void completePlaySendLog(VVReportData vvReportData, int playTime, int mediaTime) {

    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public void saveHistory(int playTime) {
        this.history = playTime;
    }

    /**
     * A null path or a missing file only clears the flag and leaves any earlier videoPlayData and
     * title in place.
     */
    public void parseData(String path){
        if(null == path) {
            isFileEffect =  false;
        } else {
            File file = new File(path);
            if(file.exists()) {
                videoPlayData = new VideoPlayData();
                videoPlayData.setPath(path);
                videoPlayData.setSize(0);

                // The title is the text after the last separator, so "/sdcard/a.mp4" gives
                // "a.mp4". A path with no separator gives an empty title.
                int    index = path.lastIndexOf(File.separator);
                if(-1 == index){
                    title = "";
                }else{
                    title = path.substring(index + 1);
                }
                isFileEffect = true;
            } else {
                isFileEffect = false;
            }
        }
    }

    public boolean isFileEffect() {
        return isFileEffect;
    }
}
