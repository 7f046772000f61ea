/*
 * Abstract base for the card variants in this package: app, ad, movie, image album and image text
 * cards. It holds the fields each card shares, such as ids, editor, template, tag, counters,
 * title, share and like state, poster, description and timestamps. It declares no abstract
 * methods, so it is created only through a subclass. Its members are plain getters and setters,
 * except setNewOil, which takes either a boolean or an int flag.
 */
package tv.brivato.android.entities.oilbox.carddata;

public abstract class CardData {
    /**
     * Protected, unlike every other field here, so subclasses can read and write it directly
     * instead of through getWid and setWid.
     */
    protected int     wid;
    private String    editorName;
    private int       tplId;
    private String    recommend;
    private long      tagTime;
    private int       ztid;
    private int       zid;
    private String    id;
    /**
     * MovieCardData overrides both typeId accessors with its own field. On a movie card this
     * private field is never assigned and stays at its default of 0.
     */
    private int       typeId;
    private int       roleId;
    private int       commentCount;
    private int       editorId;
    private int       likeStatus;
    private int       sharedCount;
    private String    title;
    private boolean   shareable;
    /**
     * This field backs isNewOil. The two setNewOil overloads are the only ways to change it.
     */
    private boolean   isNewOil;
    private String    posterUrl;
    private int       colleted;
    /**
     * Its accessors are isChecked and setChecked, not names built from the field name.
     */
    private boolean   isChecked;
    private String    desc;
    private int       lookStatus;
    private int       deleted;
    private String    weeklyId;
    private long      likeTime;

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public int getTplId() {
        return tplId;
    }

    public void setTplId(int tplId) {
        this.tplId = tplId;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public long getTagTime() {
        return tagTime;
    }

    public void setTagTime(long tagTime) {
        this.tagTime = tagTime;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getZtid() {
        return ztid;
    }

    public void setZtid(int ztid) {
        this.ztid = ztid;
    }

    public int getZid() {
        return zid;
    }

    public void setZid(int zid) {
        this.zid = zid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getEditorId() {
        return editorId;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    /**
     * Reports whichever value the last call to either setNewOil overload stored.
     */
    public boolean isNewOil() {
        return isNewOil;
    }

    /**
     * Int overload where only 1 counts as new. For example, setNewOil(1) makes isNewOil() true,
     * while 0, 2 or -1 all store false.
     */
    public void setNewOil(int newOil) {
        this.isNewOil = (newOil == 1);
    }

    /**
     * Boolean overload that stores the flag as given, without the 1-only rule of the int version.
     */
    public void setNewOil(boolean newOil) {
        this.isNewOil = newOil;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public int getColleted() {
        return colleted;
    }

    public void setColleted(int colleted) {
        this.colleted = colleted;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLookStatus() {
        return lookStatus;
    }

    public void setLookStatus(int lookStatus) {
        this.lookStatus = lookStatus;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getWeeklyId() {
        return weeklyId;
    }

    public void setWeeklyId(String weeklyId) {
        this.weeklyId = weeklyId;
    }

    public long getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(long likeTime) {
        this.likeTime = likeTime;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
