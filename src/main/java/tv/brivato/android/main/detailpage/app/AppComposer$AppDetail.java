/*
 * Parcelable holder for one app's detail data, which AppDetailActivity reads to draw its page and
 * to work out the install status. writeToParcel fixes the field order that any reader must follow,
 * and CREATOR supplies the reading side.
 */
package tv.brivato.android.main.detailpage.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tv.brivato.android.model.app.ScreenShot;

public class AppComposer$AppDetail implements Parcelable {

    public String id;

    public String name;

    /**
     * Size in bytes, which AppDetailActivity formats as KB, MB or GB.
     */
    public long size;

    public String version;

    public int oid;

    /**
     * Read on a 0 to 5 scale: AppDetailActivity multiplies it by 20 to fill a 100-step rating bar.
     */
    public float score;

    public ArrayList<ScreenShot> screenShots;

    public String intro;

    /**
     * When this is blank, AppDetailActivity gives status 1 for online items and shows a not-found
     * toast on the action button.
     */
    public String apkPath;

    public String iconPath;

    public String packageName;

    public String extraInfo;

    public int newOil; //是否是新油

    public int lookStatus; //是否看过

    public AppComposer$AppDetail() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AppDetail{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", version='" + version + '\'' +
                ", oid=" + oid +
                ", score=" + score +
                ", screenShots=" + screenShots +
                ", intro='" + intro + '\'' +
                ", apkPath='" + apkPath + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", packageName='" + packageName + '\'' +
                ", newOil=" + newOil +
                ", lookStatus=" + lookStatus +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in this fixed order, with oid after packageName. Reading must follow the
        // same order, or values land in the wrong fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(version);
        dest.writeFloat(score);
        dest.writeTypedList(screenShots);
        dest.writeString(intro);
        dest.writeString(apkPath);
        dest.writeString(iconPath);
        dest.writeString(packageName);
        dest.writeInt(oid);
        dest.writeInt(newOil);
        dest.writeInt(lookStatus);
    }

    public static Parcelable.Creator<AppComposer$AppDetail> CREATOR = new AppDetailCreator();
}
