package tv.brivato.android.model.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app screenshot ready for display: the file path (local, or relative on the box when shown
 * online) and its pixel size. Parcelable so it travels inside the app detail between screens.
 */
public class ScreenShot implements Parcelable {

    /**
     * filePath may be null, and writeString and readString carry null through the parcel.
     */
    public String filePath;

    public int width;

    public int height;

    public ScreenShot() {
    }

    /**
     * Fields are read in the order writeToParcel writes them. Changing one order without the other
     * mixes up the fields.
     */
    protected ScreenShot(Parcel in) {
        filePath = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means this object writes no file descriptors into the parcel.
        return 0;
    }

    /**
     * Written as filePath, width, height; CREATOR reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public String toString() {
        return "ScreenShot{" +
                "filePath='" + filePath + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    public static final Parcelable.Creator<ScreenShot> CREATOR = new Parcelable.Creator<ScreenShot>() {
        @Override
        public ScreenShot createFromParcel(Parcel in) {
            return new ScreenShot(in);
        }

        @Override
        public ScreenShot[] newArray(int size) {
            return new ScreenShot[size];
        }
    };
}
