package tv.brivato.android.model.oil;

/**
 * One oiled video file of an episode, stored inside the movie's oilAlbums JSON: its vid, index in
 * the episode, size in bytes, the qstp (storm box) value, the P2P cid and the file name on the box.
 */
public class OilVideo {
    /**
     * Also used as this video's key in OilEpisode's oilVideos map.
     */
    private String vid;
    /**
     * Position of this video within its episode.
     */
    private int idx;
    /**
     * Size in bytes. It is a long so files over 2 GiB fit; it is 0 when absent.
     */
    private long size;
    private String qstp;
    private String cid;
    private String bslFile;

    public String getVid() {
        return vid;
    }

    public int getIdx() {
        return idx;
    }

    public long getSize() {
        return size;
    }

    public String getQstp() {
        return qstp;
    }

    public String getCid() {
        return cid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setQstp(String qstp) {
        this.qstp = qstp;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setBslFile(String bslFile) {
        this.bslFile = bslFile;
    }
}
