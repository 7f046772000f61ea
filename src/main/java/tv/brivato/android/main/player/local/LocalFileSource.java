/*
 * Implements PlayerCallback for playing a file on the device. setSourcePath checks the file and
 * records its path and name, and seekTo stores a start position. getDuration or getState then
 * build a PlaySource, which getSource hands out once. The report callbacks do nothing, and
 * getPlayUrl returns null.
 */
package tv.brivato.android.main.player.local;

import android.content.Context;

import java.io.File;

import tv.brivato.android.main.player.PlayParams;
import tv.brivato.android.main.player.PlaySource;
import tv.brivato.android.main.player.PlayerCallback;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.modules.report.ReportParams;

/**
 * 本地文件播放模块
 */
public class LocalFileSource implements PlayerCallback {

    /**
     * Set only by setSourcePath; while false, the query methods return 16 and no PlaySource is
     * built.
     */
    private boolean fileExists;
    private String fileName;
    /**
     * Start offset passed to each PlaySource built afterwards; seekTo changes it but leaves a
     * PlaySource that is already built unchanged.
     */
    private int startPosition;
    private PlayParams reader;
    /**
     * Holds the most recently built PlaySource until getSource takes it; null before the first
     * build and after each hand-off.
     */
    private PlaySource playModule;
    private Context context;

    public LocalFileSource(Context context) {
        this.context = context;
        this.playModule = null;
    }

    @Override
    public int getPositionAt(int time) {
        return fileExists ? 17 : 16;
    }

    @Override
    public int getPosition() {
        return fileExists ? 20 : 16;
    }

    @Override
    public int getAdAt(Episode episode, int time) {
        return 16;
    }

    @Override
    public void reportStart(ReportParams reportParams) {
        // 本地播放不需要上报
    }

    @Override
    public void reportProgress(ReportParams reportParams, int time,
            int duration) {
        // 本地播放不需要上报
    }

    @Override
    public void reportEnd(ReportParams reportParams, int time, int duration) {
        // 本地播放不需要上报
    }

    @Override
    public String getPlayUrl() {
        return null;
    }

    /**
     * A null or nonexistent path only clears fileExists; the earlier reader and fileName stay, but
     * they are not read while fileExists is false.
     */
    public void setSourcePath(String path) {
        if (null == path) {
            fileExists = false;
        } else if (new File(path).exists()) {
            reader = new PlayParams();
            reader.setPath(path);
            reader.setStartTime(0L);
            // fileName is the text after the last separator, so "/x/y/a.mp4" gives "a.mp4"; a path
            // with no separator gives an empty name.
            int position = path.lastIndexOf(File.separator);
            if (-1 == position) {
                fileName = "";
            } else {
                fileName = path.substring(position + 1);
            }
            fileExists = true;
        } else {
            fileExists = false;
        }
    }

    @Override
    public int getDuration() {
        if (!fileExists) {
            return 16;
        }
        // Each call builds a new PlaySource from the current reader, startPosition and fileName,
        // replacing any one that getSource has not yet taken; getState does exactly the same.
        playModule = new PlaySource(context, reader, 0,
                startPosition, 0, 1, fileName, null);
        return 19;
    }

    @Override
    public int getState() {
        if (!fileExists) {
            return 16;
        }
        playModule = new PlaySource(context, reader, 0,
                startPosition, 0, 1, fileName, null);
        return 19;
    }

    @Override
    public void seekTo(int position) {
        startPosition = position;
    }

    @Override
    public PlaySource getSource() {
        // Clears the field, so a second call returns null until getDuration or getState builds
        // another.
        PlaySource module = playModule;
        playModule = null;
        return module;
    }

    @Override
    public void release() {

    }

    public boolean isValid() {
        return fileExists;
    }
}
