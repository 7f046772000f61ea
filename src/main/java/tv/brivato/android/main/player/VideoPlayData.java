/*
 * Mutable bean describing one video and its place in a series. MediaData reads its path to build
 * the LibVLC Media and its size to store alongside it. Fields start at Java defaults: null strings
 * and zero numbers.
 */
package tv.brivato.android.main.player;

public class VideoPlayData {
    private int oid_video;
    private String id;
    /**
     * May hold a URI with a scheme or a plain filesystem path; MediaData handles both forms.
     */
    private String path;
    private String vid;
    private String resourceId;
    private String aid;
    private int episode;
    private int index;
    private int videoTime;
    /**
     * Capitalised field name; it is reached only through getSize and setSize.
     */
    private long Size;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        // A bare assignment works here because the field name differs from the parameter only in
        // case.
        Size = size;
    }

    public int getOid_video() {
        return oid_video;
    }

    public void setOid_video(int oid_video) {
        this.oid_video = oid_video;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
