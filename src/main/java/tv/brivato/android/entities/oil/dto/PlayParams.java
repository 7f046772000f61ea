/*
 * Holds the parameters for starting playback as a mutable bean with no logic beyond field access.
 * Numeric fields start at -1, except status and mode at 0, and text fields start as empty strings.
 * A fresh instance therefore returns no null from its getters until a setter stores one. Only a
 * few fields have getters; the rest can be set but not read through this class.
 */
package tv.brivato.android.entities.oil.dto;

public class PlayParams {
    /**
     * Starts at 0 rather than -1, so an unset status reads the same as a status of 0.
     */
    private int status = 0;
    private String url = "";
    private String referer = "";
    /**
     * Video properties from quality through frameRate use -1 as "unset", so a real 0 can still be
     * told apart from a missing value.
     */
    private int quality = -1;
    private int width = -1;
    private int height = -1;
    private int frameRate = -1;
    private String codec = "";
    private String format = "";
    /**
     * The offsets share the -1 marker, so a reader must treat -1 as absent rather than as a
     * position.
     */
    private int startOffset = -1;
    private int endOffset = -1;
    private String audioCodec = "";
    private String audioFormat = "";
    private String subtitle = "";
    private String cdnHost = "";
    private String cdnPath = "";
    private String playerType = "";
    /**
     * sign and token are stored exactly as given; only sign can be read back here.
     */
    private String sign = "";
    private String token = "";
    /**
     * Defaults to 0 like status, not -1 like the other ints.
     */
    private int mode = 0;
    private String title="";
    /**
     * Use the same empty-string default as the text fields above.
     */
    private String liveUrl="";
    /**
     * Fields of a storm box task string ("name=value|" pairs). Numeric ones use -1 for "not set",
     * text ones "" like the fields above. The iid is the playable id (P2P task key).
     */
    private int lid = -1;
    /**
     * wid, aid and vid are ints like lid, each -1 until a setter stores a value.
     */
    private int wid = -1;
    private int aid = -1;
    private int vid = -1;
    /**
     * clarity and wurl are among the few task fields with getters, both "" until set.
     */
    private String clarity = "";
    private String wurl = "";
    private int caption = -1;
    private int charge = -1;
    private String vtype = "";
    private String vname = "";
    private String wname = "";
    private String pid = "";
    private String channel = "";
    private String cid = "";
    private String swf = "";
    private String mark = "";
    /**
     * ctp and duration are the last numeric task fields, both -1 until set.
     */
    private int ctp = -1;
    private int duration = -1;
    /**
     * Kept as text, unlike the int ids above, so an unset iid is "" rather than -1.
     */
    private String iid = "";

    public String getSign() {
        return sign;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getStatus() {
        return status;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setCdnPath(String cdnPath) {
        this.cdnPath = cdnPath;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCdnHost(String cdnHost) {
        this.cdnHost = cdnHost;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public void setCaption(int caption) {
        this.caption = caption;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setWname(String wname) {
        this.wname = wname;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSwf() {
        return swf;
    }

    public void setSwf(String swf) {
        this.swf = swf;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setCtp(int ctp) {
        this.ctp = ctp;
    }

    /**
     * Play length in seconds.
     */
    public int getDuration() {
        // Returns -1 when no duration has been set, so callers must check for it before using the
        // value as a length.
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getIid() {
        // Returns "" when unset, which callers can use to detect a missing playable id.
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }
}
