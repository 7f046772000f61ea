/*
 * Holds the state of one online play download: its task and resource ids, local file, source url,
 * byte range and a numeric status. Every field is mutable through plain getters and setters, with
 * no checks.
 */
package tv.brivato.android.modules.oil.online;

import java.io.File;

/**
 * Desc: 在线播放项类
 */
public class OnlinePlayItem {

    /**
     * These are values for the Status field, but nothing in this class limits Status to them.
     */
    public static final int ONLINE_PLAYING = 1;
    public static final int ONLINE_STOP = 2;
    public static final int ONLINE_NETWORK_ERROR = 3;
    public static final int ONLINE_FILE_ERROR = 4;
    public static final int ONLINE_PAUSE = 5;
    public static final int ONLINE_ERROR_PROCESSED = 6;

    /** p2p task id */
    private int taskId;

    /** the resource id */
    private String resourceId;

    /** the local file */
    private File localFile;

    /** the url for download local file */
    private String url;

    /** the range of download */
    private String range;

    /** the online play status */
    private int Status;

    /**
     * The range argument comes before Status, while the fields assign Status first; the order of
     * assignments has no effect.
     */
    public OnlinePlayItem(int taskId, String resourceId, File file, String
            url,  String range,int Status) {
        this.taskId = taskId;
        this.resourceId = resourceId;
        this.localFile = file;
        this.url = url;
        this.Status = Status;
        this.range = range;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public File getLocalFile() {
        return localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * The parameter is lower-case status and the field is Status, so the bare assignment writes
     * the field without needing this.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
