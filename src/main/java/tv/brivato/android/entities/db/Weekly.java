package tv.brivato.android.entities.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.home.WeeklyDao;

/**
 * A weekly (or daily) issue that groups resources; the resources point back to it through their
 * weeklyId. It is Parcelable because an OilItem carries it across the oil service boundary.
 */
@DatabaseTable(daoClass = WeeklyDao.class)
public class Weekly implements Parcelable {

    /**
     * Must stay public, static and named CREATOR, or Android cannot rebuild a Weekly from a
     * Parcel.
     */
    public static final Parcelable.Creator<Weekly> CREATOR = new Parcelable.Creator<Weekly>() {
        @Override
        public Weekly createFromParcel(Parcel source) {
            return new Weekly(source);
        }

        @Override
        public Weekly[] newArray(int size) {
            return new Weekly[size];
        }
    };

    /**
     * Supplied by the caller; for a daily issue it is built from the date, so one day maps to one
     * row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String desc;
    /**
     * The ChannelType number of the issue, e.g. VWEEKLY or VDAILY.
     */
    @DatabaseField
    private int typeId;
    /**
     * Remote address of the cover image.
     */
    @DatabaseField
    private String poster;
    @DatabaseField
    private int isNewOil;
    /**
     * Also travels in the parcel, so a hidden issue stays hidden on the receiving side.
     */
    @DatabaseField
    private int deleted;
    @DatabaseField
    private long cTime;
    @DatabaseField(index = true)
    private long uTime;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Weekly() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Weekly(Parcel in) {
        id = in.readString();
        title = in.readString();
        desc = in.readString();
        // typeId is read as an int, and cTime and uTime as longs. A read of the wrong width shifts
        // every later field.
        typeId = in.readInt();
        poster = in.readString();
        isNewOil = in.readInt();
        deleted = in.readInt();
        cTime = in.readLong();
        uTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in step with the Parcel constructor: a new field goes into both at the same
        // position. Null strings survive the trip, because readString gives null back.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(typeId);
        dest.writeString(poster);
        dest.writeInt(isNewOil);
        dest.writeInt(deleted);
        dest.writeLong(cTime);
        dest.writeLong(uTime);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getPoster() {
        return poster;
    }

    public int getIsNewOil() {
        return isNewOil;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getcTime() {
        return cTime;
    }

    public long getuTime() {
        return uTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setIsNewOil(int isNewOil) {
        this.isNewOil = isNewOil;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }
}
