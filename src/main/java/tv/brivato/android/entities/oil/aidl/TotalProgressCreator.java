/*
 * Parcelable.Creator that rebuilds a TotalProgress from the four strings its writeToParcel emits,
 * with newArray giving typed arrays.
 */
package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class TotalProgressCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    /**
     * Reads totalSpeedNum, totalSpeedUnit, totalSpeed and remainTime in the writer's order. The
     * numeric fields keep their constructor defaults of 0.
     */
    public TotalProgress readFromParcel(Parcel source) {
        TotalProgress totalProgress = new TotalProgress();
        totalProgress.totalSpeedNum = source.readString();
        totalProgress.totalSpeedUnit = source.readString();
        totalProgress.totalSpeed = source.readString();
        totalProgress.remainTime = source.readString();
        return totalProgress;
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TotalProgress[] createArray(int size) {
        return new TotalProgress[size];
    }
}
