/*
 * Maps a comment row through CommentDao, with a generated int id and indexes on sid and uid, and
 * orders comments by addtime. Most numeric setters take boxed Integer or Long but unbox into
 * primitive fields, so passing null throws NullPointerException. The setter for editor_name is
 * named setEditorName while its getter is getEditor_name, so bean-style tools such as Jackson see
 * two different property names.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.CommentDao;

/**
 * 评论
 *
 */
@DatabaseTable(daoClass = CommentDao.class)
public class Comment  implements Comparable<Comment> {
    /**
     * Set by ORMLite when the row is created; a new Comment holds 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField()
    private int from;
    @DatabaseField(index = true)
    private int sid;
    @DatabaseField(index = true)
    private String uid;
    @DatabaseField()
    private String username;
    @DatabaseField()
    private String replyid;
    @DatabaseField()
    private String xid;
    @DatabaseField()
    private String xname;
    @DatabaseField()
    private String yextxt;
    @DatabaseField()
    private String deviceid;
    @DatabaseField()
    private String faceimg;
    @DatabaseField()
    private String notxt;
    @DatabaseField()
    private long addtime;
    @DatabaseField()
    private int vip;
    @DatabaseField()
    private int useful;
    @DatabaseField()
    private int flag;
    @DatabaseField()
    private String ip;
    @DatabaseField()
    private String admintxt;
    @DatabaseField()
    private String editor_name;
    @DatabaseField()
    private int localflag;

    @DatabaseField()
    private String type;

    // newest first
    @Override
    public int compareTo(Comment comment) {
        // Returns 1 when this comment is older and -1 when it is newer. Example: addtime 100
        // against 200 gives 1, so the comment with 200 sorts first. Equal times give 0, so a
        // stable sort keeps their existing order.
        int ret = 0;
        if (getAddtime() < comment.getAddtime())
            ret = 1;
        else if (getAddtime() > comment.getAddtime())
            ret = -1;
        return ret;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getAdmintxt() {
        return admintxt;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getEditor_name() {
        return editor_name;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public int getFlag() {
        return flag;
    }

    public int getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getLocalflag() {
        return localflag;
    }

    public String getNotxt() {
        return notxt;
    }

    public String getReplyid() {
        return replyid;
    }

    public int getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUseful() {
        return useful;
    }

    public String getUsername() {
        return username;
    }

    public int getVip() {
        return vip;
    }

    public String getXid() {
        return xid;
    }

    public String getXname() {
        return xname;
    }

    public String getYextxt() {
        return yextxt;
    }

    /**
     * Takes a Long while the field and getAddtime use long; this is the value compareTo orders by.
     */
    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public void setAdmintxt(String admintxt) {
        this.admintxt = admintxt;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Jackson derives property editorName from this setter but editor_name from the getter, so
     * JSON written with editor_name is not read back through here.
     */
    public void setEditorName(String editor_name) {
        this.editor_name = editor_name;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLocalflag(Integer localflag) {
        this.localflag = localflag;
    }

    public void setNotxt(String notxt) {
        this.notxt = notxt;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUseful(Integer useful) {
        this.useful = useful;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public void setXname(String xname) {
        this.xname = xname;
    }

    /**
     * Reads the JSON key "yestxt" into the yextxt field.
     */
    @JsonProperty("yestxt")
    public void setYextxt(String yextxt) {
        this.yextxt = yextxt;
    }

}
