package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.GradeDao;

/**
 * A user's score for a resource. Every save of a new Grade adds a row, so one user can have several
 * rows for a resource; the one with the latest update wins. flag 0 marks a score that still has
 * to be sent to the server, 1 one that was sent.
 */
@DatabaseTable(daoClass = GradeDao.class)
public class Grade {

    /**
     * The database generates this key on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Indexed with userid. One user can match several rows for a resource, so take the one with
     * the largest update, not the first found.
     */
    @DatabaseField(index = true)
    private String resid;
    @DatabaseField(index = true)
    private String userid;
    @DatabaseField
    private String username;
    @DatabaseField
    private int sid;
    /**
     * Device id of the phone that gave the score.
     */
    @DatabaseField
    private String uid;
    /**
     * When the score was given, in seconds.
     */
    @DatabaseField
    private long update;
    /**
     * Boxed, so a row read back can hold null; unboxing that into a double throws a
     * NullPointerException.
     */
    @DatabaseField
    private Double grade;
    @DatabaseField
    private String resName;
    @DatabaseField
    private String resType;
    /**
     * The numeric server id of the resource, kept as text.
     */
    @DatabaseField
    private String xid;
    /**
     * Indexed so the scores still to send (flag 0) can be found. Set it to 1 only after the server
     * has the score.
     */
    @DatabaseField(index = true)
    private int flag;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Grade() {
    }

    /**
     * Holds 0 until the row has been inserted and the database has assigned a key.
     */
    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public int getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Seconds, while Like.time is in milliseconds; multiply by 1000 before comparing the two.
     */
    public long getUpdate() {
        return update;
    }

    public Double getGrade() {
        return grade;
    }

    public String getResName() {
        return resName;
    }

    public String getResType() {
        return resType;
    }

    public String getXid() {
        return xid;
    }

    public int getFlag() {
        return flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdate(long update) {
        this.update = update;
    }

    public void setGrade(Double grade) {
        this.grade = grade;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
