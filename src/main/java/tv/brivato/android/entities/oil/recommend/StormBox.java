package tv.brivato.android.entities.oil.recommend;

/**
 * Fields of a storm box (P2P) source string. A qstp that starts with "tasktype" is a list of
 * "name=value|" pairs, one field per pair, and the playable id (qstp) is then taken from the "iid"
 * of the swf JSON; any other qstp is itself the playable id, with the duration taken from the
 * video. Note the setter for the "channel" pair is spelt setChanel.
 */
public class StormBox {
    /**
     * Numeric pairs are held as int, so a value above Integer.MAX_VALUE cannot be stored in these
     * fields.
     */
    private int lid;
    private int wid;
    private int aid;
    private int vid;
    /**
     * String fields stay null for any pair the source string did not carry.
     */
    private String clarity;
    private String wurl;
    private int caption;
    private int charge;
    private String vtype;
    private String vname;
    private String wname;
    private String pid;
    private String chanel;
    private String cid;
    /**
     * JSON text. For a "tasktype" string its "iid" becomes qstp, so it must be set before that
     * step runs.
     */
    private String swf;
    private String mark;
    private int ctp;
    private String token;
    /**
     * Play length in seconds.
     */
    private int duration;
    private String qstp;

    public void setLid(int lid) {
        this.lid = lid;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getVid() {
        return vid;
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

    public int getCaption() {
        return caption;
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

    public void setChanel(String chanel) {
        this.chanel = chanel;
    }

    public String getCid() {
        return cid;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getQstp() {
        return qstp;
    }

    /**
     * Depending on the path taken, this holds either the raw pair list or the playable id. Read it
     * only after parsing has finished.
     */
    public void setQstp(String qstp) {
        this.qstp = qstp;
    }
}
