/*
 * Parcelable.Creator that rebuilds StorageVolume objects from a Parcel: the raw-typed interface
 * methods delegate to typed helpers, so createFromParcel uses StorageVolume's Parcel constructor
 * and newArray returns a StorageVolume array of the requested size.
 */
package tv.brivato.android.modules.storage;

import android.os.Parcel;
import android.os.Parcelable;

final class StorageVolumeCreator implements Parcelable.Creator {
    public StorageVolume createVolume(Parcel in) {
        return new StorageVolume(in);
    }

    public StorageVolume[] newVolumeArray(int size) {
        return new StorageVolume[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createVolume(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newVolumeArray(size);
    }
}
