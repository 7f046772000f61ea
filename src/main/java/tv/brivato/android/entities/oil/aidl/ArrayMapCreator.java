/*
 * Rebuilds an ArrayMap from a Parcel by reading its capacity, hash table, element array and size
 * in that fixed order, so the Parcel must have been written in the same order. newArray supplies
 * typed ArrayMap arrays.
 */
package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ArrayMapCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public ArrayMap readFromParcel(Parcel parcel) {
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.capacity = parcel.readInt();
        arrayMap.hashes = parcel.createIntArray();
        // Elements are resolved with the calling thread's context class loader.
        arrayMap.array = parcel.readArray(Thread.currentThread().getContextClassLoader());
        arrayMap.size = parcel.readInt();
        return arrayMap;
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ArrayMap[] createArray(int size) {
        return new ArrayMap[size];
    }
}
